/*
 * Carries a subscriber's payment details, amounts, OTP fields and nested response data as a
 * Gson-mapped model that can also travel through an Android Parcel. writeToParcel writes every
 * field in declaration order, and CREATOR.createFromParcel reads them back in that same order, so
 * both sides must change together whenever a field is added, removed or moved. Nullable integers
 * use a flag-then-value layout, while fields typed as non-null strings are read with a null
 * assertion.
 */
package com.api.model.payment.credentials

import android.os.Parcel
import android.os.Parcelable
import com.api.model.payment.ReferenceData
import com.google.gson.annotations.SerializedName

/**
 * Extends ReferenceData; gwprovider and otpverify are the only var fields, so they can be
 * reassigned after construction while the rest stay fixed.
 */
data class ZainKsaCredentials(
    @SerializedName("subscriberid")
    val subscriberid: String?,
    @SerializedName("paymentid")
    val paymentid: Int?,
    @SerializedName("providerid")
    val providerid: String?,
    @SerializedName("amount")
    val amount: Int?,
    @SerializedName("currency")
    val currency: String?,
    @SerializedName("gwprovider")
    var gwprovider:String?,
    @SerializedName("subscribername")
    val subscribername: String,
    @SerializedName("email")
    val email: String,
    @SerializedName("mobileno")
    val mobileno: String,
    @SerializedName("receipt")
    val receipt: String,
    @SerializedName("transactionpurpose")
    val transactionpurpose: String,
    @SerializedName("availabilityid")
    val availabilityid: String,
    @SerializedName("planid")
    val planid: String,
    @SerializedName("message")
    val message: String,
    @SerializedName("inError")
    val inError: Boolean,
    @SerializedName("requestId")
    val requestId: String,
    @SerializedName("code")
    val code: String,
    @SerializedName("otpId")
    val otpId: String,
    @SerializedName ("responseData")
    val responseData: ResponseData,
    var otpverify: String?

):ReferenceData() {
    /**
     * Strings are written directly because writeString accepts null, so subscriberid, providerid,
     * currency, gwprovider and otpverify may be null here.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(subscriberid)
            // Nullable ints are written as a presence flag followed by the value
            if (paymentid == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(paymentid)
            }
            writeString(providerid)
            // Same scheme as paymentid: an amount of 500 becomes the ints 1 then 500, while null
            // becomes a single 0, so the reader consumes one or two ints to match.
            if (amount == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(amount)
            }
            writeString(currency)
            writeString(gwprovider)
            writeString(subscribername)
            writeString(email)
            writeString(mobileno)
            writeString(receipt)
            writeString(transactionpurpose)
            writeString(availabilityid)
            writeString(planid)
            writeString(message)
            // inError is stored as the int 1 or 0, and the reader treats any nonzero value as
            // true.
            writeInt(if (inError) 1 else 0)
            writeString(requestId)
            writeString(code)
            writeString(otpId)
            // ResponseData writes its own fields inline at this point, and ResponseData.CREATOR
            // reads them back at the same position, between otpId and otpverify.
            responseData.writeToParcel(parcel, flags)
            writeString(otpverify)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ZainKsaCredentials> {
            // The eight strings from subscribername to message, plus requestId, code and otpId,
            // are read with !!, so a null read for any of them throws a NullPointerException here.
            override fun createFromParcel(parcel: Parcel) =
                ZainKsaCredentials(
                    parcel.readString(),
                    if (parcel.readInt() == 0)
                        null
                    else
                        parcel.readInt(),
                    parcel.readString(),
                    if (parcel.readInt() == 0)
                        null
                    else
                        parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    inError = parcel.readInt() != 0,
                    requestId = parcel.readString()!!,
                    code = parcel.readString()!!,
                    otpId = parcel.readString()!!,
                    responseData = ResponseData.CREATOR.createFromParcel(parcel),
                    otpverify = parcel.readString(),
                )
            // Returns a null-filled array of the requested size, as Parcelable.Creator requires.
            override fun newArray(size: Int): Array<ZainKsaCredentials?> = arrayOfNulls(size)
        }
    }
}
