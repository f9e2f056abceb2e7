/*
 * Describes one price class that Gson fills from the listed JSON keys, and turns it into a Parcel
 * and back. writeToParcel and createFromParcel walk the five fields in the same order: currency,
 * price, id, name, type. Any reorder on one side shifts every later read.
 */
package com.api.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class PriceClassDetail(
    @field:SerializedName("currency")
    val currency: String?,
    @field:SerializedName("price")
    val price: Double?,
    @field:SerializedName("priceclassid")
    val priceclassid: String?,
    @field:SerializedName("priceclassname")
    val priceclassname: String?,
    @field:SerializedName("priceclasstype")
    val priceclasstype: PriceClassType?
): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(currency)
        // nullable values are preceded by a presence flag
        if(price ==  null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(price)
        }
        parcel.writeString(priceclassid)
        parcel.writeString(priceclassname)
        if(priceclasstype == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The enum is stored by its constant name, so GENERAL becomes the string "GENERAL",
            // and reading depends on valueOf finding that same name.
            parcel.writeString(priceclasstype.name)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR: Parcelable.Creator<PriceClassDetail> {
        override fun createFromParcel(parcel: Parcel): PriceClassDetail {
            return PriceClassDetail(
                parcel.readString(),
                if(parcel.readInt() == 0) null else parcel.readDouble(),
                parcel.readString(),
                parcel.readString(),
                if(parcel.readInt() == 0) null else PriceClassType.valueOf(parcel.readString()!!))
        }

        override fun newArray(size: Int): Array<PriceClassDetail?> {
            return arrayOfNulls(size)
        }
    }
}
