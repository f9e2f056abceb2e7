/*
 * Starts a zero-amount card-verification payment when a card token is observed.
 */
package app.ui.setting.updatecard

import androidx.lifecycle.Observer
import app.common.util.SubscriberUtils
import com.api.model.payment.PaymentInitQuery
import com.api.model.payment.Subscription
import com.api.model.payment.TransactionPurpose
import com.api.model.plan.PlanStatus
import com.melvebex.vlive.android.ui.setting.updatecarddetails.UpdateCardDataFragment

/**
 * The observed value (the card token) is stored as chargeId before the payment starts, so later
 * observers see it.
 */
class VerifyPaymentObserver(val fragment: UpdateCardDataFragment) : Observer<Any?> {
    /**
     * A null token is stored as null and the payment still starts.
     */
    override fun onChanged(value: Any?) {
        val s = value as String?
        fragment.chargeId = s
        // The request is a VERIFY transaction in card mode "CC" on plan "CHECKOUT", with a USD
        // subscription whose final amount is 0.0, coupon "0" and status ACTIVE; the device type
        // comes from SubscriberUtils for the fragment's context.
        fragment.presenter().initPayment(
            planId = "CHECKOUT",
            query = PaymentInitQuery(
                SubscriberUtils.getDeviceType(fragment.requireContext()),
                TransactionPurpose.VERIFY.name,
                "CC",
                "",
                null
            ).setSubscription(
                Subscription(currency = "USD", planid = "GWIKAL", couponid = "0", finalamount = 0.0, subscriptionstatus = PlanStatus.ACTIVE)
            ).setPurchaseInfo(null)
        )
    }
}
