/*
 * Carries Stripe payment details in a form that Gson can fill from JSON and that Android can pass
 * between components as a Parcelable subclass of ReferenceData. The JSON keys come from the
 * SerializedName annotations, while the Parcel form is a fixed sequence of values. writeToParcel
 * writes that sequence and the Parcel constructor reads it back, and CREATOR calls that
 * constructor. The two lists must stay in the same order.
 */
package com.api.model.payment.credentials

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.api.model.payment.ReferenceData
import com.google.gson.annotations.SerializedName

/**
 * Keep stops code shrinking from removing or renaming the fields. redirectUrl has no
 * SerializedName, so Gson maps it by its property name.
 */
@Keep
data class StripeCredentials(
    @SerializedName("subscriberid") var subscriberid: String? = null,
    @SerializedName("paymentid") var paymentid: Int? = null,
    @SerializedName("providerid") var providerid: String? = null,
    @SerializedName("amount") var amount: String? = null,
    @SerializedName("currency") var currency: String? = null,
    @SerializedName("gwprovider") var gwprovider: String? = null,
    @SerializedName("subscribername") var subscribername: String? = null,
    @SerializedName("email") var email: String? = null,
    @SerializedName("mobileno") var mobileno: String? = null,
    @SerializedName("receipt") var receipt: String? = null,
    @SerializedName("transactionpurpose") var transactionpurpose: String? = null,
    @SerializedName("availabilityid") var availabilityid: String? = null,
    @SerializedName("planid") var planid: String? = null,
    @SerializedName("recurringmode") var recurringmode: String? = null,
    @SerializedName("customerID") var customerID: String? = null,
    @SerializedName("checkoutUrl") var checkoutUrl: String? = null,
    @SerializedName("session_id") var session_id: String? = null,
    var redirectUrl: String? = null
) : ReferenceData() {
    /**
     * Lists every constructor property by name, including contact fields such as email and
     * mobileno.
     */
    override fun toString(): String {
        return "StripeCredentials(subscriberid=$subscriberid, paymentid=$paymentid, providerid=$providerid, amount=$amount, currency=$currency, gwprovider=$gwprovider, subscribername=$subscribername, email=$email, mobileno=$mobileno, receipt=$receipt, transactionpurpose=$transactionpurpose, availabilityid=$availabilityid, planid=$planid, recurringmode=$recurringmode, customerID=$customerID, checkoutUrl=$checkoutUrl, session_id=$session_id, redirectUrl=$redirectUrl)"
    }

    /**
     * Reads the values in exactly the order writeToParcel writes them. If one field is added or
     * moved on only one side, every later string is read into the wrong property. For example, a
     * paymentid of 42 is read as the flag 1 followed by 42, while a null paymentid takes up only
     * the single 0.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        // a leading flag of 0 marks a missing payment id
        if (parcel.readInt() == 0) null else parcel.readInt(),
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
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(subscriberid)
        // Copies the mutable property into a local value so the null check smart-casts it to Int
        // for writeInt.
        val paymentid = this.paymentid
        if (paymentid == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(paymentid)
        }
        // The remaining strings follow the constructor's parameter order, with redirectUrl last.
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
        parcel.writeString(recurringmode)
        parcel.writeString(customerID)
        parcel.writeString(checkoutUrl)
        parcel.writeString(session_id)
        parcel.writeString(redirectUrl)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where the Android Parcelable
         * framework looks it up.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<StripeCredentials> {
            override fun createFromParcel(parcel: Parcel): StripeCredentials {
                return StripeCredentials(parcel)
            }

            // Returns an array of the requested size with every slot null.
            override fun newArray(size: Int): Array<StripeCredentials?> {
                return arrayOfNulls(size)
            }
        }
    }
}
