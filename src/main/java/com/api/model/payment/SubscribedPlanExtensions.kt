/*
 * Copies a subscribed plan's fields onto an existing Plan, changing that same instance in place
 * and returning it.
 */
package com.api.model.payment

import com.api.model.plan.Plan

/**
 * A null receiver overwrites every listed Plan field with null; a null plan skips all assignments
 * and returns null.
 */
fun SubscribedPlan?.getPlan(plan: Plan?): Plan? {
    plan?.subscriberid = this?.subscriberId
    plan?.planid = this?.planId
    plan?.planname = this?.planname
    plan?.amount = this?.amount?.toInt()
    plan?.subscriptionstatus = this?.subscriptionStatus
    plan?.planstartdate = this?.planStartDate
    plan?.nextbilling = this?.nextBilling
    plan?.paymentId = this?.paymentId
    plan?.plantype = this?.plantype
    plan?.receipt = this?.receipt
    plan?.renewtype = this?.renewType
    plan?.lastbillId = this?.lastbillId
    plan?.couponid = this?.couponId
    plan?.currency = this?.currency
    return plan
}
