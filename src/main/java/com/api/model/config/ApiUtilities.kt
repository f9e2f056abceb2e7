/*
 * Holds a group of named string values read by Gson from a JSON object, where each property is
 * bound to the key given in its SerializedName. All properties are nullable, so a key that is
 * absent from the JSON leaves that property null.
 */
package com.api.model.config

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Keep stops code shrinking from renaming or removing this class, which Gson fills by reflection.
 */
@Keep
data class ApiUtilities(
    @SerializedName("categoryList") val categoryList: String?,
    @SerializedName("countryList") val countryList: String?,
    @SerializedName("currentLocation") val currentLocation: String?,
    @SerializedName("currentTimestamp") val currentTimestamp: String?,
    @SerializedName("languageList") val languageList: String?,
    @SerializedName("createPurchase") val createPurchase: String?,
    @SerializedName("createSubscription") val createSubscription: String?,
    @SerializedName("purchasePrecheck") val purchasePrecheck: String?,
    @SerializedName("subscriberDetails") val subscriberDetails: String?,
    @SerializedName("subscriptionPrecheck") val subscriptionPrecheck: String?,
    @SerializedName("updateSubscription") val updateSubscription: String?
)
