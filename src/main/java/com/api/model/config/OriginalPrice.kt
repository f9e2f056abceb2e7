/*
 * Holds a currency and price pair from JSON and writes both as strings to a Parcel; CREATOR reads
 * them back in the same order.
 */
package com.api.model.config

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class OriginalPrice(
    @SerializedName("currency")
    val currency: String?,
    @SerializedName("price")
    val price: String?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(currency)
        parcel.writeString(price)
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android looks up
     * when unparcelling.
     */
    companion object CREATOR : Parcelable.Creator<OriginalPrice> {
        override fun createFromParcel(parcel: Parcel): OriginalPrice {
            return OriginalPrice(parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<OriginalPrice?> {
            return arrayOfNulls(size)
        }
    }
}
