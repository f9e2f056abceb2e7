/*
 * Holds one bill summary as Gson maps it from JSON keys named by @SerializedName. Every field is
 * nullable, so an absent key stays null; billFrom, billTo and paidOn become Date, while the rest
 * stay raw strings.
 */
package com.api.model.bill

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * Kept from code shrinking, since Gson fills the class by reflection.
 */
@Keep
data class Bill(
    @SerializedName("billfrom")val billFrom: Date?,
    @SerializedName("billid")val billId: String?,
    @SerializedName("billstatus")val billStatus: String?,
    @SerializedName("billto")val billTo: Date?,
    @SerializedName("created")val created: String?,
    @SerializedName("currency")val currency: String?,
    @SerializedName("duedate")val dueDate: String?,
    @SerializedName("gracedate")val graceDate: String?,
    @SerializedName("invoiceamount")val invoiceAmount: String?,
    @SerializedName("invoiceid")val invoiceId: String?,
    @SerializedName("paidon")val paidOn: Date?,
    @SerializedName("paymentid")val paymentId: String?,
    @SerializedName("updatedon")val updatedOn: String?
)
