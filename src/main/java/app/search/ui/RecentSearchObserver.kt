/*
 * Pushes each emitted search list into the adapter and asks it to redraw its rows.
 */
package app.search.ui

import androidx.lifecycle.Observer
import com.api.model.Search

class RecentSearchObserver(
    private val adapter: RecentSearchAdapter
) : Observer<List<Search>> {
    override fun onChanged(searches: List<Search>) {
        adapter.searches = searches
        adapter.notifyDataSetChanged()
    }
}
