/*
 * One poster or trailer file: a file name with its quality label, both read from JSON.
 */
package com.api.model.content

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class FileList(
    @SerializedName("filename")
    var fileName: String? = null,
    @SerializedName("quality")
    var quality: String? = null
) : Parcelable
