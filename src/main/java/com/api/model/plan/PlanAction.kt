/*
 * Plan actions carrying string values; CANCEL_TRIAL also carries "CANCEL".
 */
package com.api.model.plan

import androidx.annotation.Keep

@Keep
enum class PlanAction(val value: String) {
    CANCEL("CANCEL"),
    ACTIVE("ACTIVE"),
    CANCEL_TRIAL("CANCEL")
}
