/*
 * Starts a payment on the plans screen's presenter. It uses the values a payment monitor recorded
 * and sends a pending subscription request through the monitor's gateway.
 */
package app.setting.plan

import app.common.util.SubscriberUtils
import com.api.model.payment.PaymentInitQuery
import com.api.model.payment.PaymentStatusMonitor
import com.api.model.payment.Subscription
import com.api.model.plan.PlanStatus
import com.melvebex.vlive.android.ui.setting.plan.PlansFragment

class PaymentInitLambda(
    private val fragment: PlansFragment,
    private val monitor: PaymentStatusMonitor
) {
    suspend operator fun invoke() {
        val presenter = PlansFragment.presenterOf(fragment)
        // This !! and the ones below throw before any request reaches the presenter if the gateway
        // id, transaction purpose or mode is null, or no device type is returned.
        val gatewayId = monitor.gatewayId!!
        // The subscription is marked PENDING, while purchase info and the two trailing query
        // fields stay null.
        val req = PaymentInitQuery(
            SubscriberUtils.getDeviceType(fragment.requireActivity())!!,
            monitor.transaction_purpose!!,
            monitor.transaction_mode!!,
            null,
            null
        ).setSubscription(
            Subscription(
                currency = monitor.currency,
                amount = monitor.amount,
                subscriptionstatus = PlanStatus.PENDING,
                planid = monitor.planId,
                availabilityId = monitor.availabilityId
            )
        ).setPurchaseInfo(null)
        presenter.initPayment(gatewayId, req)
    }
}
