/*
 * Holds one ticket record as Gson reads it from JSON. Each @SerializedName gives the lowercase key
 * a property is read from. Required fields come first, and the nullable fields after them can be
 * null once parsed.
 */
package com.api.model.ticket

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.util.Date

@Keep
data class Ticket(
    @SerializedName("assigneename")
    val assigneeName: String,
    @SerializedName("category")
    val category: String,
    @SerializedName("closed")
    val closed: String,
    @SerializedName("created")
    val created: Date,
    @SerializedName("initiator")
    val initiator: String,
    @SerializedName("priority")
    val priority: String,
    @SerializedName("requestid")
    val requestId: String,
    @SerializedName("requeststatus")
    val requestStatus: String,
    @SerializedName("title")
    val title: String,
    @SerializedName("assignee")
    val assignee: String?,
    @SerializedName("attachmentcount")
    val attachmentCount: Int?,
    @SerializedName("commentcount")
    val commentCount: Int?,
    @SerializedName("initiatorname")
    val initiatorName: String?,
    @SerializedName("updatedby")
    val updatedBy: String?,
    @SerializedName("updatedbyname")
    val updatedByName: String?,
    @SerializedName("updatedon")
    val updatedOn: Date?
)
