/*
 * Configuration for sub-contents: an enabled flag, an optional position, deep link and user types,
 * and a nested poster map. Gson reads it from the keys in its annotations, and it writes itself to
 * a Parcel by hand.
 */
package com.api.model.config

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SubContents(
    @SerializedName("isEnabled")
    val isEnabled: Boolean = false,
    @SerializedName("position")
    val position: Int? = null,
    @SerializedName("deepLink")
    val deepLink: String? = null,
    @SerializedName("userTypes")
    val userTypes: List<String>? = null,
    @SerializedName("poster")
    val poster: Map<String, Map<String, String>>? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (isEnabled) 1 else 0)
        // Each nullable value goes behind an int marker, 0 for absent and 1 for present, and
        // createFromParcel reads the marker first.
        if (position == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(position)
        }
        parcel.writeString(deepLink)
        parcel.writeStringList(userTypes)
        // The poster map is written as its size, then for each entry the key, the inner size and
        // the inner pairs. For example, {k: {x: y}} writes 1, k, 1, x, y after the marker.
        if (poster == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(poster.size)
            for ((key, inner) in poster) {
                parcel.writeString(key)
                parcel.writeInt(inner.size)
                for ((innerKey, innerValue) in inner) {
                    parcel.writeString(innerKey)
                    parcel.writeString(innerValue)
                }
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SubContents> {
        override fun createFromParcel(parcel: Parcel): SubContents {
            return SubContents(
                isEnabled = parcel.readInt() != 0,
                position = if (parcel.readInt() == 0) null else parcel.readInt(),
                deepLink = parcel.readString(),
                userTypes = parcel.createStringArrayList(),
                poster = if (parcel.readInt() == 0) null else {
                    // LinkedHashMap keeps the parcel's entry order, which is the source map's
                    // iteration order. The !! reads assume no null key or value was written.
                    val posterMap = LinkedHashMap<String, Map<String, String>>()
                    repeat(parcel.readInt()) {
                        val key = parcel.readString()!!
                        val inner = LinkedHashMap<String, String>()
                        repeat(parcel.readInt()) {
                            inner[parcel.readString()!!] = parcel.readString()!!
                        }
                        posterMap[key] = inner
                    }
                    posterMap
                }
            )
        }

        override fun newArray(size: Int): Array<SubContents?> {
            return arrayOfNulls(size)
        }
    }
}
