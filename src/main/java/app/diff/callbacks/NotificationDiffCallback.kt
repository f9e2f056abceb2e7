/*
 * Lets DiffUtil pair Notification entries by notificationId, then redraw a paired entry only when
 * equals reports a difference.
 */
package app.diff.callbacks

import androidx.recyclerview.widget.DiffUtil
import com.api.model.notification.Notification

class NotificationDiffCallback : DiffUtil.ItemCallback<Notification>() {
    override fun areItemsTheSame(oldItem: Notification, newItem: Notification): Boolean {
        return (oldItem.notificationId == newItem.notificationId)
    }

    override fun areContentsTheSame(oldItem: Notification, newItem: Notification): Boolean {
        return oldItem == newItem
    }

}
