/*
 * Passes a chosen search entry straight to the host presenter's applySearch, on the calling
 * thread.
 */
package app.search.ui

import com.api.model.Search
import com.melvebex.vlive.android.ui.search.SearchFragment

class SearchHistoryHandler(
    private val host: SearchFragment
) : (Search) -> Unit {
    override fun invoke(entry: Search) {
        host.presenter().applySearch(entry)
    }
}
