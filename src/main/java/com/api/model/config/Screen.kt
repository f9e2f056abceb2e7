/*
 * Holds a screen's id and its ordered list of sections, filled by Gson through the serialized
 * names and passed between Android components as a Parcelable. writeToParcel writes the id and
 * then the section list. The Parcel constructor reads the same fields in the same order and hands
 * each section to Section's own parcel format.
 */
package com.api.model.config

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class Screen(
    @SerializedName("id")
    val id: String?,
    @SerializedName("sections")
    val sections: List<Section>?
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        // A null list is written as a single 0 flag, otherwise 1, the size and the items
        if (sections == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(sections.size)
            for (section in sections) {
                section.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Screen> {
        override fun createFromParcel(parcel: Parcel): Screen {
            return Screen(parcel)
        }

        override fun newArray(size: Int): Array<Screen?> {
            return arrayOfNulls(size)
        }
    }

    constructor(parcel: Parcel) : this(
        parcel.readString(),
        if (parcel.readInt() == 0) null else {
            val size = parcel.readInt()
            val list = ArrayList<Section>(size)
            var index = 0
            // Reads exactly the count that writeToParcel wrote. Each Section reads only its own
            // fields, so any change to Section's field order breaks this loop as well.
            while (index != size) {
                list.add(Section.CREATOR.createFromParcel(parcel))
                index = index + 1
            }
            list
        }
    )
}
