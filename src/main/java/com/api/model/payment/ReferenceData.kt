/*
 * A Parcelable type with no data of its own: it writes one int to the parcel and builds a fresh
 * instance when read back.
 */
package com.api.model.payment

import android.os.Parcel
import android.os.Parcelable

open class ReferenceData() : Parcelable{

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // createFromParcel reads this int and discards it. The two calls must stay paired so that
        // later parcel values are read from the right position.
        out.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ReferenceData> {
            override fun createFromParcel(parcel: Parcel): ReferenceData {
                parcel.readInt()
                return ReferenceData()
            }

            override fun newArray(size: Int): Array<ReferenceData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
