/*
 * Gson model that maps lowercase JSON keys to nullable strings: bill, content, coupon, plan,
 * ticket and message ids, a name, an action and a deeplink. Here action is a plain String.
 */
package com.api.model.notification

import com.google.gson.annotations.SerializedName

data class NotificationData(
    @SerializedName("billid") val billId: String?,
    @SerializedName("contentid") val contentId: String?,
    @SerializedName("couponid") val couponId: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("planid") val planId: String?,
    @SerializedName("ticketid") val ticketId: String?,
    @SerializedName("messageid") val messageId: String?,
    @SerializedName("action") val action: String?,
    @SerializedName("deeplink") val deeplink: String?
)
