/*
 * Compares FireContent entries for DiffUtil list updates.
 */
package app.diff.callbacks

import androidx.recyclerview.widget.DiffUtil
import com.api.model.FireContent

class FireContentDiffCallback : DiffUtil.ItemCallback<FireContent>() {
    override fun areItemsTheSame(oldItem: FireContent, newItem: FireContent): Boolean {
        // Besides objectid, selection, status, duration and update time must also match, so a
        // change in any of them makes DiffUtil see a different item rather than an edited one.
        return (oldItem.objectid == newItem.objectid && oldItem.isSelected == newItem.isSelected && oldItem.contentstatus == newItem.contentstatus && oldItem.duration == newItem.duration && oldItem.updatedat == newItem.updatedat)
    }

    override fun areContentsTheSame(oldItem: FireContent, newItem: FireContent): Boolean {
        return oldItem == newItem
    }

}
