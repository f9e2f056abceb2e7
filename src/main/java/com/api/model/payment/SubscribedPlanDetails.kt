/*
 * Pairs a subscription record with its plan, both starting null.
 */
package com.api.model.payment

import com.api.model.plan.Plan

class SubscribedPlanDetails {
    var subscribedPlan: SubscribedPlan? = null
    var plan: Plan? = null
}
