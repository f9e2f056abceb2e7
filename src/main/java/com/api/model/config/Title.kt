/*
 * Holds three nullable title strings from the JSON keys default, en and hi, and copies them
 * through an Android Parcel in a fixed order.
 */
package com.api.model.config

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Title(
    @SerializedName("default")
    val default: String?,
    @SerializedName("en")
    val en: String?,
    @SerializedName("hi")
    val hi: String?
) : Parcelable {

    /**
     * writeString accepts null, so absent titles need no presence flag.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(default)
        parcel.writeString(en)
        parcel.writeString(hi)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Title> {
        override fun createFromParcel(parcel: Parcel): Title {
            // Reads default, en, hi in write order; swapping two reads would silently swap fields.
            return Title(
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Title?> {
            return arrayOfNulls(size)
        }
    }
}
