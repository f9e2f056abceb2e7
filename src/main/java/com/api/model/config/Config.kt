/*
 * Holds the app's remote configuration as parsed by Gson, with each property tied by
 * @SerializedName to its JSON key, so the Kotlin name can differ from the key (defaultPageSize
 * reads "defaultpageSize", minDeviceVisible reads "min_device_count"). Most properties are
 * nullable, and callers read them directly. getMessage resolves the localized Messages entry for a
 * language code from messagesList. toString is written by hand to describe every property.
 */
package com.api.model.config

import androidx.annotation.Keep
import com.api.model.payment.PaymentMethods
import com.google.gson.annotations.SerializedName
import java.util.Locale

@Keep
data class Config(
    @SerializedName("apiUtilities") val apiUtilities: ApiUtilities?,
    @SerializedName("countryListUrl") val countryListUrl: String?,
    @SerializedName("appLogo") val appLogo: String?,
    @SerializedName("appName") val appName: Map<String, String>?,
    @SerializedName("appPlatform") val appPlatform: AppPlatform?,
    @SerializedName("defaultpageSize") val defaultPageSize: Int?,
    @SerializedName("defaultProfileCount") val defaultProfileCount: Int?,
    @SerializedName("featureEnabled") val featureEnabled: FeatureEnabled?,
    @SerializedName("menu") val menu: List<Menu>?,
    @SerializedName("messagesList") val messagesList: MutableMap<String, Messages>?,
    @SerializedName("providerDetails") val providerDetails: ProviderDetails?,
    @SerializedName("screens") val screens: List<Screen>?,
    @SerializedName("min_device_count") val minDeviceVisible: Int = 3,
    @SerializedName("contentAdvisoryDelay") val contentAdvisoryDelay: Int? = null,
    @SerializedName("paymentMethods") val paymentMethods: List<PaymentMethods>,
    @SerializedName("promotions") val promotions: Promotion?,
    @SerializedName("planPrice") val planPrice: List<PlanPrice>?,
    @SerializedName("topMenu") val topMenu: List<Menu>?,
    @SerializedName("planBenefits") val planBenefits: Map<String, List<String>>? = hashMapOf(),
    @SerializedName("planTags") val planTags: Map<String, Map<String, String>>?,
    @SerializedName("offers") val offers: Map<String, Map<String, String>>?,
    @SerializedName("inAppProduct") val inAppProduct: Map<String, String>?,
    @SerializedName("contentTags") val contentTags: Map<String, Map<String, String>>?,
    @SerializedName("contentTypeTags") val contentTypeTags: Map<String, Map<String, String>>?,
    @SerializedName("colorThemes") val colorThemes: Map<String, Map<String, String>>?,
    @SerializedName("pgRatings") val pgRatings: List<String>?,
    @SerializedName("planPosition") val planPosition: Int?,
    @SerializedName("ticketCategories") val ticketCategories: List<TicketCategories>?,
    @SerializedName("cancellationReasons") val cancellationReasons: List<Map<String, String>>?,
    @SerializedName("indirectCancellationGateways") val indirectCancellationGateways: List<IndirectCancellation>?,
    @SerializedName("serverDown") val serverDown: ServerDown?,
    @SerializedName("payment_init_delay") val payment_init_delay: Long?,
    @SerializedName("introductoryOffers") val introductoryOffers: Map<String, Map<String, String>>?,
    @SerializedName("FAQRedirections") val FAQRedirections: List<Map<String, String>>,
    @SerializedName("plansConfigurations") var plansConfigurations: Map<String, Map<String, Map<String, String>>>?,
    @SerializedName("castnCrewRoles") var castnCrewRoles: Map<String, Map<String, String>>?,
    @SerializedName("planVisibilityCountries") val planVisibilityCountries: List<String>?,
    @SerializedName("razorpayLegalName") val razorpayLegalName: String?,
    @SerializedName("planMessage") val planMessage: Map<String, String>?,
    @SerializedName("EpgStartDate") val EpgStartDate: String?,
    @SerializedName("EpgEndDate") val EpgEndDate: String?,
    @SerializedName("videoResolutions") val videoResolutions: Map<String, Map<String, String>>?,
    @SerializedName("stripeUrl") val stripeUrl: String?
) {
    // Falls back to the "default" entry when there are no messages for the language.
    fun getMessage(languageCode: String): Messages? {
        // A missing messagesList returns null at once, so the "default" fallback below only
        // applies when the map itself exists.
        val messagesList = messagesList ?: return null
        // Lowercasing with a fixed Locale.ENGLISH keeps the key stable on any device locale: "EN"
        // becomes "en", and "ID" stays "id" instead of the Turkish-locale "ıd". No other
        // normalizing happens, so "en-US" looks up "en-us" rather than "en". If neither that key
        // nor "default" is present, the result is null.
        return messagesList[languageCode.lowercase(Locale.ENGLISH)] ?: messagesList["default"]
    }

    // Lists all 43 constructor properties in declaration order, in the same "Config(name=value,
    // ...)" shape a data class generates. A new constructor property needs a matching label and
    // append pair here, or it will not appear in the text.
    override fun toString(): String {
        // run returns the builder produced by the last append, and the trailing toString turns it
        // into the result. Null properties print as "null", and nested objects use their own
        // toString.
        return StringBuilder().run {
            append("Config(apiUtilities=")
            append(apiUtilities)
            append(", countryListUrl=")
            append(countryListUrl)
            append(", appLogo=")
            append(appLogo)
            append(", appName=")
            append(appName)
            append(", appPlatform=")
            append(appPlatform)
            append(", defaultPageSize=")
            append(defaultPageSize)
            append(", defaultProfileCount=")
            append(defaultProfileCount)
            append(", featureEnabled=")
            append(featureEnabled)
            append(", menu=")
            append(menu)
            append(", messagesList=")
            append(messagesList)
            append(", providerDetails=")
            append(providerDetails)
            append(", screens=")
            append(screens)
            // The label uses the Kotlin name minDeviceVisible, not the JSON key, so the text
            // cannot be matched back to the raw JSON by key.
            append(", minDeviceVisible=")
            append(minDeviceVisible)
            append(", contentAdvisoryDelay=")
            append(contentAdvisoryDelay)
            append(", paymentMethods=")
            append(paymentMethods)
            append(", promotions=")
            append(promotions)
            append(", planPrice=")
            append(planPrice)
            append(", topMenu=")
            append(topMenu)
            append(", planBenefits=")
            append(planBenefits)
            append(", planTags=")
            append(planTags)
            append(", offers=")
            append(offers)
            append(", inAppProduct=")
            append(inAppProduct)
            append(", contentTags=")
            append(contentTags)
            append(", contentTypeTags=")
            append(contentTypeTags)
            append(", colorThemes=")
            append(colorThemes)
            append(", pgRatings=")
            append(pgRatings)
            append(", planPosition=")
            append(planPosition)
            append(", ticketCategories=")
            append(ticketCategories)
            append(", cancellationReasons=")
            append(cancellationReasons)
            append(", indirectCancellationGateways=")
            append(indirectCancellationGateways)
            append(", serverDown=")
            append(serverDown)
            // Labels keep the properties' exact spelling, including underscores and capitals such
            // as payment_init_delay, FAQRedirections and EpgStartDate.
            append(", payment_init_delay=")
            append(payment_init_delay)
            append(", introductoryOffers=")
            append(introductoryOffers)
            append(", FAQRedirections=")
            append(FAQRedirections)
            // plansConfigurations is three maps deep, so its text can be long. It shows the
            // current value, including any reassignment made after parsing.
            append(", plansConfigurations=")
            append(plansConfigurations)
            append(", castnCrewRoles=")
            append(castnCrewRoles)
            append(", planVisibilityCountries=")
            append(planVisibilityCountries)
            append(", razorpayLegalName=")
            append(razorpayLegalName)
            append(", planMessage=")
            append(planMessage)
            append(", EpgStartDate=")
            append(EpgStartDate)
            append(", EpgEndDate=")
            append(EpgEndDate)
            append(", videoResolutions=")
            append(videoResolutions)
            append(", stripeUrl=")
            append(stripeUrl)
            // Closes the parenthesis opened by "Config(" at the start.
            append(')')
        }.toString()
    }
}
