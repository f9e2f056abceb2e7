/*
 * Keeps shared subscription state in memory: availability, purchases and subscribed plans, plus
 * several flags and an acquisition type. clear() resets all of it except isHomePageEventTriggered
 * and acquisitionType.
 */
package com.api.db

import app.common.util.SubscriberUtils
import com.api.model.AvailabilityData
import com.api.model.Purchase
import com.api.model.plan.Plan
import com.api.model.plan.PlanStatus
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class UserAvailabilityCheck @Inject constructor() {
    var availability: List<AvailabilityData>? = null
        private set
    var purchaseList: List<Purchase>? = null
        set(value) {
            field = value
            isSubscriptionOrPurchaseCalled = true
        }
    var subscribedPlan: List<Plan>? = null
        set(value) {
            field = value
            isSubscriptionOrPurchaseCalled = true
        }
    var isHomePageEventTriggered = false
    var acquisitionType: String? = null
    var isFromPlan = false
    var isSubscriptionOrPurchaseCalled = false

    fun setAvailability(availabilityData: List<AvailabilityData>) {
        availability = availabilityData
    }

    fun clear() {
        subscribedPlan = null
        availability = null
        purchaseList = null
        // Must follow the null assignments above, whose setters set this flag back to true.
        isSubscriptionOrPurchaseCalled = false
        isFromPlan = false
    }

    /**
     * True only if the first plan is CANCELLED and SubscriberUtils.isExpired is false for its
     * nextbilling; null, empty or missing nextbilling give false.
     */
    fun isPlanNotExpired(): Boolean =
        subscribedPlan?.isNotEmpty() == true &&
                subscribedPlan?.get(0)?.nextbilling?.let { !SubscriberUtils.isExpired(it) } == true &&
                subscribedPlan?.get(0)?.subscriptionstatus == PlanStatus.CANCELLED
}
