/*
 * Holds a license record of four nullable fields and makes it Parcelable so it can be passed in an
 * Android Parcel. writeToParcel and CREATOR.createFromParcel must handle the fields in the same
 * order, or the values end up in the wrong fields.
 */
package com.api.model.drm

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class LicenseAuthorization(
    var contentid: String? = null,
    var licensestatus: String? = null,
    var expiry: Long? = null,
    var offline: String? = null
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<LicenseAuthorization> {
        override fun createFromParcel(parcel: Parcel): LicenseAuthorization {
            // expiry is written as a presence flag followed by the value
            return LicenseAuthorization(
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<LicenseAuthorization?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(contentid)
        parcel.writeString(licensestatus)
        // Parcel has no nullable long, so an int flag comes first. For example, an expiry of 500
        // is written as 1 then 500, and a null expiry is written as 0 with no long after it.
        if (expiry == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeLong(expiry!!)
        }
        parcel.writeString(offline)
    }
}
