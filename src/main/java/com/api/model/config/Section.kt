/*
 * Describes one section of a screen: display flags, an endpoint with its parameters, title and
 * poster maps, a column, sub-contents, and user and profile types. Gson fills it from JSON using
 * the serialized names and the constructor defaults. writeToParcel and CREATOR.createFromParcel
 * must write and read every field in exactly the same order, because a Parcel has no field tags.
 * Nullable maps and lists are written as a 0/1 presence flag followed by a size and then the
 * entries.
 */
package com.api.model.config

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

@Keep
data class Section(
    @SerializedName("displayPoster")
    val displayPoster: Boolean = false,
    @SerializedName("displayType")
    val displayType: String = "",
    @SerializedName("endpoint")
    val endpoint: String? = null,
    @SerializedName("isRequiredLogin")
    val isRequiredLogin: Boolean = false,
    @SerializedName("isSectionEnabled")
    val isSectionEnabled: Boolean = false,
    @SerializedName("listType")
    val listType: String? = null,
    @SerializedName("parameters")
    val parameters: JsonObject? = null,
    @SerializedName("sectionType")
    val sectionType: String? = null,
    @SerializedName("seeAllLink")
    val seeAllLink: String? = null,
    @SerializedName("title")
    val title: Map<String, String>?,
    @SerializedName("poster")
    val poster: Map<String, Map<String, String>>?,
    val column: Column?,
    val subContents: List<SubContents>?,
    val userTypes: List<String>?,
    var profileTypes : List<String>? = null,
    var seeAll : Boolean? = false
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Booleans are stored as ints, 1 for true and 0 for false. Reading treats any nonzero
        // value as true.
        parcel.writeInt(if (displayPoster) 1 else 0)
        parcel.writeString(displayType)
        parcel.writeString(endpoint)
        parcel.writeInt(if (isRequiredLogin) 1 else 0)
        parcel.writeInt(if (isSectionEnabled) 1 else 0)
        parcel.writeString(listType)
        // Written through JsonObjectParceler's write extension and read back with
        // JsonObjectParceler.create at this same position in the sequence.
        with(JsonObjectParceler) { parameters.write(parcel, flags) }
        parcel.writeString(sectionType)
        parcel.writeString(seeAllLink)

        // Nullable values are prefixed with a presence flag (0 = null, 1 = present)
        if (title == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            val titleMap = title
            parcel.writeInt(titleMap.size)
            val iterator = titleMap.entries.iterator()
            while (iterator.hasNext()) {
                val entry = iterator.next()
                parcel.writeString(entry.key)
                parcel.writeString(entry.value)
            }
        }

        // Poster is a two-level map. For each outer entry the code writes the key, the inner size,
        // then the inner key/value pairs. For example, {"a":{"x":"1"}} becomes 1, 1, "a", 1, "x",
        // "1".
        if (poster == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            val posterMap = poster
            parcel.writeInt(posterMap.size)
            val iterator = posterMap.entries.iterator()
            while (iterator.hasNext()) {
                val entry = iterator.next()
                parcel.writeString(entry.key)
                val innerMap = entry.value
                parcel.writeInt(innerMap.size)
                val innerIterator = innerMap.entries.iterator()
                while (innerIterator.hasNext()) {
                    val innerEntry = innerIterator.next()
                    parcel.writeString(innerEntry.key)
                    parcel.writeString(innerEntry.value)
                }
            }
        }

        // writeParcelable records Column's class name together with its data, so reading needs a
        // class loader that can find Column.
        if (column == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeParcelable(column, flags)
        }
        // Items are written one after another with no flag per item, so the reader depends on the
        // size written just before them.
        if (subContents == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(subContents.size)
            for (item in subContents) {
                item.writeToParcel(parcel, flags)
            }
        }
        // writeStringList encodes null itself, so these two lists get no extra presence flag.
        // createStringArrayList restores null in the same case.
        parcel.writeStringList(userTypes)
        parcel.writeStringList(profileTypes)
        // seeAll takes a presence flag and then its value: true gives 1,1, false gives 1,0, and
        // null gives a single 0.
        seeAll?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Section> {
        override fun createFromParcel(parcel: Parcel): Section {
            // Uses named arguments, but the parcel reads still run in argument order, which must
            // match the write order above.
            return Section(
                displayPoster = parcel.readInt() != 0,
                displayType = parcel.readString() ?: "",
                endpoint = parcel.readString(),
                isRequiredLogin = parcel.readInt() != 0,
                isSectionEnabled = parcel.readInt() != 0,
                listType = parcel.readString(),
                parameters = JsonObjectParceler.create(parcel),
                sectionType = parcel.readString(),
                seeAllLink = parcel.readString(),
                title = if (parcel.readInt() == 0) null else {
                    val size = parcel.readInt()
                    // LinkedHashMap keeps the entries in the order they were written, so a round
                    // trip preserves the map's iteration order.
                    val titleMap = LinkedHashMap<String?, String?>(size)
                    var index = 0
                    while (index < size) {
                        val key = parcel.readString()
                        val value = parcel.readString()
                        titleMap.put(key, value)
                        index = index + 1
                    }
                    // The unchecked cast only relabels the map's type. Its entries are not
                    // inspected.
                    @Suppress("UNCHECKED_CAST")
                    titleMap as Map<String, String>
                },
                poster = if (parcel.readInt() == 0) null else {
                    val size = parcel.readInt()
                    val posterMap = LinkedHashMap<String?, Map<String, String>>(size)
                    var index = 0
                    while (index < size) {
                        val key = parcel.readString()
                        val innerSize = parcel.readInt()
                        val innerMap = LinkedHashMap<String?, String?>(innerSize)
                        var innerIndex = 0
                        while (innerIndex < innerSize) {
                            val innerKey = parcel.readString()
                            val innerValue = parcel.readString()
                            innerMap.put(innerKey, innerValue)
                            innerIndex = innerIndex + 1
                        }
                        @Suppress("UNCHECKED_CAST")
                        posterMap.put(key, innerMap as Map<String, String>)
                        index = index + 1
                    }
                    @Suppress("UNCHECKED_CAST")
                    posterMap as Map<String, Map<String, String>>
                },
                column = if (parcel.readInt() == 0) null else parcel.readParcelable(Column::class.java.classLoader),
                subContents = if (parcel.readInt() == 0) null else {
                    val size = parcel.readInt()
                    val list = ArrayList<SubContents>(size)
                    var index = 0
                    while (index != size) {
                        list.add(SubContents.CREATOR.createFromParcel(parcel))
                        index = index + 1
                    }
                    list
                },
                userTypes = parcel.createStringArrayList(),
                profileTypes = parcel.createStringArrayList(),
                seeAll = if (parcel.readInt() == 0) null else parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<Section?> {
            return arrayOfNulls(size)
        }
    }

}
