/*
 * While selection is active, a tap reports the item's current selected state to the listener and
 * rebinds the row with payload 1 to refresh its tick; otherwise the tap is forwarded as an open
 * request.
 */
package app.watchlist.adapter

import android.view.View
import com.api.model.FireContent

class ItemClickListener(
    private val adapter: WatchListAdapter,
    private val holder: WatchListAdapter.ViewHolder,
    private val position: Int,
    private val content: FireContent
) : View.OnClickListener {

    override fun onClick(view: View) {
        val isSelectionActive = adapter.selectionActive?.invoke() == true
        if (isSelectionActive) {
            val isSelected = adapter.isSelected?.invoke(content) ?: false
            adapter.listener?.onItemToggled(content, isSelected)
            adapter.notifyItemChanged(position, 1)
        } else {
            adapter.listener?.onItemClicked(content)
        }
    }
}
