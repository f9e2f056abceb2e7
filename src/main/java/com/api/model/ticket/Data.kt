/*
 * Gson-mapped message entry with a Date creation time and file fields; fileUrl and fileLocalPath
 * are var, so they can be reassigned after parsing.
 */
package com.api.model.ticket

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.util.Date

@Keep
data class Data(
    @SerializedName(value = "created")
    val created: Date,
    @SerializedName(value = "updatedby")
    val updatedBy: String,
    @SerializedName(value = "message")
    val message: String,
    @SerializedName(value = "filetype")
    val fileType: String,
    @SerializedName(value = "fileurl")
    var fileUrl: String,
    @SerializedName(value = "filelocalpath")
    var fileLocalPath: String,
)
