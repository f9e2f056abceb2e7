package app.diff.callbacks

import androidx.recyclerview.widget.DiffUtil
import com.melvebex.player.exo.offline.Offline

class OfflineDiffCallback : DiffUtil.ItemCallback<Offline>() {
    override fun areItemsTheSame(oldItem: Offline, newItem: Offline) = oldItem._id == newItem._id
    override fun areContentsTheSame(oldItem: Offline, newItem: Offline) = oldItem == newItem

    /**
     * Progress is checked first, so when both progress and state change only 100 is sent. Null
     * makes the adapter do a full rebind.
     */
    override fun getChangePayload(oldItem: Offline, newItem: Offline): Any? {
        return when {
            // payload 100: download progress changed
            oldItem.downloadProgress != newItem.downloadProgress -> 100
            // payload 102: download state changed
            oldItem.downloadState != newItem.downloadState -> 102
            else -> null
        }
    }
}
