/*
 * Holds one file entry's name, quality, size, duration and language and lets it travel through an
 * Android Parcel. writeToParcel and createFromParcel must keep the same sequence: three strings, a
 * 0/1 marker with an optional duration int, then language.
 */
package com.api.model

import android.os.Parcel
import android.os.Parcelable

data class FileListItem(
    var filename: String? = null,
    var quality: String? = null,
    var size: String?=null,
    var duration: Int?=null,
    var language: String?=null
): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(filename)
        parcel.writeString(quality)
        parcel.writeString(size)
        // A leading 0/1 marks whether a duration follows
        val duration = duration
        if (duration == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(duration)
        }
        parcel.writeString(language)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FileListItem> {
        override fun createFromParcel(parcel: Parcel): FileListItem {
            // Arguments are read positionally in the written order. A duration marker of 0 leaves
            // duration null and skips the second readInt, so a null duration costs one int instead
            // of two.
            return FileListItem(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<FileListItem?> {
            return arrayOfNulls(size)
        }
    }
}
