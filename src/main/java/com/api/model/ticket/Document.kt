/*
 * Attachment document that Gson fills from JSON and that is passed around as a hand-written
 * Parcelable. writeToParcel and CREATOR.createFromParcel must use the same field order, with each
 * boolean stored as an int.
 */
package com.api.model.ticket

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Document(
    @SerializedName("filetype")
    val fileType: String,
    @SerializedName("fileurl")
    val fileUrl: String,
    @SerializedName("filelocalpath")
    var fileLocalPath: Boolean = false,
    @SerializedName("attachmentid")
    val attachmentid: String,
    @SerializedName("name")
    val name: String,
    var isClickForOpen: Boolean = false
) : Parcelable
{
    // Zero, because the parcel holds no file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(fileType)
        parcel.writeString(fileUrl)
        // The boolean is written as an int: true becomes 1 and false becomes 0.
        parcel.writeInt(if (fileLocalPath) 1 else 0)
        parcel.writeString(attachmentid)
        parcel.writeString(name)
        parcel.writeInt(if (isClickForOpen) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<Document> {
        override fun createFromParcel(parcel: Parcel): Document {
            // Reads fields in exactly the order writeToParcel wrote them; each !! throws if a
            // string comes back null.
            return Document(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<Document?> {
            return arrayOfNulls(size)
        }
    }
}
