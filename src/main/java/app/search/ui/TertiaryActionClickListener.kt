/*
 * On a tap, hands its Search to the adapter's onDeleteClick, if one is set.
 */
package app.search.ui

import android.view.View
import com.api.model.Search

internal class TertiaryActionClickListener(
    private val adapter: RecentSearchAdapter,
    private val search: Search
) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.onDeleteClick?.invoke(search)
    }
}
