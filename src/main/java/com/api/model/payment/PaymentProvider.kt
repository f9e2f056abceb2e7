/*
 * Holds one payment provider entry as read from JSON by Gson, with every field nullable.
 */
package com.api.model.payment

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class PaymentProvider(@SerializedName("default") val default: String?, @SerializedName("description") val description: String?,
                           @SerializedName("gatewayname") val gatewayname: String?, @SerializedName("provider") val provider: String?)
