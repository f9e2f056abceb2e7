/*
 * Reacts to payment monitor updates for the plans screen. A completed Google Pay state marks the
 * subscription pending and shows a dialog.
 */
package app.setting.plan

import com.api.model.payment.PaymentStatusMonitor
import com.melvebex.vlive.android.ui.setting.plan.PlansFragment

class PaymentStateHandler(
    private val fragment: PlansFragment
) : (PaymentStatusMonitor?) -> Unit {
    override fun invoke(monitor: PaymentStatusMonitor?) {
        // A null monitor or any other state takes the else branch and clears presenter state.
        if (monitor?.state == "GOOGLE_PAY_COMPLETED") {
            fragment.subscriptionPending = true
            fragment.paymentMonitor = monitor
            PlansFragment.showPendingDialog(fragment)
        } else {
            PlansFragment.presenterOf(fragment).clearState()
        }
    }
}
