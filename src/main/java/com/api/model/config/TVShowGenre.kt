/*
 * Carries the TVSHOW list of string maps that Gson reads, and moves it through an Android Parcel.
 * writeToParcel flattens the list into counts and strings, and CREATOR rebuilds it by reading the
 * same sequence. Any change to the write order must be mirrored in createFromParcel.
 */
package com.api.model.config

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class TVShowGenre(
    @SerializedName("TVSHOW")
    val TVSHOW: List<Map<String, String>>
) : Parcelable {

    // Written as the list size, then for each map its size followed by key/value pairs.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(TVSHOW.size)
        for (map in TVSHOW) {
            parcel.writeInt(map.size)
            for ((key, value) in map) {
                parcel.writeString(key)
                parcel.writeString(value)
            }
        }
    }

    /**
     * Zero means the flattened contents hold no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TVShowGenre> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): TVShowGenre {
            val count = parcel.readInt()
            // Built with nullable type arguments because Parcel.readString returns String?, then
            // cast to the declared non-null types at the return.
            val list = ArrayList<Map<String?, String?>>(count).apply {
                repeat(count) {
                    val size = parcel.readInt()
                    // LinkedHashMap keeps each map's pairs in the order they were written.
                    add(LinkedHashMap<String?, String?>(size).apply {
                        repeat(size) { put(parcel.readString(), parcel.readString()) }
                    })
                }
            }
            return TVShowGenre(list as List<Map<String, String>>)
        }

        /**
         * Parcel uses this to size arrays of this type; the slots start as null.
         */
        override fun newArray(size: Int): Array<TVShowGenre?> {
            return arrayOfNulls(size)
        }
    }
}
