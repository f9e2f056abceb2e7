/*
 * Wraps one verification flag, false by default.
 */
package com.api.model

import androidx.annotation.Keep

@Keep
data class VerifyUser(
    var isVerified: Boolean = false
)
