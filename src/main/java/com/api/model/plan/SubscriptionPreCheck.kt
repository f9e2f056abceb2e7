/*
 * Gson wrapper for a planlist array of PlanList entries, null if absent.
 */
package com.api.model.plan

import com.google.gson.annotations.SerializedName

class SubscriptionPreCheck {
    @SerializedName("planlist")
    var planList: List<PlanList>? = null
}
