/*
 * Holds payment-gateway credential fields that Gson maps from lower-case JSON keys, and passes
 * them between Android components as a Parcelable. writeToParcel writes the fields in a fixed
 * order, and CREATOR.createFromParcel reads them back in that same order, so the two must be
 * changed together. Nullable strings are written directly, while the Int and enum fields are
 * written after a 0/1 presence flag.
 */
package com.api.model.payment.credentials

import android.os.Parcel
import android.os.Parcelable

import com.api.model.payment.ReferenceData
import com.api.model.payment.TransactionPurpose

import com.google.gson.annotations.SerializedName

/**
 * Every property defaults to null, so Gson or the creator may leave any of them out; paymentUrl is
 * the only var and can be reassigned after construction.
 */
data class StcBahrainCredential(
        @SerializedName(value = "amount") val amount: String? = null,
        @SerializedName(value = "availabilityid") val availabilityId: String? = null,
        @SerializedName(value = "currency") val currency: String? = null,
        @SerializedName(value = "email") val email: String? = null,
        @SerializedName(value = "gwprovider") val gwProvider: String? = null,
        @SerializedName(value = "mobileno") val mobileNo: String? = null,
        @SerializedName(value = "paymentid") val paymentId : Int? = null,
        @SerializedName(value = "paymenturl") var paymentUrl : String? = null,
        @SerializedName(value = "pgEnv") val pgEnv : String? = null,
        @SerializedName(value = "planid") val planId: String? = null,
        @SerializedName(value = "providerid") val providerId : String? = null,
        @SerializedName(value = "receipt") val receipt : String? = null,
        @SerializedName(value = "subscriberid") val subscriberId: String? = null,
        @SerializedName(value = "subscribername") val subscriberName: String? = null,
        @SerializedName(value = "transactionpurpose") val transactionPurpose: TransactionPurpose? = null

        ): ReferenceData() {

    /**
     * The write order here is the read order in createFromParcel. A new field needs a write and a
     * read at the same position, or every later read takes the wrong value.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(amount)
        parcel.writeString(availabilityId)
        parcel.writeString(currency)
        parcel.writeString(email)
        parcel.writeString(gwProvider)
        parcel.writeString(mobileNo)
        // Presence flag, then the value
        if (paymentId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(paymentId)
        }
        parcel.writeString(paymentUrl)
        parcel.writeString(pgEnv)
        parcel.writeString(planId)
        parcel.writeString(providerId)
        parcel.writeString(receipt)
        parcel.writeString(subscriberId)
        parcel.writeString(subscriberName)
        // The enum is written by its constant name rather than its ordinal. It is read back with
        // enumValueOf, which throws if the name is not a TransactionPurpose constant.
        if (transactionPurpose == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(transactionPurpose.name)
        }

    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<StcBahrainCredential?> = object : Parcelable.Creator<StcBahrainCredential?> {

            override fun createFromParcel(parcel: Parcel): StcBahrainCredential {
                // For paymentId = null the flag is 0, so takeIf yields null and the second readInt
                // is skipped, which keeps paymentUrl next in line. For paymentId = 7 the parcel
                // holds 1 then 7, and the run block returns 7.
                return StcBahrainCredential(
                        amount = parcel.readString(),
                        availabilityId = parcel.readString(),
                        currency = parcel.readString(),
                        email = parcel.readString(),
                        gwProvider = parcel.readString(),
                        mobileNo = parcel.readString(),
                        paymentId = parcel.readInt().takeIf { it != 0 }?.run { parcel.readInt() },
                        paymentUrl = parcel.readString(),
                        pgEnv = parcel.readString(),
                        planId = parcel.readString(),
                        providerId = parcel.readString(),
                        receipt = parcel.readString(),
                        subscriberId = parcel.readString(),
                        subscriberName = parcel.readString(),
                        transactionPurpose = parcel.readInt().takeIf { it != 0 }?.run { enumValueOf<TransactionPurpose>(parcel.readString()!!) }

                )
            }

            // Returns an array of the requested size with every slot null.
            override fun newArray(size: Int): Array<StcBahrainCredential?> {
                return arrayOfNulls(size)
            }
        }
    }
}
