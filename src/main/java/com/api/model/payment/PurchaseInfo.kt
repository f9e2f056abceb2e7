/*
 * Holds the pricing of one purchase as Gson-mapped fields. Each lowercase JSON key is bound to a
 * camel-case property through SerializedName, and every property is nullable.
 */
package com.api.model.payment

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * The amount, discount, creditBalance and finalAmount values are stored separately. Nothing here
 * derives finalAmount from the others.
 */
data class PurchaseInfo(
    @SerializedName("objectid") val objectId: String?,
    @SerializedName("availabilityid") val availabilityId: String?,
    @SerializedName("priceclassid") val priceClassId: String?,
    @SerializedName("currency") val currency: String?,
    @SerializedName("amount") val amount: Double?,
    @SerializedName("discount") val discount: Double?,
    @SerializedName("creditbalance") val creditBalance: Double?,
    @SerializedName("expiry") val expiry: Date?,
    @SerializedName("purchasetype") val purchaseType: String?,
    @SerializedName("couponid") val couponId: String?,
    @SerializedName("finalamount") val finalAmount: Double?
)
