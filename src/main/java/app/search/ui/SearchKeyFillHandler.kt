/*
 * Writes a search entry's key into the autocomplete field. Passing true lets the view filter its
 * dropdown for the new text, and nothing happens when the fragment has no view.
 */
package app.search.ui

import android.widget.AutoCompleteTextView
import com.api.model.Search
import com.melvebex.vlive.android.R
import com.melvebex.vlive.android.ui.search.SearchFragment

class SearchKeyFillHandler(
    private val host: SearchFragment
) : (Search) -> Unit {
    override fun invoke(entry: Search) {
        host.view?.findViewById<AutoCompleteTextView>(R.id.autoCompleteView)?.setText(entry.searchKey, true)
    }
}
