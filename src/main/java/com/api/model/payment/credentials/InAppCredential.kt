/*
 * Holds an in-app payment credential that Gson fills from lower-case JSON keys and that Android
 * can pass between components as a Parcelable. writeToParcel writes all fifteen properties in
 * constructor order, and CREATOR reads them back in that same order, so the two must always change
 * together. The nullable Int and enum are framed by a 0/1 presence flag, while strings rely on the
 * null handling of Parcel's writeString and readString.
 */
package com.api.model.payment.credentials

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.api.model.payment.ReferenceData
import com.api.model.payment.TransactionPurpose
import com.google.gson.annotations.SerializedName

/**
 * Keep stops code shrinking from removing or renaming this class, which Gson only reaches through
 * reflection.
 */
@Keep
data class InAppCredential
    /**
     * Every parameter defaults to null, so Kotlin also emits a no-argument constructor, and any
     * JSON key that is missing leaves its property null.
     */
    constructor(
        @SerializedName(value = "subscriberid") val subscriberId: String? = null,
        @SerializedName(value = "paymentid") val paymentId: Int? = null,
        @SerializedName(value = "providerId") val providerId: String? = null,
        @SerializedName(value = "amount") val amount: String? = null,
        @SerializedName(value = "currency") val currency: String? = null,
        @SerializedName(value = "gwprovider") val gwProvider: String? = null,
        @SerializedName(value = "subscribername") val subscriberName: String? = null,
        @SerializedName(value = "email") val email: String? = null,
        @SerializedName(value = "mobileno") val mobileNo: String? = null,
        @SerializedName(value = "receipt") val receipt: String? = null,
        @SerializedName(value = "transactionpurpose") val transactionPurpose: TransactionPurpose? = null,
        @SerializedName(value = "availabilityid") val availabilityId: String? = null,
        @SerializedName(value = "planid") val planId: String? = null,
        @SerializedName(value = "pgEnv") val pgEnv: String? = null,
        @SerializedName(value = "confirmurl") val confirmUrl: String? = null,
    ) : ReferenceData() {

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(subscriberId)
            // Nullable values are prefixed with a presence flag
            if (paymentId == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                // For example, paymentId 42 writes 1 then 42, while null writes only 0.
                out.writeInt(paymentId)
            }
            out.writeString(providerId)
            out.writeString(amount)
            out.writeString(currency)
            out.writeString(gwProvider)
            out.writeString(subscriberName)
            out.writeString(email)
            out.writeString(mobileNo)
            out.writeString(receipt)
            if (transactionPurpose == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                // The enum travels by constant name and is rebuilt with valueOf, so the reading
                // side must have a constant with exactly that name.
                out.writeString(transactionPurpose.name)
            }
            out.writeString(availabilityId)
            out.writeString(planId)
            out.writeString(pgEnv)
            out.writeString(confirmUrl)
        }

        // Builds the same name=value layout that a generated data-class toString would produce,
        // covering every property.
        override fun toString(): String {
            return buildString {
                append("InAppCredential(")
                append("subscriberId=$subscriberId, ")
                append("paymentId=$paymentId, ")
                append("providerId=$providerId, ")
                append("amount=$amount, ")
                append("currency=$currency, ")
                append("gwProvider=$gwProvider, ")
                append("subscriberName=$subscriberName, ")
                append("email=$email, ")
                append("mobileNo=$mobileNo, ")
                append("receipt=$receipt, ")
                append("transactionPurpose=$transactionPurpose, ")
                append("availabilityId=$availabilityId, ")
                append("planId=$planId, ")
                append("pgEnv=$pgEnv, ")
                append("confirmUrl=")
                append("$confirmUrl)")
            }
        }

        companion object {
            /**
             * JvmField exposes CREATOR as a static field, which is where the Parcelable machinery
             * looks for it.
             */
            @JvmField
            val CREATOR: Parcelable.Creator<InAppCredential> = object : Parcelable.Creator<InAppCredential> {
                override fun createFromParcel(parcel: Parcel): InAppCredential {
                    // Kotlin evaluates these arguments left to right, so each read consumes the
                    // next value in write order; a flag of 0 skips the extra readInt or readString
                    // entirely.
                    return InAppCredential(parcel.readString(), if (parcel.readInt() == 0) null else parcel.readInt(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), if (parcel.readInt() != 0) TransactionPurpose.valueOf(parcel.readString()!!) else null, parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString())
                }

                override fun newArray(size: Int): Array<InAppCredential?> {
                    // Returns an array of the requested size with every slot null.
                    return arrayOfNulls(size)
                }
            }
        }
    }
