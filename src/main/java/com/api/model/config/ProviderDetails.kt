/*
 * Holds the provider configuration read from JSON, with Gson matching each JSON key through its
 * SerializedName annotation rather than the Kotlin property name. Most properties are nullable, so
 * a key absent from the JSON leaves that property null. Several values are maps of strings keyed
 * by strings, one is a list of theme names, and two are the nested BaseUrls and Social objects.
 */
package com.api.model.config

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Keep stops code shrinking from removing or renaming the class, since Gson fills it by
 * reflection. Each JSON key is fixed by its annotation, so properties such as chromeCastAppId or
 * baseUrls can be renamed in Kotlin without changing the key they read.
 */
@Keep
data class ProviderDetails(
    @SerializedName("authenticationURL") val authenticationURL: String?,
    @SerializedName("baseURL") val baseURL: String?,
    @SerializedName("chromecastAppId") val chromeCastAppId: String?,
    @SerializedName("defaultLanguage") val defaultLanguage: String?,
    @SerializedName("defaultTheme") val defaultTheme: String?,
    @SerializedName("drmLicenseUrl") val drmLicenseUrl: String?,
    @SerializedName("faqUrl") val faqUrl: Map<String, String>?,
    @SerializedName("faqWebPageUrl") val faqWebPageUrl: Map<String, String>?,
    @SerializedName("fbShareUrl") val fbShareUrl: String?,
    @SerializedName("googleShareUrl") val googleShareUrl: String?,
    @SerializedName("privacyPolicyUrl") val privacyPolicyUrl: Map<String, String>?,
    @SerializedName("playerWatermark") val playerWatermark: Map<String, String>?,
    @SerializedName("providerId") val providerId: String?,
    @SerializedName("pushNotificationPrefix") val pushNotificationPrefix: String?,
    @SerializedName("supportMail") val supportMail: String?,
    @SerializedName("termsConditionsUrl") val termsConditionsUrl: Map<String, String>?,
    @SerializedName("themeList") val themeList: List<String>?,
    @SerializedName("twitterShareUrl") val twitterShareUrl: String?,
    @SerializedName("baseURLs") val baseUrls: BaseUrls,
    @SerializedName("social") val social: Social?,
    @SerializedName("aboutText") val aboutText: Map<String, String>?,
    @SerializedName("website") val website : String,
    @SerializedName("endPoint") val endPoint : String,
    @SerializedName("deeplinkWebsite") val deepLinkWebsite : String?,
    @SerializedName("inAppRating") val inAppRating: Boolean?,
    @SerializedName("ratingInterval") val ratingInterval: Long?,
    @SerializedName("fingerprintInterval") val fingerprintInterval: Long?,
    @SerializedName("kidsRestrictionAge") val kidsRestrictionAge: Int?
)
