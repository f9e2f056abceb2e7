/*
 * Models one bill line item that Gson fills from JSON through the SerializedName keys, and
 * implements Parcelable so it can travel between Android components. writeToParcel and
 * CREATOR.createFromParcel must use the same order: two flagged integers, then four strings.
 * Changing either side alone misaligns every later read.
 */
package com.api.model.bill

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ItemList(
    @SerializedName("amount") val amount: Int?,
    @SerializedName("discount") val discount: Int?,
    @SerializedName("itemid") val itemId: String?,
    @SerializedName("itemname") val itemName: String?,
    @SerializedName("itemtype") val itemType: String?,
    @SerializedName("renewtype") val renewType: String?
) : Parcelable {

    // Nullable integers are written as a presence flag (0 = null, 1 = present) followed by the value
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        amount?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        discount?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        // No flag is needed here, because Parcel.writeString accepts null and readString returns
        // it as null.
        parcel.writeString(itemId)
        parcel.writeString(itemName)
        parcel.writeString(itemType)
        parcel.writeString(renewType)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ItemList> {
        override fun createFromParcel(parcel: Parcel): ItemList {
            // Kotlin evaluates arguments left to right, so the reads follow the constructor order.
            // For example, amount 500 and discount null are written as 1, 500, 0. Reading gets
            // flag 1 and then 500, then flag 0, which yields null without reading another int.
            return ItemList(
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<ItemList?> {
            return arrayOfNulls(size)
        }
    }
}
