/*
 * Holds payment checkout details that Gson fills from JSON and that Android passes between
 * components as a Parcel. writeToParcel writes the fields in constructor order, and the CREATOR
 * companion reads them back in that same order. The two sequences must stay aligned whenever a
 * field is added, removed or moved.
 */
package com.api.model.payment.credentials

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.api.model.payment.ReferenceData
import com.google.gson.annotations.SerializedName

@Keep
data class CheckoutCredential(
    @SerializedName("amount")
    val amount: String?,
    @SerializedName(value = "availabilityid")
    val availabilityid: String?,
    @SerializedName("chargeid")
    var chargeid: String?,
    @SerializedName("confirmurl")
    val confirmurl: String?,
    @SerializedName("currency")
    val currency: String?,
    @SerializedName("email")
    val email: String?,
    @SerializedName("gwprovider")
    var gwprovider: String?,
    @SerializedName("mobileno")
    val mobileno: String?,
    @SerializedName("paymentid")
    val paymentid: Int?,
    @SerializedName("pgEnv")
    val pgEnv: String?,
    @SerializedName("planid")
    val planid: String?,
    @SerializedName("profileid")
    val providerid: String?,
    @SerializedName("receipt")
    val receipt: String?,
    @SerializedName("subscriberid")
    val subscriberid: String?,
    @SerializedName("subscribername")
    val subscribername: String?,
    @SerializedName("transactionpurpose")
    val transactionpurpose: String?,
    val priceclassid: String?,
    val objectid: String?,
    var success_url: String?,
    var failure_url: String?,
    var redirect_url: String?
)
    : ReferenceData() {
    companion object CREATOR : Parcelable.Creator<CheckoutCredential> {
        override fun createFromParcel(parcel: Parcel): CheckoutCredential {
            // Arguments follow constructor order, which matches the write order in writeToParcel.
            // Swapping two string reads would still compile but would put values into the wrong
            // fields.
            return CheckoutCredential(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                // a leading 0 marks a missing payment id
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
                parcel.readString()

            )
        }

        override fun newArray(size: Int): Array<CheckoutCredential?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Writes the current values, so later changes to the var fields such as chargeid, gwprovider
     * or the URLs are carried along.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(amount)

        parcel.writeString(availabilityid)
        parcel.writeString(chargeid)
        parcel.writeString(confirmurl)
        parcel.writeString(currency)
        parcel.writeString(email)
        parcel.writeString(gwprovider)
        parcel.writeString(mobileno)
        // Copying into a local lets the nullable property smart-cast to Int. For example, 42 is
        // written as 1 then 42 and read back as 42. Null is written as a single 0, and the reader
        // then reads no second int.
        val paymentid = this.paymentid
        if (paymentid == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(paymentid)
        }

        parcel.writeString(pgEnv)
        parcel.writeString(planid)
        parcel.writeString(providerid)
        parcel.writeString(receipt)
        parcel.writeString(subscriberid)
        parcel.writeString(subscribername)
        parcel.writeString(transactionpurpose)

        // These five fields must stay last to match the final five reads in createFromParcel.
        parcel.writeString(priceclassid)
        parcel.writeString(objectid)
        parcel.writeString(success_url)
        parcel.writeString(failure_url)
        parcel.writeString(redirect_url)
    }
}
