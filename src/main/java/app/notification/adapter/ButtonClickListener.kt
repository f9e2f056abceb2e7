/*
 * Action-button click listener that forwards its bound notification to the adapter's onItemClick,
 * if one is set.
 */
package app.notification.adapter

import android.view.View
import com.api.model.notification.Notification

class ButtonClickListener(
    val adapter: NotificationAdapter,
    val notification: Notification,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        adapter.onItemClick?.invoke(notification)
    }
}
