/*
 * Holds up to three poster strings, one per orientation, and converts them to a map or writes them
 * to a Parcel.
 */
package com.api.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import java.util.HashMap

@Keep
class FirePoster(val portrait: String? = null, val landscape: String? = null, val square: String? = null):
    Parcelable {
    /**Returns content as [Map]*/
    fun toMap(): Map<String,String> {
        // Null orientations are left out, so a poster with no strings yields an empty map.
        return HashMap<String, String>().apply {
            portrait?.let { put("portrait", it) }
            landscape?.let { put("landscape", it) }
            square?.let { put("square", it) }
        }
    }

    /**
     * The three strings are written in portrait, landscape, square order, and createFromParcel
     * passes them back positionally in that same order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(portrait)
        parcel.writeString(landscape)
        parcel.writeString(square)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FirePoster> {
        override fun createFromParcel(parcel: Parcel): FirePoster {
            return FirePoster(
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<FirePoster?> {
            return arrayOfNulls(size)
        }
    }
}
