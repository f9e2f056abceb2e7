/*
 * A trailer read from JSON: id, title, a duration that defaults to 0, a poster and a file list.
 */
package com.api.model.content

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class Trailer(
    @SerializedName("trailerid")
    var trailerid: String? = null,
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("duration")
    var duration: Int = 0,
    @SerializedName("poster")
    var poster: String? = null,
    @SerializedName("filelist")
    var filelist: List<FileList>? = null
) : Parcelable

/**
 * The first file of the trailer, or null when the list is null or empty.
 */
val Trailer.fileList: FileList?
    get() = filelist?.firstOrNull()

/**
 * The distinct JVM name keeps this function from clashing with the fileList property's getter.
 */
@JvmName("fileListOf")
fun Trailer.getFileList(): FileList? = fileList
