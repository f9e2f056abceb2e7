/*
 * Wraps a Gson response holding a string success value and nested CardData.
 */
package com.api.model.payment

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CardDetails(
    @SerializedName("success")
    var success: String? = null,
    @SerializedName("carddetails")
    var carddetails: CardData? = null
)
