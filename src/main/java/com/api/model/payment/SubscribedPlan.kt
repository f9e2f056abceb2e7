/*
 * Describes a subscription: IDs, billing dates, status and plan type. Every property is a nullable
 * var defaulting to null, so an empty instance can be built and filled in later.
 */
package com.api.model.payment

import androidx.annotation.Keep
import com.api.model.plan.PlanStatus
import com.api.model.plan.PlanType
import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * Keep stops code shrinking from renaming fields. amount, receipt, planname, currency and plantype
 * have no SerializedName, so their property names serve as JSON keys.
 */
@Keep
data class SubscribedPlan(
    @SerializedName("subscriberid") var subscriberId: String? = null,
    @SerializedName("planid") var planId: String? = null,
    var amount: String? = null,
    @SerializedName("subscriptionstatus") var subscriptionStatus: PlanStatus? = null,
    @SerializedName("planstartdate") var planStartDate: Date? = null,
    @SerializedName("nextbilling") var nextBilling: Date? = null,
    @SerializedName("paymentid") var paymentId: String? = null,
    var receipt: String? = null,
    @SerializedName("renewtype") var renewType: String? = null,
    @SerializedName("lastbillid") var lastbillId: String? = null,
    @SerializedName("couponid") var couponId: String? = null,
    @SerializedName("availabilityset") var availabilityset: List<String>? = null,
    var planname: String? = null,
    var currency: String? = null,
    var plantype: PlanType? = null
)
