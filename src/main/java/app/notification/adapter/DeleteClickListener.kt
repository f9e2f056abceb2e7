/*
 * Delete click listener that forwards its bound notification to the adapter's onDeleteClick, if
 * one is set.
 */
package app.notification.adapter

import android.view.View
import com.api.model.notification.Notification

class DeleteClickListener(
    val adapter: NotificationAdapter,
    val notification: Notification,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        adapter.onDeleteClick?.invoke(notification)
    }
}
