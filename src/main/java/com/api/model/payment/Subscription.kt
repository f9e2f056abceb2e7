/*
 * Holds one subscription's payment and plan details as a Gson-mapped data class extending
 * PaymentDetails. SerializedName maps lowercase JSON keys onto camelCase properties, while
 * unannotated properties such as planid or gracedate must match their JSON keys exactly.
 */
package com.api.model.payment

import androidx.annotation.Keep
import com.api.model.plan.PlanInterval
import com.api.model.plan.PlanStatus
import com.api.model.plan.PlanType
import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * Keep stops shrinking from removing or renaming the class. subscriptionstatus has no default, so
 * Kotlin callers must pass it. Without a no-argument constructor, Gson may skip the defaults and
 * leave missing keys null.
 */
@Keep
data class Subscription(
    var currency: String? = null,
    @SerializedName("paymentid")
    var paymentId: String? = null,
    @SerializedName("transactionid")
    var transactionId: String? = null,
    @SerializedName("billid")
    var billId: String? = null,
    var discount: Double = 0.0,
    @SerializedName("trialperioddays")
    var trialPeriodDays: Int? = null,
    @SerializedName("planname")
    var planName: String? = null,
    @SerializedName("planstartdate")
    var planStartDate: Date? = null,
    @SerializedName("nextbilling")
    var nextBilling: Date? = null,
    @SerializedName("plantype")
    var planType: PlanType? = null,
    @SerializedName("planinterval")
    var planInterval: PlanInterval? = null,
    var planid: String? = null,
    var amount: String? = null,
    var gracedate: Date? = null,
    var couponid: String? = null,
    var finalamount: Double? = null,
    var subscriptionstatus: PlanStatus,
    @SerializedName("availabilityid")
    val availabilityId: String? = null
) : PaymentDetails()
