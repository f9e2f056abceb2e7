/*
 * Plan kinds, matched by constant name in both JSON and Parcel.
 */
package com.api.model.plan

import androidx.annotation.Keep

@Keep
enum class PlanType {
    PACKAGE,
    ADDON,
    ALACARTE
}
