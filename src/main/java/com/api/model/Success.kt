/*
 * A reply with a success string that defaults to empty, plus an optional message and captcha.
 */
package com.api.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Success(
    @SerializedName("success")
    val value: String = "",
    @SerializedName("message")
    val message: String? = null,
    val captcha: Captcha? = null
)
