/*
 * Describes a payment gateway read from JSON by Gson and carried through Android parcels.
 * writeToParcel and createFromParcel share one field order: gatewayid, the credential's three
 * strings, four strings, the plan list, then recurring. The credential has no length marker, so
 * GWCredential's field order is also part of this layout.
 */
package com.api.model.payment

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.api.model.Choice
import com.google.gson.annotations.SerializedName

@Keep
data class Gateway(
    @SerializedName("gatewayid")
    val gatewayid: String?,
    @SerializedName("gwcredential") // TODO : Should we make them optional?
    val gwcredential: GWCredential,
    @SerializedName("gwdefault") // TODO : Should we make them booleans instead?
    val gwdefault: String?,
    @SerializedName("partialpayment") // TODO : Should we make them booleans instead?
    val partialpayment: String?,
    @SerializedName("recurringmode")
    val recurringMode: String? = null,
    @SerializedName("recurringsupport")
    val recurringSupport: String? = null,
    @SerializedName("ApplicaplePlanList")
    val applicablePlanList: List<String>?,
    @SerializedName("recurring")
    val recurring: Choice? = null
) : Parcelable
{
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(gatewayid)
        // Writes the credential's strings directly rather than as a nested Parcelable, so no class
        // name precedes them.
        gwcredential.writeToParcel(parcel, flags)
        parcel.writeString(gwdefault)
        parcel.writeString(partialpayment)
        parcel.writeString(recurringMode)
        parcel.writeString(recurringSupport)
        // A null list is written as length -1, and createStringArrayList returns null for it, so
        // null survives the round trip.
        parcel.writeStringList(applicablePlanList)
        // Presence flag first, then the enum name when present
        parcel.writeInt(if (recurring == null) 0 else 1)
        if (recurring != null) parcel.writeString(recurring.name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Gateway> {
        override fun createFromParcel(parcel: Parcel): Gateway {
            // For recurring, 0 means null and 1 means a name follows; Choice.valueOf maps that
            // name back and throws on a name it does not know.
            return Gateway(
                parcel.readString(),
                GWCredential.createFromParcel(parcel),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.createStringArrayList(),
                if(parcel.readInt() == 0) null else Choice.valueOf(parcel.readString()!!)
            )
        }

        override fun newArray(size: Int): Array<Gateway?> {
            return arrayOfNulls(size)
        }
    }
}
