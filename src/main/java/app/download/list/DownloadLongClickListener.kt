/*
 * Handles a long press on a download row only while selection mode is off: it pauses a downloading
 * or queued item, reports the long press to the action handler and refreshes the row's selection
 * state.
 */
package app.download.list

import android.net.Uri
import android.view.View
import app.content.util.AppUtils
import com.google.android.exoplayer2.offline.Download
import com.melvebex.player.exo.offline.Offline
import java.util.NoSuchElementException

class DownloadLongClickListener(
    val adapter: MyDownloadAdapter,
    val offline: Offline,
    val itemPosition: Int) :
    View.OnLongClickListener{
    override fun onLongClick(view: View): Boolean {
        val selectionEnabled = adapter.isSelectionEnabled
        // Comparing with false means a null selection callback does nothing here, unlike the tap
        // listener, yet the press is still consumed.
        if (selectionEnabled?.invoke() == false) {
            try {
                if(offline.downloadState == Download.STATE_DOWNLOADING || offline.downloadState == Download.STATE_QUEUED){
                adapter.downloadManager?.pauseDownload(Uri.parse(AppUtils.parseOfflineContent(offline)
                    ?.contentStream?.streamfilename))
                adapter.notifyItemChanged(itemPosition, REFRESH_DOWNLOAD_STATE)
            }} catch (e:NoSuchElementException){}
            adapter.actionHandler?.onItemLongPress(offline)
            adapter.notifyItemChanged(itemPosition, SELECTION_CHANGED_PAYLOAD)
        }
        return true
    }
}
