/*
 * Carries two nullable string flags for parental control and lets them travel in a Parcel.
 * writeToParcel writes isenabled and then ispinset, and CREATOR reads them back in that same
 * order, so the two sides must change together or the values swap.
 */
package com.api.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class ParentalControlResponse(
        var isenabled: String? = null,
        var ispinset: String? = null): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(isenabled)
        parcel.writeString(ispinset)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ParentalControlResponse> {
        override fun createFromParcel(parcel: Parcel): ParentalControlResponse {
            return ParentalControlResponse(
                    parcel.readString(),
                    parcel.readString())
        }

        override fun newArray(size: Int): Array<ParentalControlResponse?> {
            return arrayOfNulls(size)
        }
    }
}
