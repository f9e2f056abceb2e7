/*
 * Holds the fields of a PayPal payment as a data class that Gson maps through the SerializedName
 * keys, and that also passes between Android components as a Parcel. writeToParcel writes the
 * fields in constructor order, and CREATOR reads them back in that same order, so the two must
 * change together. paymentId is the only Int, and it carries a presence flag so that null survives
 * the round trip.
 */
package com.api.model.payment.credentials

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.api.model.payment.ReferenceData

import com.google.gson.annotations.SerializedName

@Keep
data class PayPalCredential(
    @SerializedName("amount") val amount: String?,
    @SerializedName("availabilityid") val availabilityId: String?,
    @SerializedName("clienttoken") val clientToken: String?,
    @SerializedName("confirmurl") val confirmUrl: String?,
    @SerializedName("currency") val currency: String?,
    @SerializedName("email") val email: String?,
    @SerializedName("gwprovider") val gwProvider: String?,
    @SerializedName("mobileno") val mobileNo: String?,
    @SerializedName("paymentid") val paymentId: Int?,
    @SerializedName("planid") val planId: String?,
    @SerializedName("providerId") val providerId: String?,
    @SerializedName("receipt") val receipt: String?,
    @SerializedName("subscriberid") val subscriberId: String?,
    @SerializedName("subscribername") val subscriberName: String?,
    @SerializedName("transactionpurpose") val transactionPurpose: String?,
    @SerializedName("payment_method_nonce") var paymentNonce: String?,
    @SerializedName("deviceData") var deviceData: String?
) : ReferenceData() {

    /**
     * writeString also carries null, so the String fields need no flag; the order of these writes
     * is the layout that createFromParcel expects.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(amount)
        out.writeString(availabilityId)
        out.writeString(clientToken)
        out.writeString(confirmUrl)
        out.writeString(currency)
        out.writeString(email)
        out.writeString(gwProvider)
        out.writeString(mobileNo)
        // presence flag first, then the value if present
        if (paymentId == null) {
            out.writeInt(0)
        } else {
            // For example, paymentId 42 writes 1 then 42, while null writes only 0.
            out.writeInt(1)
            out.writeInt(paymentId)
        }
        out.writeString(planId)
        out.writeString(providerId)
        out.writeString(receipt)
        out.writeString(subscriberId)
        out.writeString(subscriberName)
        out.writeString(transactionPurpose)
        out.writeString(paymentNonce)
        out.writeString(deviceData)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PayPalCredential> {
            override fun createFromParcel(parcel: Parcel): PayPalCredential {
                // The ninth argument reads the flag and reads a second int only when the flag is
                // nonzero, matching the one-int or two-int layout written above.
                return PayPalCredential(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
                )
            }

            // Returns an empty array of the requested size for reading typed arrays from a Parcel.
            override fun newArray(size: Int): Array<PayPalCredential?> {
                return arrayOfNulls(size)
            }
        }
    }
}
