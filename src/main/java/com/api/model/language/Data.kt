/*
 * Holds one language entry that Gson fills from JSON, and makes it Parcelable so it can pass
 * between Android components. writeToParcel writes the language, then a 0/1 flag for isDefault.
 * createFromParcel reads the fields back in that same order.
 */
package com.api.model.language

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.api.model.Choice
import com.google.gson.annotations.SerializedName

@Keep
data class Data(
    @SerializedName("language") val language: String? = null,
    @SerializedName("isdefault") val isDefault: Choice?=null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(language)
        parcel.writeInt(isDefault?.let{1}?:run { 0 })
        // The choice name follows only when the presence flag is 1
        isDefault?.let { parcel.writeString(it.name) }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Data> {
        override fun createFromParcel(parcel: Parcel): Data {
            // Reads must follow write order. A nonzero flag rebuilds the Choice by name through
            // valueOf, which throws if the stored name matches no constant.
            return Data(
                parcel.readString(),
                parcel.readInt().let { if (it == 0) null else Choice.valueOf(parcel.readString()!!) }
            )
        }

        override fun newArray(size: Int): Array<Data?> {
            return arrayOfNulls(size)
        }
    }
}
