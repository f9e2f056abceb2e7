/*
 * Holds the fields of a payment request and carries them between Android components as a
 * Parcelable. The CREATOR rebuilds an instance by reading values in the exact order writeToParcel
 * writes them: fifteen values, with paymentid the only Int, so both methods must change together.
 * toString lists every field by name.
 */
package com.api.model.payment.credentials

import android.os.Parcel
import android.os.Parcelable
import com.api.model.payment.ReferenceData

/**
 * Every field except paymentid may be null; gwprovider, pgEnv and paymenturl are var, so they can
 * be reassigned after construction.
 */
data class DuUaeCredentials(
    val amount: String?,
    val availabilityid: String?,
    val currency: String?,
    val email: String?,
    var gwprovider: String?,
    val mobileno: String?,
    val paymentid: Int,
    val planid: String?,
    val providerid: String?,
    val receipt: String?,
    val subscriberid: String?,
    val subscribername: String?,
    val transactionpurpose: String?,
    var pgEnv: String?,
    var paymenturl: String?
) : ReferenceData(), Parcelable {

    companion object {

        /**
         * JvmField exposes CREATOR as a static field, which Android looks up by that name when it
         * rebuilds the object from a Parcel.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<DuUaeCredentials> =
            object : Parcelable.Creator<DuUaeCredentials> {
                // Reads the seventh value with readInt and all others with readString; any
                // difference in count or order from writeToParcel shifts every later field.
                override fun createFromParcel(parcel: Parcel) =
                    DuUaeCredentials(
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readInt(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString()
                    )

                // Returns an array of the requested size filled with nulls.
                override fun newArray(size: Int): Array<DuUaeCredentials?> = arrayOfNulls(size)
            }
    }

    /**
     * The write order here defines the parcel layout; flags is not used.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(amount)
        out.writeString(availabilityid)
        out.writeString(currency)
        out.writeString(email)
        out.writeString(gwprovider)
        out.writeString(mobileno)
        out.writeInt(paymentid)
        out.writeString(planid)
        out.writeString(providerid)
        out.writeString(receipt)
        out.writeString(subscriberid)
        out.writeString(subscribername)
        out.writeString(transactionpurpose)
        out.writeString(pgEnv)
        out.writeString(paymenturl)
    }

    /**
     * Builds a name=value list ending with a closing parenthesis; null fields print as the text
     * null.
     */
    override fun toString(): String {
        return StringBuilder("DuUaeCredentials(amount=").append(amount)
            .append(", availabilityid=").append(availabilityid)
            .append(", currency=").append(currency).append(", email=").append(email)
            .append(", gwprovider=").append(gwprovider).append(", mobileno=").append(mobileno)
            .append(", paymentid=").append(paymentid).append(", planid=").append(planid)
            .append(", providerid=").append(providerid).append(", receipt=").append(receipt)
            .append(", subscriberid=").append(subscriberid).append(", subscribername=")
            .append(subscribername).append(", transactionpurpose=").append(transactionpurpose)
            .append(", pgEnv=").append(pgEnv).append(", paymenturl=").append(paymenturl).append(')')
            .toString()
    }
}
