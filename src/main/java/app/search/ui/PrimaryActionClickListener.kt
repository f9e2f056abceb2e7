/*
 * On a tap, hands its Search to the adapter's onSearchClick, if one is set.
 */
package app.search.ui

import android.view.View
import com.api.model.Search

internal class PrimaryActionClickListener(
    private val adapter: RecentSearchAdapter,
    private val search: Search
) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.onSearchClick?.invoke(search)
    }
}
