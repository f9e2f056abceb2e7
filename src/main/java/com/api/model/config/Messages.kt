/*
 * Holds optional display strings for the purchase, coupon, login, lookup and pairing screens,
 * filled from JSON by Gson.
 */
package com.api.model.config

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Messages(
    @SerializedName("couponApplyButtonText") val couponApplyButtonText: String?,
    @SerializedName("couponPlaceHolderText") val couponPlaceHolderText: String?,
    @SerializedName("payButtonText") val payButtonText: String?,
    @SerializedName("purchaseOrText") val purchaseOrText: String?,
    @SerializedName("purchasePageTitleText") val purchasePageTitleText: String?,
    @SerializedName("lookupPlaceHolder") val lookupPlaceHolder: String?,
    @SerializedName("preLoginButtonText") val preLoginButtonText: String?,
    @SerializedName("start") val start: String?,
    @SerializedName("pairPinHint") val pairPinHint: String?,
    @SerializedName("pairPinSupportedDevices") val pairPinSupportedDevices: String?,
    val subscribeButtonText: String?,
    val paidMovie: String?,
    val paidEpisode: String?,
    val couponApplyMessage: String?
)
