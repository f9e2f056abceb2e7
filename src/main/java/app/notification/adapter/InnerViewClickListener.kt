/*
 * Row-body click listener that shares onItemClick with the action button, so both taps reach one
 * handler.
 */
package app.notification.adapter

import android.view.View
import com.api.model.notification.Notification

class InnerViewClickListener(
    val adapter: NotificationAdapter,
    val notification: Notification,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        adapter.onItemClick?.invoke(notification)
    }
}
