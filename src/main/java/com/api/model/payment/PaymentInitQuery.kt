/*
 * Collects the fields of a payment start request and flattens them into a string map with toMap.
 * The constructor fixes the device, purpose, mode, coupon, mobile number and original transaction
 * id. The chained setters then add a subscription, a purchase, partial payment or an offer price.
 * toMap reads the current values, so the setters must run before it, and it leaves out keys whose
 * values are null.
 */
package com.api.model.payment

import androidx.annotation.Keep
import com.api.model.Choice

@Keep
class PaymentInitQuery(private var devicetype: String, private var transactionpurpose: String,
                       private var transactionmode: String, private var couponid: String?, private val mobileNo: String?,
                       private val original_transaction_id: String? = null,
                       private var partialPayment: String? = null, private var offerPrice: String? = null) {

    /**
     * Both stay null until their setters run; when both are set, toMap writes the subscription
     * keys first and the purchaseInfo keys overwrite any they share.
     */
    private var subscription: Subscription? = null
    private var purchaseInfo: PurchaseInfo? = null

    /**
     * Each setter returns this so calls can be chained on one query.
     */
    fun setOfferPrice(offerPrice: String?): PaymentInitQuery {
        this.offerPrice = offerPrice
        return this
    }

    fun setPartialPayment(partialPayment: String?): PaymentInitQuery {
        this.partialPayment = partialPayment
        return this
    }

    fun setPurchaseInfo(purchaseInfo: PurchaseInfo?): PaymentInitQuery {
        this.purchaseInfo = purchaseInfo
        return this
    }

    fun setSubscription(subscription: Subscription?): PaymentInitQuery {
        this.subscription = subscription
        return this
    }

    fun toMap(): Map<String, String> {
        val map = mutableMapOf<String, String>()
        map["devicetype"] = devicetype
        map["transactionpurpose"] = transactionpurpose
        map["transactionmode"] = transactionmode
        // An empty coupon id is dropped, so the key is absent rather than blank.
        couponid?.let {
            if (it.isNotEmpty()) map["couponid"] = it
        }
        subscription?.let { mSubscription ->
            val mOfferPrice = offerPrice
            // Partial payment charges the subscription's finalamount, otherwise its amount. A
            // non-empty offerPrice ("300.0", as the payment screen writes it) replaces either.
            if (partialPayment == Choice.YES.name) {
                when {
                    mOfferPrice.isNullOrEmpty() -> mSubscription.finalamount?.let { map["amount"] = "${it.toDouble().toInt()}" }
                    else -> map["amount"] = "${mOfferPrice.toDouble().toInt()}"
                }
            } else {
                when {
                    mOfferPrice.isNullOrEmpty() -> mSubscription.amount?.let { map["amount"] = "${it.toInt()}" }
                    else -> map["amount"] = "${mOfferPrice.toDouble().toInt()}"
                }
            }
            mSubscription.currency?.let { map["currency"] = it }
            mSubscription.planid?.let { map["planid"] = it }
            mSubscription.availabilityId?.let { map["availabilityid"] = it }
        }
        // Runs after the subscription block, so a purchase's amount, currency and availabilityid
        // replace the subscription's values in the same map.
        purchaseInfo?.let { mPurchaseInfo ->
            mPurchaseInfo.finalAmount?.let { map["amount"] = "${it.toDouble().toInt()}" }
            mPurchaseInfo.currency?.let { map["currency"] = it }
            mPurchaseInfo.objectId?.let { map["objectid"] = it }
            mPurchaseInfo.purchaseType?.let { map["purchasetype"] = it }
            mPurchaseInfo.priceClassId?.let { map["priceclassid"] = it }
            mPurchaseInfo.availabilityId?.let { map["availabilityid"] = it }
        }
        mobileNo?.let { map["mobileno"] = it }
        original_transaction_id?.let { map["original_transaction_id"] = it }
        return map
    }

}
