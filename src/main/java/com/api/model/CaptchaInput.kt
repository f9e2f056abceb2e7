/*
 * Pairs an optional captcha code with an optional value.
 */
package com.api.model

import androidx.annotation.Keep

@Keep
data class CaptchaInput(
    var code: String? = null,
    var value: String? = null
)
