/*
 * Carries a payment gateway's credential response (amount, subscriber, plan, receipt and nested
 * response data) as a ReferenceData that can pass through an Android Parcel. writeToParcel writes
 * the fields one after another, and CREATOR.createFromParcel reads them back in that same sequence
 * into the constructor. Adding, removing or reordering a field therefore needs the same change in
 * both places. gwprovider and otpverify are the only fields that can be reassigned after
 * construction.
 */
package com.api.model.payment.credentials

import android.os.Parcel
import android.os.Parcelable
import com.api.model.payment.ReferenceData

data class OredoOMCredential(
    val amount: String?,
    val availabilityid: String?,
    val code: String?,
    val currency: String?,
    val email: String?,
    var gwprovider: String?,
    val inError: Boolean,
    val message: String?,
    val mobileno: String?,
    val paymentid: Int,
    val planid: String?,
    val providerid: String?,
    val receipt: String?,
    val requestId: String?,
    val responseData: ResponseData,
    val subscriberid: String?,
    val subscribername: String?,
    val transactionpurpose: String?,
    var otpverify: String?
):ReferenceData()
{
    companion object CREATOR : Parcelable.Creator<OredoOMCredential> {
        override fun createFromParcel(parcel: Parcel): OredoOMCredential {
            // Each read must match its write position. The seventh value is an int that turns back
            // into inError, with any nonzero value meaning true. The fifteenth is responseData,
            // rebuilt by its own CREATOR.
            return OredoOMCredential(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                ResponseData.CREATOR.createFromParcel(parcel),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }
        override fun newArray(size: Int): Array<OredoOMCredential?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(amount)
        parcel.writeString(availabilityid)
        parcel.writeString(code)
        parcel.writeString(currency)
        parcel.writeString(email)
        parcel.writeString(gwprovider)
        parcel.writeInt(if (inError) 1 else 0)
        parcel.writeString(message)
        parcel.writeString(mobileno)
        parcel.writeInt(paymentid)
        parcel.writeString(planid)
        parcel.writeString(providerid)
        parcel.writeString(receipt)
        parcel.writeString(requestId)
        // The nested object writes its fields inline with no class name in front, so
        // createFromParcel must call ResponseData.CREATOR directly at this same position.
        responseData.writeToParcel(parcel,flags)
        parcel.writeString(subscriberid)
        parcel.writeString(subscribername)
        parcel.writeString(transactionpurpose)
        parcel.writeString(otpverify)
    }
}
