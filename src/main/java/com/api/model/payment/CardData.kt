/*
 * Carries card fields that Gson reads from the JSON keys named in each SerializedName; every field
 * is nullable and defaults to null, so absent keys stay null.
 */
package com.api.model.payment

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CardData(
    @SerializedName("type")
    var type: String? = null,
    @SerializedName("expiry_month")
    var expiryMonth: Int? = null,
    @SerializedName("expiry_year")
    var expiryYear: Int? = null,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("scheme")
    var scheme: String? = null,
    @SerializedName("last4")
    var last4: String? = null
)
