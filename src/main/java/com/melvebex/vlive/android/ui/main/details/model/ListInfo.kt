/*
 * Describes one list as a value object: its section type, owning object id, season count, loaded
 * contents or trailers, related string ids, a deep-link action, paging counters, a loaded flag and
 * an EPG channel id. It implements Parcelable so it can be put in a Bundle or Intent and rebuilt.
 * writeToParcel and the CREATOR's createFromParcel are a matched pair: they write and read the
 * same fields in the same order with the same presence flags. A new field must therefore be added
 * at the same position in both. equals, hashCode and toString are written by hand over every
 * constructor property.
 */
package com.melvebex.vlive.android.ui.main.details.model

import android.os.Parcel
import android.os.Parcelable
import app.details.tabs.ContentSection
import com.api.model.content.Content
import com.api.model.content.DeepLinkAction
import com.api.model.content.Trailer

/**
 * contentList, isDataLoaded and epgChannelId are var and can change after construction. equals and
 * hashCode read them, so an instance mutated while it is a HashMap key or HashSet member will no
 * longer be found there.
 */
class ListInfo (
    val listType: ContentSection,
    val objectId: String? = null,
    val seasonCount : Int = 0,
    var contentList : List<Content>?= null,
    val trailerList : List<Trailer>? = null,
    val bundleContent : List<String>? = null,
    val isEpisode: String? = null,
    val action : DeepLinkAction? = null,
    val listTotalCount : Int? = 0,
    val latestPageLoaded : Int? = 0,
    var isDataLoaded : Boolean = false,
    var epgChannelId : String? = null) : Parcelable{

    /**
     * Returns 0, reporting no special content flags for this parcel.
     */
    override fun describeContents(): Int {
        return 0
    }


    /**
     * Parcel layout, in order: listType name, objectId, seasonCount, contentList block,
     * trailerList block, bundleContent, isEpisode, action, listTotalCount block, latestPageLoaded
     * block, isDataLoaded as 1 or 0, then epgChannelId.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(listType.name)
        parcel.writeString(objectId)
        parcel.writeInt(seasonCount)
        // Copying the var into a local lets the null check smart-cast, so the size and the loop
        // both see the same list.
        val contents = contentList
        // Nullable lists use a presence flag: 0 for null, or 1 followed by the size and each item.
        // For example, two contents write 1, 2, item, item, and an empty list writes 1, 0, so null
        // and empty stay distinct.
        if (contents == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(contents.size)
            for (content in contents) {
                parcel.writeParcelable(content, flags)
            }
        }
        if (trailerList == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(trailerList.size)
            for (trailer in trailerList) {
                parcel.writeParcelable(trailer, flags)
            }
        }
        // writeStringList accepts null itself, which pairs with createStringArrayList on the read
        // side.
        parcel.writeStringList(bundleContent)
        parcel.writeString(isEpisode)
        parcel.writeParcelable(action, flags)
        // Int? counts get the same 0/1 flag so a null count comes back as null rather than 0.
        if (listTotalCount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(listTotalCount)
        }
        if (latestPageLoaded == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(latestPageLoaded)
        }
        parcel.writeInt( if(isDataLoaded) 1 else 0 )

        parcel.writeString(epgChannelId)
    }


    companion object CREATOR : Parcelable.Creator<ListInfo> {
        /**
         * Reads fields back in exactly the order writeToParcel wrote them; a mismatch in any step
         * shifts every later read.
         */
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): ListInfo {
            // listType is rebuilt with valueOf on the stored name, so a name that is not a
            // ContentSection constant throws IllegalArgumentException, and a null name throws from
            // the !!.
            return ListInfo(
                ContentSection.valueOf(parcel.readString()!!),
                parcel.readString(),
                parcel.readInt(),
                if (parcel.readInt() == 0) {
                    null
                } else {
                    val size = parcel.readInt()
                    val contents = ArrayList<Content?>(size)
                    for (index in 0 until size) {
                        // ListInfo's class loader is used to resolve each item's Parcelable class.
                        contents.add(parcel.readParcelable(ListInfo::class.java.classLoader))
                    }
                    // Items are read as nullable and the list is cast without a check, so an item
                    // that reads back null stays in the list as a null element.
                    contents as List<Content>
                },
                if (parcel.readInt() == 0) {
                    null
                } else {
                    val size = parcel.readInt()
                    val trailers = ArrayList<Trailer?>(size)
                    for (index in 0 until size) {
                        trailers.add(parcel.readParcelable(ListInfo::class.java.classLoader))
                    }
                    trailers as List<Trailer>
                },
                parcel.createStringArrayList(),
                parcel.readString(),
                parcel.readParcelable(ListInfo::class.java.classLoader),
                if (parcel.readInt() == 0) {
                    null
                } else {
                    // The flag read just above decides between null and the following int.
                    parcel.readInt()
                },
                if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readInt()
                },
                parcel.readInt() != 0,
                parcel.readString()
            )
        }

        /**
         * Required by Parcelable.Creator for building typed arrays; every slot starts null.
         */
        override fun newArray(size: Int): Array<ListInfo?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Requires the exact same runtime class, so a subclass instance is never equal to a ListInfo.
     * The list fields compare element by element through List equality.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as ListInfo

        if (listType != other.listType) return false
        if (objectId != other.objectId) return false
        if (seasonCount != other.seasonCount) return false
        if (contentList != other.contentList) return false
        if (trailerList != other.trailerList) return false
        if (bundleContent != other.bundleContent) return false
        if (isEpisode != other.isEpisode) return false
        if (action != other.action) return false
        if (listTotalCount != other.listTotalCount) return false
        if (latestPageLoaded != other.latestPageLoaded) return false
        if (isDataLoaded != other.isDataLoaded) return false
        if (epgChannelId != other.epgChannelId) return false

        return true
    }

    /**
     * Mixes the same twelve fields as equals in the same order with the usual 31 multiplier. Nulls
     * count as 0 and isDataLoaded as 1 or 0, so objects that are equal always hash the same.
     */
    override fun hashCode(): Int {
        var result = listType.hashCode()
        result = 31 * result + (objectId?.hashCode() ?: 0)
        result = 31 * result + seasonCount
        result = 31 * result + (contentList?.hashCode() ?: 0)
        result = 31 * result + (trailerList?.hashCode() ?: 0)
        result = 31 * result + (bundleContent?.hashCode() ?: 0)
        result = 31 * result + (isEpisode?.hashCode() ?: 0)
        result = 31 * result + (action?.hashCode() ?: 0)
        result = 31 * result + (listTotalCount?.hashCode() ?: 0)
        result = 31 * result + (latestPageLoaded?.hashCode() ?: 0)
        result = 31 * result + (if (isDataLoaded) 1 else 0)
        result = 31 * result + (epgChannelId?.hashCode() ?: 0)
        return result
    }

    /**
     * contentList appears under the label "list" and epgChannelId under "idepgchannel".
     */
    override fun toString(): String {
        return "ListInfo(listType=$listType, objectId=$objectId, seasonCount=$seasonCount, list=$contentList, trailerList=$trailerList, bundleContent=$bundleContent, isEpisode=$isEpisode, action=$action, listTotalCount=$listTotalCount, latestPageLoaded=$latestPageLoaded, isDataLoaded=$isDataLoaded, idepgchannel=$epgChannelId)"
    }


}
