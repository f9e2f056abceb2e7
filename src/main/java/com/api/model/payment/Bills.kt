/*
 * Holds a single bill identifier as a mutable data class.
 */
package com.api.model.payment

import androidx.annotation.Keep

@Keep
data class Bills(
    var billId: String
) {
}
