/*
 * A poster's orientation with its files. Content.poster takes the first file of the first poster
 * that matches an orientation.
 */
package com.api.model.content

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class Poster(
    @SerializedName("orientation")
    var orientation: Orientation? = null,
    @SerializedName("filelist")
    var filelist: List<FileList>? = null
) : Parcelable
