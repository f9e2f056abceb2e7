/*
 * Holds the fields of a Zain Jordan payment request, mapped to JSON keys by Gson's SerializedName,
 * and lets the object travel through an Android Parcel. writeToParcel writes the fields in a fixed
 * order, and CREATOR.createFromParcel reads them back in that same order. Any field that is added,
 * removed or moved must change in both places, or later reads shift onto the wrong fields.
 */
package com.api.model.payment.credentials

import android.os.Parcel
import android.os.Parcelable

import com.api.model.payment.ReferenceData

import com.google.gson.annotations.SerializedName

/**
 * Every property is a nullable var that defaults to null, so a key missing from the JSON leaves
 * that property null.
 */
data class ZainJordanCredentials(
        @SerializedName("subscriberid") var subscriberid:String?=null,
        @SerializedName("paymentid") var paymentid:Int?=null,
        @SerializedName("providerid") var providerid:String?=null,
        @SerializedName("amount") var amount:String?=null,
        @SerializedName("currency") var currency:String?=null,
        @SerializedName("gwprovider") var gwprovider:String?=null,
        @SerializedName("subscribername") var subscribername:String?=null,
        @SerializedName("email") var email:String?=null,
        @SerializedName("mobileno") var mobileno:String?=null,
        @SerializedName("receipt") var receipt:String?=null,
        @SerializedName("transactionpurpose") var transactionpurpose:String?=null,
        @SerializedName("availabilityid") var availabilityid:String?=null,
        @SerializedName("planid") var planid:String?=null,
        @SerializedName("recurringmode") var recurringmode:String?=null,
        @SerializedName("checkoutUrl") var checkoutUrl:String?=null
) : ReferenceData() {

    override fun writeToParcel(output: Parcel, flags: Int) = with(output) {
        writeString(subscriberid)
        // A presence flag precedes the nullable payment id
        val id = paymentid
        // With paymentid = 42 the parcel gets 1 and then 42, but with null it gets only 0, so the
        // reader must check the flag before reading a value.
        if (id == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(id)
        }
        writeString(providerid)
        writeString(amount)
        writeString(currency)
        writeString(gwprovider)
        writeString(subscribername)
        writeString(email)
        writeString(mobileno)
        writeString(receipt)
        writeString(transactionpurpose)
        writeString(availabilityid)
        writeString(planid)
        writeString(recurringmode)
        // This is the fifteenth value written, and it matches the fifteenth constructor argument
        // read in createFromParcel.
        writeString(checkoutUrl)
    }


    companion object CREATOR : Parcelable.Creator<ZainJordanCredentials> {
        /**
         * Kotlin evaluates arguments left to right, so each readString or readInt consumes the
         * next value in the order writeToParcel wrote them.
         */
        override fun createFromParcel(parcel: Parcel): ZainJordanCredentials = ZainJordanCredentials(
                parcel.readString(),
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
                parcel.readString()
        )
        /**
         * Returns an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<ZainJordanCredentials?> = arrayOfNulls(size)
    }

}
