package com.api.db.converters

import com.api.model.notification.NotificationAction

/**
 * converters class which contain information on how complex values should be saved to database
 * */
internal object NotificationActionConverter {

    @JvmStatic
    fun fromStringToType(name: String?): NotificationAction? {
        // valueOf throws for a stored name that matches no NotificationAction constant.
        return name?.let { NotificationAction.valueOf(it) }
    }

    @JvmStatic
    fun fromTypeToString(notificationAction: NotificationAction): String? {
        return notificationAction.name
    }
}
