package com.api.model.config

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 *     If any feature have to enable or disable then set its value to true or false
 */
@Keep
data class FeatureEnabled(
    @SerializedName("adEnabled")
    val adEnabled: Boolean?,
    @SerializedName("CRM")
    val crm: Boolean?,
    @SerializedName("chromeCastEnabled")
    val chromeCastEnabled: Boolean?,
    @SerializedName("kidsMode")
    val kidsMode: Boolean?,
    @SerializedName("payment")
    val payment: Boolean?,
    @SerializedName("pinBasedLogin")
    val pinBasedLogin: Boolean?,
    @SerializedName("purchase")
    val purchase: Boolean?,
    @SerializedName("rental")
    val rental: Boolean?,
    @SerializedName("subscription")
    val subscription: Boolean?,
    @SerializedName("userProfile")
    val userProfile: Boolean?,
    @SerializedName("isLoginFirst")
    val isLoginFist: Boolean,
    @SerializedName("offlineMode")
    val offlineMode: Boolean,
    @SerializedName("ageRange")
    val ageRange: Boolean?,
    @SerializedName("gLoginEnabled")
    val gLoginEnabled: Boolean?,
    @SerializedName("fLoginEnabled")
    val fLoginEnabled: Boolean?,
    @SerializedName("firework")
    val firework: Boolean = false,
    @SerializedName("contentShareEnabled")
    val contentShareEnabled: Boolean?,
    @SerializedName("addDevice")
    val addDevice: Boolean?,

    @SerializedName("hasCouponEnabled")
    val hasCouponEnabled: Boolean?,
    @SerializedName("hasMultiProfiles")
    val hasMultiProfiles: Boolean?, //for multi profile enable/disable from backend
    @SerializedName("hasMyBills")
    val hasMyBills: Boolean?, //for my bills enable/disable from backend
    @SerializedName("hasMyDevices")
    val hasMyDevices: Boolean?, //for my devices enable/disable from backend
    @SerializedName("hasMyPlans")
    val hasMyPlans: Boolean?, // for my plans enable/disable from backend
    @SerializedName("hasMyPurchases")
    val hasMyPurchases: Boolean?, //for my Purchases enable/disable from backend
    @SerializedName("hasWalkthrough")
    val hasWalkThrough: Boolean?, // for welcome slider to show and hide
    @SerializedName("inappRating")
    val inappRating: Boolean?, //for Rating enable/disable from backend


    @SerializedName("stcEnabled")
    val stcEnabled: Boolean?,


    @SerializedName("ooredooEnabled")
    val ooredooEnabled: Boolean?,

    @SerializedName("hasFingerPrint")
    val hasFingerPrint: Boolean?,

    //This config used for duUae
    @SerializedName("duUaeEnabled")
    val duUaeEnabled: Boolean?,

    //This config used for sandbox checkout
    @SerializedName("checkoutPgEnvSandbox")
    val checkoutPgEnvSandbox: Boolean?,

    //This config used to enable and disable OTP verification.
    @SerializedName("isOtpEnabled")
    val isOtpEnabled: Boolean?,


    @SerializedName("configColorChange")
    val configColorChange: Boolean?,

    @SerializedName("resendCaptcha")
    val resendCaptcha: Boolean? = false,

    @SerializedName("forgotPasswordCaptcha")
    val forgotPasswordCaptcha: Boolean? = false,

    @SerializedName("loginCaptcha")
    val loginCaptcha: Boolean? = false,

    @SerializedName("signupCaptcha")
    val signupCaptcha: Boolean? = false,

    @SerializedName("subscribeNowEnable")
    val subscribeNowEnable:Boolean? = false,

    @SerializedName("isConcurrencyEnabled")
    val isConcurrencyEnabled:Boolean?,

    @SerializedName("isDeleteAccountEnabled")
    val isDeleteAccountEnabled:Boolean?,

    @SerializedName("isAccountUpdateEnabled")
    val isAccountUpdateEnabled:Boolean?,

    @SerializedName("isPlayerWatermarkEnabled")
    val isPlayerWatermarkEnabled: Boolean?, // for player watermark

    @SerializedName("isPinPairingNewDesign")
    val isPinPairingNewDesign: Boolean?, //for pin pairing new ui

    @SerializedName("loadFaqFromWebView")
    val loadFaqFromWebView: Boolean?,

    @SerializedName("isDeckingConfigEnabled")
    var isDeckingConfigEnabled: Boolean?, //decking config

    @SerializedName("showContentTitle")
    var showContentTitle: Boolean?,

    @SerializedName("showCastCrew")
    var showCastCrew: Boolean?,

    @SerializedName("isSubscriptionDownload")
    var isSubscriptionDownload: Boolean?,

    @SerializedName("isParentalControlEnabled")
    var isParentalControlEnabled: Boolean?,

    @SerializedName("restrictCheckoutPaypal")
    val restrictCheckoutPaypal: Boolean?, // for paypal checkout restriction

    @SerializedName("isMandatoryLogin")
    val isMandatoryLogin: Boolean,

    @SerializedName("hasPopularSearch")
    val hasPopularSearch: Boolean, // for popular search visibility

    @SerializedName("hasRelatedEnabledGuestRegistered")
    val hasRelatedEnabledGuestRegistered: Boolean, // for related content option for regular user

    @SerializedName("hasCategoryRestriction")
    val hasCategoryRestriction: Boolean, // for category option to show/hide

    @SerializedName("hasShowPlanExpiry")
    val hasShowPlanExpiry: Boolean, // for showing plan expiry on my plan

)
