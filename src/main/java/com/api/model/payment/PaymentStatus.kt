/*
 * Holds one payment's details as Gson reads them from JSON or writes them to it. Every property is
 * nullable and defaults to null, so a key missing from the JSON leaves its property null.
 */
package com.api.model.payment

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.util.Date

@Keep
data class PaymentStatus(
    @SerializedName("amount")
    val amount: Int? = null,
    @SerializedName("created")
    val created: Date? = null,
    @SerializedName("currency")
    val currency: String? = null,
    @SerializedName("devicetype")
    val deviceType: String? = null,
    @SerializedName("errorcode")
    val errorCode: Int? = null,
    @SerializedName("gwprovider")
    val gwProvider: String? = null,
    @SerializedName("initiatedby")
    val initiatedBy: String? = null,
    @SerializedName("paidon")
    val paidOn: Date? = null,
    @SerializedName("paymentid")
    val paymentId: Int? = null,
    @SerializedName("paymentstatus")
    val paymentStatus: String? = null,
    @SerializedName("reason")
    val reason: String? = null,
    @SerializedName("transactionid")
    val transactionId: String? = null,
    @SerializedName("transactionmode")
    val transactionMode: String? = null,
    @SerializedName("transactionpurpose")
    val transactionPurpose: String? = null,
    @SerializedName("transactionstatus")
    val transactionStatus: String? = null,
    @SerializedName("updatedby")
    val updatedBy: String? = null,
    @SerializedName("updatedon")
    val updatedOn: String? = null,
    @SerializedName("referenceid")
    val referenceId: String? = null,
    val success_url: String? = null,
    val failure_url: String? = null,
    val redirect_url: String? = null
)
