/*
 * Wraps a list of string-to-string maps under the JSON key MOVIE and writes it into a Parcel as
 * nested counts followed by key-value strings, which CREATOR reads back in the same order.
 */
package com.api.model.config

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class MovieGenre(
    @SerializedName("MOVIE")
    val MOVIE: List<Map<String, String>>
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The layout is the list size, then for each map its size followed by its key and value
        // strings in turn.
        parcel.writeInt(MOVIE.size)
        MOVIE.map {
            parcel.writeInt(it.size)
            it.map {
                parcel.writeString(it.key)
                parcel.writeString(it.value)
            }
        }
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<MovieGenre> {
            override fun createFromParcel(parcel: Parcel): MovieGenre {
                val size = parcel.readInt()
                // List(size) runs the lambda once per index in order, so the maps come back in the
                // order they were written.
                return MovieGenre(List(size) {
                    val size1 = parcel.readInt()
                    // Keys and values are stored as read, nulls included
                    val map = mutableMapOf<String?, String?>()
                    for (i in 0 until size1) {
                        // Pair's arguments are evaluated left to right, so the key is read before
                        // its value, matching the write order.
                        Pair(parcel.readString(), parcel.readString()).let { map[it.first] =it.second }
                    }
                    @Suppress("UNCHECKED_CAST")
                    map as Map<String, String>
                })
            }

            override fun newArray(size: Int): Array<MovieGenre?> {
                return arrayOfNulls(size)
            }
        }

    }
}
