/*
 * Plan and subscription status values; Plan parcels them by constant name.
 */
package com.api.model.plan

import androidx.annotation.Keep

@Keep
enum class PlanStatus {
    NEW,
    CURRENT,
    ALL,
    ACTIVE,
    ONTRIAL,
    CANCELLED,
    PENDING,
    SUSPENDED,
    FLAGGED
}
