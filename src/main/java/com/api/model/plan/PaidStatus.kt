/*
 * Payment outcome states: paid, failed or still pending.
 */
package com.api.model.plan

import androidx.annotation.Keep

@Keep
enum class PaidStatus {
    PAID,
    FAILED,
    PENDING
}
