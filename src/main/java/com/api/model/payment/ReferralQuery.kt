/*
 * Referral payment fields, each null until set; @Keep preserves their names.
 */
package com.api.model.payment

import androidx.annotation.Keep

@Keep
data class ReferralQuery(
    var clientTransactionReference: String? = null,
    var referralId: String? = null,
    var paymentMode: String? = null
)
