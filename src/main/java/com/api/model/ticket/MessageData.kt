/*
 * Gson-mapped ticket message made Parcelable by @Parcelize, which needs Document to be Parcelable
 * for the documents list. Only messageDate is non-null, and it is kept as an unparsed string.
 */
package com.api.model.ticket

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class MessageData(
    @SerializedName("documents")
    val documents: List<Document>?,
    @SerializedName("message")
    val message: String?,
    @SerializedName("messagedate")
    val messageDate: String,
    @SerializedName("messageid")
    val messageId: String?,
    @SerializedName("requestid")
    val requestId: String?,
    @SerializedName("updatedby")
    val updatedBy: String?,
    @SerializedName("updatedbyname")
    val updatedByName: String?
) : Parcelable
