/*
 * Holds an optional Long count that can cross an Android Parcel or be turned into a map.
 */
package com.api.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

/** model class for count value, the property is nullable **/

@Keep
class Count() : Parcelable {

    constructor(count: Long?) : this() {
        this.count = count
    }

    var count: Long? = null

    fun toMap(): Map<String, Long?> {

        val result = HashMap<String, Long?>()
        // A null count gives an empty map, so no "count" key with a null value is ever stored.
        count?.apply {
            result["count"] = count
        }
        return result
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {

        // a leading 0/1 flag marks whether a value follows
        val count = this.count
        if (count == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(count)
        }
    }

    companion object CREATOR : Parcelable.Creator<Count> {
        override fun createFromParcel(parcel: Parcel): Count {
            // Reads the flag that writeToParcel wrote first: 0 gives null, while a 1 followed by
            // 42 gives Count(42).
            return Count(if (parcel.readInt() == 0) null else parcel.readLong())
        }

        override fun newArray(size: Int): Array<Count?> {
            return arrayOfNulls(size)
        }
    }
}
