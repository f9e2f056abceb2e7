/*
 * Holds the fields of a payment or subscription request for one provider. Gson maps each property
 * to the JSON key in its @SerializedName, and @Parcelize lets the object be passed through an
 * Android Parcel. Every property is nullable, and only gwprovider and otpverify are var, so those
 * two can be set after construction. otpverify has no @SerializedName, so Gson uses its property
 * name as the key, while telcoMobileNo maps to the capitalised key "TelcoMobileNo".
 */
package com.api.model.payment.credentials

import com.api.model.payment.ReferenceData
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * The generated Parcelable code writes and reads all 23 primary-constructor properties in
 * declaration order. paymentid is the only non-String property and goes through the parcel as a
 * nullable Int.
 */
@Parcelize
data class EtisaletUaeCredentials(
    @SerializedName("subscriberid")
    val subscriberid:String?,
    @SerializedName("paymentid")
    val paymentid:Int?,
    @SerializedName("providerid")
    val providerid:String?,
    @SerializedName("amount")
    val amount:String?,
    @SerializedName("currency")
    val currency:String ?,
    @SerializedName("gwprovider")
    var gwprovider:String?,
    @SerializedName("subscribername")
    val subscribername:String?,
    @SerializedName("email")
    val email:String ?,
    @SerializedName("mobileno")
    val mobileno:String ?,
    @SerializedName("receipt")
    val receipt:String ?,
    @SerializedName("transactionpurpose")
    val transactionpurpose:String ?,
    @SerializedName("availabilityid")
    val availabilityid:String ?,
    @SerializedName("planid")
    val planid:String ?,
    @SerializedName("recurringmode")
    val recurringmode:String ?,
    @SerializedName("user")
    val user:String ?,
    @SerializedName("password")
    val password:String ?,
    @SerializedName("msisdn")
    val msisdn:String ?,
    @SerializedName("packageId")
    val packageId:String ?,
    @SerializedName("txnid")
    val txnid:String ?,
    @SerializedName("channel")
    val channel:String ?,
    @SerializedName("sourceIP")
    val sourceIP:String ?,
    @SerializedName("TelcoMobileNo")
    val telcoMobileNo:String ?,
    var otpverify:String ?
):ReferenceData(){
    /**
     * Lists each constructor property by hand, so any new property must be added here or it will
     * not appear in the output.
     */
    override fun toString(): String {
        // String templates print null properties as the word null, so a missing paymentid shows as
        // "paymentid=null".
        return "EtisaletUaeCredentials(" +
                "subscriberid=$subscriberid, " +
                "paymentid=$paymentid, " +
                "providerid=$providerid, " +
                "amount=$amount, " +
                "currency=$currency, " +
                "gwprovider=$gwprovider, " +
                "subscribername=$subscribername, " +
                "email=$email, " +
                "mobileno=$mobileno, " +
                "receipt=$receipt, " +
                "transactionpurpose=$transactionpurpose, " +
                "availabilityid=$availabilityid, " +
                "planid=$planid, " +
                "recurringmode=$recurringmode, " +
                "user=$user, " +
                "password=$password, " +
                "msisdn=$msisdn, " +
                "packageId=$packageId, " +
                "txnid=$txnid, " +
                "channel=$channel, " +
                "sourceIP=$sourceIP, " +
                "telcoMobileNo=$telcoMobileNo, " +
                "otpverify=$otpverify)"
    }
}
