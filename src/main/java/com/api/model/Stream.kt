/*
 * Carries the stream fields Gson reads from the JSON keys in its annotations and writes them to a
 * Parcel by hand. Each nullable nested value is written behind an int marker, 0 for absent and 1
 * for present. createFromParcel reads that marker before deciding whether to read the value.
 * getScrubbingUrl reaches through the packaged file list to the first scrubbing entry.
 */
package com.api.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Stream(
    @SerializedName("streamfilename")
    var streamfilename: String? = null,
    @SerializedName("packageid")
    var packageid: String? = null,
    @SerializedName("availabilityid")
    var availabilityId: String? = null,
    @SerializedName("quality")
    var quality: String? = null,
    @SerializedName("drmscheme")
    var drmscheme: List<String>? = null,
    @SerializedName("packagedfilelist")
    var packagedfilelist: PackageFilelist? = null,
    @SerializedName("videosize")
    var videoSize: Long? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(streamfilename)
        parcel.writeString(packageid)
        parcel.writeString(availabilityId)
        parcel.writeString(quality)
        // A null list is written as a negative length, which createStringArrayList reads back as
        // null.
        parcel.writeStringList(drmscheme)
        val filelist = packagedfilelist
        if (filelist == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            filelist.writeToParcel(parcel, flags)
        }
        val size = videoSize
        if (size == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Stream> {
        override fun createFromParcel(parcel: Parcel): Stream {
            // Reads must mirror writeToParcel exactly: four strings, the string list, then each
            // marker followed by its value only when the marker is 1. For example, a null
            // videoSize writes just 0, and nothing further is read for it.
            return Stream(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.createStringArrayList(),
                if (parcel.readInt() == 0) null else PackageFilelist.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<Stream?> {
            return arrayOfNulls(size)
        }
    }
}

/**
 * The file name of the first scrubbing sprite; null when the stream has none.
 */
fun Stream.getScrubbingUrl(): String? = packagedfilelist?.scrubbing?.firstOrNull()?.filename
