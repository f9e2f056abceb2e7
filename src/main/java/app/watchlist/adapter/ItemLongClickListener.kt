/*
 * A long press reports the item only when selectionActive returns false, then refreshes the row's
 * tick; it always consumes the event, so no tap follows.
 */
package app.watchlist.adapter

import android.view.View
import com.api.model.FireContent

class ItemLongClickListener(
    private val adapter: WatchListAdapter,
    private val content: FireContent,
    private val position: Int
) : View.OnLongClickListener {

    override fun onLongClick(view: View): Boolean {
        if (adapter.selectionActive?.invoke() == false) {
            adapter.listener?.onItemLongPress(content)
            adapter.notifyItemChanged(position, 1)
        }
        return true
    }
}
