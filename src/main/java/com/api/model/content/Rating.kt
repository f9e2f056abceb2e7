/*
 * Wraps one integer rating read from the JSON key "value" and makes it Parcelable by writing that
 * single int.
 */
package com.api.model.content

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Rating(
    @SerializedName("value")
    val value: Int
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(value)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Rating> {
        override fun createFromParcel(parcel: Parcel): Rating {
            // This read mirrors the single writeInt; the Int is non-null, so no null marker is
            // needed.
            return Rating(parcel.readInt())
        }

        override fun newArray(size: Int): Array<Rating?> {
            return arrayOfNulls(size)
        }
    }
}
