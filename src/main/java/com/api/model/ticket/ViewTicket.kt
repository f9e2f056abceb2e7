/*
 * Holds one ticket record as Gson reads it from JSON, with each field bound to its JSON key by
 * @SerializedName. The @Keep annotation stops code shrinking from renaming or removing the class,
 * so reflection-based mapping still finds its fields.
 */
package com.api.model.ticket

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * The last eight fields are nullable, so their keys may be absent. requeststatus is the only var,
 * so a parsed ticket's status can change in place.
 */
@Keep
data class ViewTicket(
    @SerializedName("assignee") val assignee: String,
    @SerializedName("assigneename") val assigneename: String,
    @SerializedName("category") val category: String,
    @SerializedName("closed") val closed: String,
    @SerializedName("created") val created: Date,
    @SerializedName("initiator") val initiator: String,
    @SerializedName("priority") val priority: String,
    @SerializedName("requestid") val requestid: String,
    @SerializedName("requeststatus") var requeststatus: String,
    @SerializedName("title") val title: String,
    @SerializedName("attachmentcount") val attachmentCount: Int?,
    @SerializedName("commentcount") val commentCount: Int?,
    @SerializedName("initiatorname") val initiatorName: String?,
    @SerializedName("messageData") val data: List<MessageData>?,
    @SerializedName("subscriberid") val subscriberId: String?,
    @SerializedName("updatedby") val updatedBy: String?,
    @SerializedName("updatedbyname") val updatedByName: String?,
    @SerializedName("updatedon") val updatedOn: Date?
)
