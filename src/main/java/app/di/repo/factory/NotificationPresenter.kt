/*
 * Declares the notification screen's presenter: load notifications into the view, read the
 * subscriber, delete one, mark read.
 */
package app.di.repo.factory

import com.api.model.notification.Notification
import com.api.model.subscriber.Subscriber
import ui.mvp.Presenter

interface NotificationPresenter : Presenter<NotificationView> {
    fun loadNotifications()
    fun getSubscriber(): Subscriber?
    fun deleteNotification(notification: Notification)
    fun markAsRead()
}
