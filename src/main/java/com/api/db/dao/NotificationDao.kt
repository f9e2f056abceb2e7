package com.api.db.dao

import androidx.lifecycle.LiveData
import com.api.model.notification.Notification
import java.util.Date

/**
 * DAO Class for notification
 */

abstract class NotificationDao {

    abstract fun insertNotification(notification: Notification)

    /**
     * Loads the subscriber's rows first, then deletes them one at a time; a subscriberID with no
     * rows deletes nothing.
     */
    open fun deleteSubscriberNotification(subscriberID: String) {
        getSubscriberNotification(subscriberID).forEach {
            deleteAllNotification(it)
        }
    }

    abstract fun deleteAllNotification(notification: Notification)

    /**
     * This overload takes no notification, unlike the one above, which takes a single given row.
     */
    abstract fun deleteAllNotification()

    abstract fun getNotificationByDate(date: Date): List<Notification>

    /**
     *  Get notification list based on subscriber id.
     *
     * @return The list of notification based on subscriber id.
     */
    abstract fun getSubscriberNotification(subscriberId: String): List<Notification>

    /**
     *  Get notification list for user
     */
    abstract fun getNotificationList(subscriberId: String? = "", emptyData: String = ""): LiveData<List<Notification>>

    /**
     *  Get notification list for guest user
     */
    abstract fun getGuestNotificationList(subscriberId: String = ""): LiveData<List<Notification>>

    abstract fun setAsReadNotification(read: Boolean = true, unRead: Boolean = false)

    abstract fun getUnreadNotificationCount(isRead: Boolean = false): LiveData<Int>
}
