/*
 * Carries a nullable meta title and description and lets them pass between Android components as a
 * Parcelable.
 */
package com.api.model.content

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class MetaContent(
    var metatitle: String? = null,
    var metadescription: String? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(metatitle)
        parcel.writeString(metadescription)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MetaContent> {
        override fun createFromParcel(parcel: Parcel): MetaContent {
            // Reads must follow the write order, title then description, or each value lands in
            // the other field.
            return MetaContent(parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<MetaContent?> {
            return arrayOfNulls(size)
        }
    }

}
