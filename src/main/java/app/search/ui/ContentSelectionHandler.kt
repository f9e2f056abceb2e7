/*
 * Handles picking a content item. When the item has a title, the host searches for that title,
 * closes the autocomplete dropdown and then runs its content click handling, in that order. Items
 * with a null title are ignored entirely.
 */
package app.search.ui

import android.widget.AutoCompleteTextView
import com.api.model.content.Content
import com.melvebex.vlive.android.R
import com.melvebex.vlive.android.ui.search.SearchFragment

class ContentSelectionHandler(
    private val host: SearchFragment
) : (Content) -> Unit {
    override fun invoke(content: Content) {
        content.title?.let {
            host.searchFromArguments(it)
            host.view?.findViewById<AutoCompleteTextView>(R.id.autoCompleteView)?.dismissDropDown()
            host.contentClickListener(content)
        }
    }
}
