/*
 * Diffs Offline download entries by _id and equality, and names what changed as a payload.
 */
package app.diff.callbacks

import androidx.recyclerview.widget.DiffUtil
import app.download.list.DOWNLOAD_IN_PROCESS_PAYLOAD
import app.download.list.REFRESH_DOWNLOAD_STATE
import com.melvebex.player.exo.offline.Offline

class OfflineDiffCallback : DiffUtil.ItemCallback<Offline>() {
    override fun areItemsTheSame(oldItem: Offline, newItem: Offline) = oldItem._id == newItem._id
    override fun areContentsTheSame(oldItem: Offline, newItem: Offline) = oldItem == newItem

    /**
     * Progress is checked first, so when both progress and state changed only the progress payload
     * is sent; null asks for a full rebind.
     */
    override fun getChangePayload(oldItem: Offline, newItem: Offline): Any? {
        return when {
            oldItem.downloadProgress != newItem.downloadProgress -> DOWNLOAD_IN_PROCESS_PAYLOAD
            oldItem.downloadState != newItem.downloadState -> REFRESH_DOWNLOAD_STATE
            else -> null
        }
    }
}
