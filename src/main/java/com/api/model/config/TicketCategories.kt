/*
 * Holds one ticket category from JSON and copies it through an Android Parcel. apiCategory is
 * written directly, while categoryTitle and titles are each guarded by a presence flag so null
 * survives the round trip. createFromParcel reads the flags, counts and strings in exactly the
 * order writeToParcel wrote them; any mismatch shifts every later read.
 */
package com.api.model.config

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class TicketCategories(
    @SerializedName("apiCategory")
    val apiCategory: String?,
    @SerializedName("categoryTitle")
    val categoryTitle: Map<String, String>?,
    @SerializedName("titles")
    val titles: List<Map<String, String>>?
) : Parcelable {

    // Nullable values are preceded by 0 (absent) or 1 (present).
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(apiCategory)
        // Copied to a local so that the null check smart-casts it for the loop below.
        val categoryTitle = this.categoryTitle
        if (categoryTitle == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(categoryTitle.size)
            for ((key, value) in categoryTitle) {
                parcel.writeString(key)
                parcel.writeString(value)
            }
        }
        val titles = this.titles
        if (titles == null) {
            parcel.writeInt(0)
        } else {
            // For titles [{"en": "A", "hi": "B"}] this writes 1, 1, 2, "en", "A", "hi", "B" in
            // that order.
            parcel.writeInt(1)
            parcel.writeInt(titles.size)
            for (map in titles) {
                parcel.writeInt(map.size)
                for ((key, value) in map) {
                    parcel.writeString(key)
                    parcel.writeString(value)
                }
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TicketCategories> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): TicketCategories {
            val apiCategory = parcel.readString()
            // Only a flag of 0 yields null; any other value is taken as present and followed by a
            // size.
            val categoryTitle = if (parcel.readInt() == 0) null else {
                val size = parcel.readInt()
                LinkedHashMap<String?, String?>(size).apply {
                    repeat(size) { put(parcel.readString(), parcel.readString()) }
                }
            }
            val titles = if (parcel.readInt() == 0) null else {
                val count = parcel.readInt()
                // The outer count gives the list capacity, and each inner size is read just before
                // that map's pairs.
                ArrayList<Map<String?, String?>>(count).apply {
                    repeat(count) {
                        val size = parcel.readInt()
                        add(LinkedHashMap<String?, String?>(size).apply {
                            repeat(size) { put(parcel.readString(), parcel.readString()) }
                        })
                    }
                }
            }
            // These casts are unchecked, as noted by the suppression above, so null keys or values
            // from the Parcel are not rejected here.
            return TicketCategories(
                apiCategory,
                categoryTitle as Map<String, String>?,
                titles as List<Map<String, String>>?
            )
        }

        override fun newArray(size: Int): Array<TicketCategories?> {
            return arrayOfNulls(size)
        }
    }
}
