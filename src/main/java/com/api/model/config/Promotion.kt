/*
 * Holds one promotion's image, link and title as Gson reads them from JSON, and makes it
 * Parcelable by writing those three strings and reading them back.
 */
package com.api.model.config

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Promotion(

    @field:SerializedName(value = "image")
    val image: String?,

    @field:SerializedName(value = "link")
    val link: String?,

    @field:SerializedName(value = "title")
    val title: String

) : Parcelable {

    /**
     * The write order here must match the read order in createFromParcel, or the values land in
     * the wrong fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(image)
        parcel.writeString(link)
        parcel.writeString(title)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Promotion> {
        /**
         * Since title is non-null, a null string read back fails at the !! with a
         * NullPointerException.
         */
        override fun createFromParcel(parcel: Parcel): Promotion = Promotion(
            parcel.readString(),
            parcel.readString(),
            parcel.readString()!!
        )

        override fun newArray(size: Int): Array<Promotion?> = arrayOfNulls(size)
    }
}
