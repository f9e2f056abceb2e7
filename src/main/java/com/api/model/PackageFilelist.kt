/*
 * Groups the audio, video, subtitle and scrubbing file lists of a package and moves them through a
 * Parcel. writeToParcel and createFromParcel pass each list through the shared writeItems and
 * readItems helpers in the same fixed order, so a null list and an empty list each come back as
 * they went in.
 */
package com.api.model

import android.os.Parcel
import android.os.Parcelable

import java.util.ArrayList

/**
 * Each list defaults to empty but may be set to null. An empty list writes 1, 0 and reads back
 * empty, while null writes a lone 0 and reads back null.
 */
data class PackageFilelist(
    var audio: List<FileListItem>? = listOf(),
    var video: List<FileListItem>? = listOf(),
    var subtitle: List<FileListItem>? = listOf(),
    var scrubbing: List<Scrubbing>? = listOf()
):Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        writeItems(parcel, audio, flags)
        writeItems(parcel, video, flags)
        writeItems(parcel, subtitle, flags)
        writeItems(parcel, scrubbing, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PackageFilelist> {
        override fun createFromParcel(parcel: Parcel): PackageFilelist {
            val audio = readItems(parcel, FileListItem.CREATOR)
            val video = readItems(parcel, FileListItem.CREATOR)
            val subtitle = readItems(parcel, FileListItem.CREATOR)
            val scrubbing = readItems(parcel, Scrubbing.CREATOR)
            return PackageFilelist(audio, video, subtitle, scrubbing)
        }

        override fun newArray(size: Int): Array<PackageFilelist?> {
            return arrayOfNulls(size)
        }

        /** Writes a 0/1 presence marker, then the size and each item of the list. */
        private fun writeItems(parcel: Parcel, items: List<Parcelable>?, flags: Int) {
            if (items == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(items.size)
                for (item in items) {
                    item.writeToParcel(parcel, flags)
                }
            }
        }

        /** Reads a list written by [writeItems]; a 0 marker yields null. */
        private fun <T> readItems(parcel: Parcel, creator: Parcelable.Creator<T>): List<T>? {
            if (parcel.readInt() == 0) {
                return null
            }
            val count = parcel.readInt()
            // The ArrayList is sized up front from the count read from the parcel, and a count of
            // 0 returns an empty list.
            val items = ArrayList<T>(count)
            repeat(count) {
                items.add(creator.createFromParcel(parcel))
            }
            return items
        }
    }
}
