package app.search.ui

import c.u.a0
import com.api.model.Search

class RecentSearchObserver(
    private val adapter: RecentSearchAdapter
) : a0<List<Search>> {
    override fun onChanged(searches: List<Search>) {
        adapter.searches = searches
        adapter.notifyDataSetChanged()
    }
}
