/*
 * Gson model for one notification: its texts, image URL, a raw data string, an action from
 * NotificationAction, date and time fields, a subscriber id and a read flag. Serialized names map
 * JSON keys such as image_url to imageUrl.
 */
package com.api.model.notification

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.util.Date

@Keep
data class Notification(
    @SerializedName("notificationId") var notificationId: Int = 0,
    @SerializedName("title") var title: String?,
    @SerializedName("action") var action: NotificationAction,
    @SerializedName("message") var message: String?,
    @SerializedName("image_url") var imageUrl: String?,
    @SerializedName("data") var data: String?,
    @SerializedName("notificationDate") var notificationDate: Date,
    @SerializedName("notificationTime") val notificationTime: Date,
    @SerializedName("subscriberId") val subscriberId: String?,
    @SerializedName("isRead") val isRead: Boolean = false
)
