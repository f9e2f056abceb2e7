/*
 * Handles a tap on a download row: in selection mode it pauses the item if it is downloading or
 * queued, then passes its activated state to the action handler and refreshes the row; otherwise
 * it forwards the item to the handler as a plain click.
 */
package app.download.list

import android.net.Uri
import android.view.View
import app.content.util.AppUtils
import com.google.android.exoplayer2.offline.Download
import com.melvebex.player.exo.offline.Offline
import java.util.NoSuchElementException

class DownloadClickListener(
    val adapter: MyDownloadAdapter,
    val offline: Offline,
    val itemPosition: Int,
    val holder:MyDownloadAdapter.DownloadViewHolder) :
    View.OnClickListener{
    override fun onClick(view: View) {
        val selectionEnabled = adapter.isSelectionEnabled
         // A null selection callback counts as off, so the tap falls through to onItemClick.
         if (selectionEnabled?.invoke() == true) {
            if(offline.downloadState == Download.STATE_DOWNLOADING || offline.downloadState == Download.STATE_QUEUED){
                try {
                adapter.downloadManager?.pauseDownload(Uri.parse(AppUtils.parseOfflineContent(offline)
                    ?.contentStream?.streamfilename))
                adapter.notifyItemChanged(itemPosition, REFRESH_DOWNLOAD_STATE)}
                catch (e:NoSuchElementException){

                }

            }
            var selected = false
            // Selection stays false when there is no activation check or it yields null.
            adapter.isItemActivated?.invoke(offline)?.let { selected = it }
            adapter.actionHandler?.onItemSelected(offline, selected)
            adapter.notifyItemChanged(itemPosition, SELECTION_CHANGED_PAYLOAD)
        } else {
            adapter.actionHandler?.onItemClick(offline)
        }
    }
}
