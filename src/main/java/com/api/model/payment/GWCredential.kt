/*
 * Holds gateway credentials that Gson reads from JSON and that move between Android components as
 * a Parcelable. writeToParcel writes the three strings in constructor order, and CREATOR reads
 * them back in that same order, so the two must change together.
 */
package com.api.model.payment

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * keyId is filled from either the key_id or the ApiPublicKey JSON key.
 */
@Keep
data class GWCredential(
    @SerializedName("AccessId")
    val accessId: String?,
    @SerializedName("SecretKey")
    val secretKey: String?,
    @SerializedName(value = "key_id", alternate = ["ApiPublicKey"])
    val keyId: String?
): Parcelable
{
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(accessId)
        parcel.writeString(secretKey)
        parcel.writeString(keyId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GWCredential> {
        /**
         * Consumes exactly three strings, which lets Gateway read a credential inline from the
         * middle of its own parcel.
         */
        override fun createFromParcel(parcel: Parcel): GWCredential {
            return GWCredential(
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<GWCredential?> {
            return arrayOfNulls(size)
        }
    }
}
