/*
 * Gson-mapped record of one file attached to a ticket message; only filetype may be null.
 */
package com.api.model.ticket

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Kept from shrinking, since Gson fills it by reflection.
 */
@Keep
data class Attachment(
    @SerializedName("requestid")
    val requestid: String,
    @SerializedName("messageid")
    val messageid: String,
    @SerializedName("attachmentid")
    val attachmentid: String,
    @SerializedName("filetype")
    val filetype: String?,
    @SerializedName("fileurl")
    val fileurl: String
)
