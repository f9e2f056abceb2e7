/*
 * Carries a payment reference as a ReferenceData that can be passed through an Android Parcel.
 * writeToParcel flattens its fourteen properties in declaration order, and the CREATOR companion
 * rebuilds an instance by reading them back in that same order, so both sides must always change
 * together. Every value is a nullable string except paymentid, which is an Int, and checkoutUrl is
 * the only property that can be reassigned.
 */
package com.api.model.payment.credentials

import android.os.Parcel
import android.os.Parcelable
import com.api.model.payment.ReferenceData

data class ZainKuwaitCredentials(

    val subscriberid: String?,
    val paymentid: Int,
    val providerid: String?,
    val amount: String?,
    val currency: String?,
    val gwprovider: String?,
    val subscribername: String?,
    val email: String?,
    val mobileno: String?,
    val receipt: String?,
    val transactionpurpose: String?,
    val availabilityid: String?,
    val planid: String?,
    var checkoutUrl: String?,

    ) : ReferenceData() {

    /**
     * writeString accepts null and readString returns it unchanged, so no presence flag is written
     * for any string. paymentid is the one Int slot, and it sits second in the sequence.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(subscriberid)
        parcel.writeInt(paymentid)
        parcel.writeString(providerid)
        parcel.writeString(amount)
        parcel.writeString(currency)
        parcel.writeString(gwprovider)
        parcel.writeString(subscribername)
        parcel.writeString(email)
        parcel.writeString(mobileno)
        parcel.writeString(receipt)
        parcel.writeString(transactionpurpose)
        parcel.writeString(availabilityid)
        parcel.writeString(planid)
        parcel.writeString(checkoutUrl)
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Parcel looks up
     * when it unmarshals the class.
     */
    companion object CREATOR : Parcelable.Creator<ZainKuwaitCredentials> {

        override fun createFromParcel(parcel: Parcel): ZainKuwaitCredentials {
            return ZainKuwaitCredentials(
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
            )
        }

        override fun newArray(size: Int): Array<ZainKuwaitCredentials?> {
            return arrayOfNulls(size)
        }
    }
}
