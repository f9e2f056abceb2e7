/*
 * Holds a PayPal subscription credential whose properties Gson maps to and from the JSON keys
 * given in the annotations, and lets it travel inside an Android Parcel. writeToParcel and
 * CREATOR.createFromParcel must handle the same fields in the same order, which is the constructor
 * order. Adding, removing or reordering a property means changing both methods together, or every
 * later field will be read into the wrong slot.
 */
package com.api.model.payment.credentials

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.api.model.payment.ReferenceData
import com.google.gson.annotations.SerializedName

@Keep
data class PayPalSubCredential(
    @SerializedName("amount")
    val amount: String?,
    @SerializedName("availabilityid")
    val availabilityId: String?,
    @SerializedName("subscriptionid")
    val subscriptionid: String?,
    @SerializedName("currency")
    val currency: String?,
    @SerializedName("email")
    val email: String?,
    @SerializedName("gwprovider")
    val gwProvider: String?,
    @SerializedName("mobileno")
    val mobileNo: String? = null,
    @SerializedName("paymentid")
    val paymentId: Int?,
    @SerializedName("planid")
    val planId: String?,
    @SerializedName("providerid")
    val providerId: String?,
    @SerializedName("receipt")
    val receipt: String?,
    @SerializedName("subscriberid")
    val subscriberId: String?,
    @SerializedName("subscribername")
    val subscriberName: String?,
    @SerializedName("transactionpurpose")
    val transactionPurpose: String?,
    @SerializedName("approveUrl")
    var approveUrl: String? = ""
) : ReferenceData(),
    Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(amount)
        parcel.writeString(availabilityId)
        parcel.writeString(subscriptionid)
        parcel.writeString(currency)
        parcel.writeString(email)
        parcel.writeString(gwProvider)
        parcel.writeString(mobileNo)
        // A Parcel has no null Int, so a flag is written first: paymentId 42 writes 1 then 42,
        // while null writes only 0.
        if (paymentId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(paymentId)
        }
        parcel.writeString(planId)
        parcel.writeString(providerId)
        parcel.writeString(receipt)
        parcel.writeString(subscriberId)
        parcel.writeString(subscriberName)
        parcel.writeString(transactionPurpose)
        // approveUrl goes last, so it matches the final readString in createFromParcel.
        parcel.writeString(approveUrl)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PayPalSubCredential> {
            // Each read call consumes the next value, so the argument order here must match the
            // write order exactly.
            override fun createFromParcel(parcel: Parcel): PayPalSubCredential {
                return PayPalSubCredential(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    // presence flag, then the value when present
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
                )
            }

            // The array starts with every slot null, to be filled by the Parcel machinery.
            override fun newArray(size: Int): Array<PayPalSubCredential?> {
                return arrayOfNulls(size)
            }
        }
    }
}
