/*
 * Runs with a flag and a gateway id. True leaves coupon visibility to the activity, and false
 * hides the coupon button and field. It then copies that gateway's partialpayment onto the
 * activity and clears the offer price. Finally it re-binds prices: plan details for a purchase,
 * and subscription details with the gateway id as payment mode otherwise.
 */
package app.payment.ui

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import com.api.model.payment.TransactionPurpose
import com.melvebex.vlive.android.R
import com.melvebex.vlive.android.ui.payment.PaymentActivity
import app.content.util.hideView

class GatewaySelectedAction(private val activity: PaymentActivity) : (Boolean, String) -> Unit {
    override operator fun invoke(booleanValue: Boolean, gwProvider: String) {

        if (booleanValue) {
            activity.updateCouponVisibility()
        } else {
            hideView(activity.findViewById<AppCompatButton>(R.id.button_apply_coupon))
            hideView(activity.findViewById<AppCompatEditText>(R.id.editTextCoupon))
        }

        val gateway = activity.gateways?.filter {
            it.gatewayid == gwProvider
        }

        // An unknown id or a missing gateway list leaves the previous partialPayment value
        // unchanged.
        if (!gateway.isNullOrEmpty())
            activity.partialPayment = gateway.firstOrNull()?.partialpayment

        activity.apply {
            offerPrice = null
        }
        if (activity.transactionPurpose == TransactionPurpose.PURCHASE) {
            activity.bindPlanDetails()
        } else {
            activity.bindSubscriptionDetails(paymentMode = gwProvider)
        }
    }
}
