/*
 * On a tap, hands its Search to the adapter's onItemClick, if one is set.
 */
package app.search.ui

import android.view.View
import com.api.model.Search

internal class SecondaryActionClickListener(
    private val adapter: RecentSearchAdapter,
    private val search: Search
) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.onItemClick?.invoke(search)
    }
}
