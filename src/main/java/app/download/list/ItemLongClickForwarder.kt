package app.download.list

import android.view.View

/**
 * Forwards a long click to the holder's item view.
 */
class ItemLongClickForwarder(val holder: MyDownloadAdapter.DownloadViewHolder) : View.OnLongClickListener {
    /**
     * Result is whether the item view's own long-click handling consumed it.
     */
    override fun onLongClick(view: View): Boolean = holder.itemView.performLongClick()
}
