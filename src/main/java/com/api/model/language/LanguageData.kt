/*
 * Wraps a total count and a list of language entries that Gson fills from a response, and makes
 * them Parcelable. Each nullable field goes behind a 0/1 presence flag. The list is written as its
 * size, then each Data's own encoding. createFromParcel reads in exactly this order and hands each
 * element to Data.CREATOR.
 */
package com.api.model.language

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

@Keep
data class LanguageData(
    @SerializedName("totalcount") val totalCount: Int? = null,
    @SerializedName("data") val list: MutableList<Data>? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null count writes only the 0 flag, so the reader must not read a value after it.
        if (totalCount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(totalCount)
        }
        if (list == null) {
            parcel.writeInt(0)
        } else {
            // Presence flag, element count, then each element in turn
            parcel.writeInt(1)
            parcel.writeInt(list.size)
            for (data in list) {
                data.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LanguageData> {
        override fun createFromParcel(parcel: Parcel): LanguageData {
            return LanguageData(
                parcel.readInt().let { if (it == 0) null else parcel.readInt() },
                parcel.readInt().let {
                    if (it == 0) null else {
                        // For example, a two-element list is written as 1, 2, then both entries.
                        // The reader sizes the ArrayList to 2 and reads two Data records.
                        val size = parcel.readInt()
                        ArrayList<Data>(size).apply { repeat(size) { add(Data.CREATOR.createFromParcel(parcel)) } }
                    }
                }
            )
        }

        override fun newArray(size: Int): Array<LanguageData?> {
            return arrayOfNulls(size)
        }
    }
}
