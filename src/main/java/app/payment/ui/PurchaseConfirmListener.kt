/*
 * Confirm handler for a billing-library Purchase. It closes the activity's dialog, records the
 * purchase and watches payment status from the presenter. On the completed state checked below,
 * each SKU matching the payment header stored for the status's plan id starts a payment
 * initialisation built from the status fields.
 */
package app.payment.ui

import app.common.util.SubscriberUtils
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.payment.presenter.PaymentView
import com.android.billingclient.api.Purchase
import com.api.model.payment.PaymentInitQuery
import com.api.model.payment.Subscription
import com.api.model.plan.PlanStatus
import com.melvebex.vlive.android.ui.payment.PaymentActivity
import kotlinx.coroutines.launch

class PurchaseConfirmListener(private val activity: PaymentActivity, private val purchase: Purchase) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.dialog!!.dismiss()

        try {
            // Stored before observing begins, so the purchase is already set when any status
            // callback runs.
            activity.pendingPurchase = purchase
            (activity.presenter as PaymentView).observePaymentStatus { paymentStatus ->
                if (paymentStatus?.state == "GOOGLE_PAY_COMPLETED") {
                    // Each matching SKU launches its own initPayment call, so several matches mean
                    // several requests.
                    purchase.skus.forEach {
                        if (it == activity.paymentViewModel.paymentHeaders?.get(paymentStatus.planId)) {
                            // Launched in lifecycleScope, so the request is cancelled when the
                            // activity is destroyed.
                            activity.lifecycleScope.launch {
                                // Coupon id and mobile number are sent as null. The subscription
                                // is marked PENDING with the status's currency, amount, plan and
                                // availability, and no purchase info is attached.
                                activity.paymentViewModel.initPayment(
                                            paymentStatus.gatewayId!!,
                                            PaymentInitQuery(
                                                devicetype = SubscriberUtils.getDeviceType(activity),
                                                transactionpurpose = paymentStatus.transaction_purpose!!,
                                                transactionmode = paymentStatus.transaction_mode!!,
                                                couponid = null,
                                                mobileNo = null,
                                                partialPayment = activity.partialPayment,
                                                offerPrice = activity.offerPrice
                                            ).setSubscription(
                                                Subscription(
                                                    currency = paymentStatus.currency,
                                                    subscriptionstatus = PlanStatus.PENDING,
                                                    amount = paymentStatus.amount,
                                                    planid = paymentStatus.planId,
                                                    availabilityId = paymentStatus.availabilityId
                                                )
                                            ).setPurchaseInfo(null)
                                        )

                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {

        }
    }
}
