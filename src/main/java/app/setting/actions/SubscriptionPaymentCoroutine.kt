/*
 * Opens the payment screen for a plan as a subscription, passing the purpose as the enum
 * constant's name.
 */
package app.setting.actions

import app.content.util.openPaymentScreen
import com.api.model.payment.TransactionPurpose
import com.api.model.plan.Plan
import com.melvebex.vlive.android.ui.setting.MobileSettingFragment

class SubscriptionPaymentCoroutine(
    private val fragment: MobileSettingFragment,
    private val plan: Plan
) {
    /**
     * Not a suspend function, so callers can invoke it directly from non-coroutine code.
     */
    fun execute() {
    // The remaining parameters (source, coupon id) are passed as null.
    openPaymentScreen(
        fragment,
        plan,
        TransactionPurpose.SUBSCRIPTION.name,
        1006,
        null,
        null
    )
}
}
