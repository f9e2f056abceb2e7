/*
 * Describes a scrubbing sprite by file name, width, height, column and interval, all optional
 * strings, and writes itself to a Parcel by hand.
 */
package com.api.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class Scrubbing(
    var filename: String? = null,
    var width: String? = null,
    var height: String? = null,
    var column: String? = null,
    var interval: String? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(filename)
        parcel.writeString(width)
        parcel.writeString(height)
        parcel.writeString(column)
        parcel.writeString(interval)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Scrubbing> {
        override fun createFromParcel(parcel: Parcel): Scrubbing {
            // createFromParcel reads the five strings back in the same order writeToParcel wrote
            // them. Reordering one side without the other would silently swap fields.
            return Scrubbing(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Scrubbing?> {
            return arrayOfNulls(size)
        }
    }
}
