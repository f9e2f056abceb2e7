/*
 * Pairs a plan id with an optional list of original prices and parcels them by hand: a presence
 * flag, the list size and each OriginalPrice written inline, then the plan id. createFromParcel
 * reads the same sequence.
 */
package com.api.model.config

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class PlanPrice(
    @SerializedName("originalprice")
    val originalPrice: List<OriginalPrice>?,
    @SerializedName("planid")
    val planId: String?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // 0 marks a null list, 1 a present one followed by its size and items
        if (originalPrice == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(originalPrice.size)
            for (price in originalPrice) {
                // Each price writes itself with no type tag, so the reader must call
                // OriginalPrice.CREATOR directly for every item.
                price.writeToParcel(parcel, flags)
            }
        }
        // For example, two prices and a null plan id give 1, 2, currency, price, currency, price,
        // null. An empty list gives 1, 0, so it is read back as empty rather than null.
        parcel.writeString(planId)
    }

    companion object CREATOR : Parcelable.Creator<PlanPrice> {
        override fun createFromParcel(parcel: Parcel): PlanPrice {
            val list: ArrayList<OriginalPrice>?
            if (parcel.readInt() == 0) {
                list = null
            } else {
                val size = parcel.readInt()
                list = ArrayList(size)
                repeat(size) {
                    list.add(OriginalPrice.CREATOR.createFromParcel(parcel))
                }
            }
            val planId = parcel.readString()
            return PlanPrice(list, planId)
        }

        override fun newArray(size: Int): Array<PlanPrice?> {
            return arrayOfNulls(size)
        }
    }
}
