/*
 * Holds one price entry as three nullable strings, read from the matching JSON keys and made
 * Parcelable. The price stays a string, so arithmetic must parse it and allow for null.
 */
package com.api.model.content

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Priceclas(
    @SerializedName("currency")
    val currency: String?,
    @SerializedName("price")
    val price: String?,
    @SerializedName("priceclasstype")
    val priceclasstype: String?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(currency)
        parcel.writeString(price)
        parcel.writeString(priceclasstype)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Priceclas> {
        override fun createFromParcel(parcel: Parcel): Priceclas {
            // Reads mirror the write order: currency, price, type. All three are strings, so a
            // mismatch would not fail but would swap values silently.
            return Priceclas(parcel.readString(), parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<Priceclas?> {
            return arrayOfNulls(size)
        }
    }
}
