/*
 * Shows payment progress, waits ten seconds, then validates the fragment's reference id on the IO
 * dispatcher and reloads the first page of plans.
 */
package app.setting.plan

import app.content.util.isNotNull
import app.content.util.AppUtils.showPaymentProgress
import com.api.model.plan.Plan
import com.api.model.plan.createListSubscriptionParams
import com.melvebex.vlive.android.ui.setting.plan.PlansFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class PlanRefreshLambda(
    private val fragment: PlansFragment
) {
    suspend operator fun invoke() {
        try {
            // An IllegalStateException from showing the dialog is swallowed, so the wait and
            // reload still run.
            showPaymentProgress(fragment.paymentDelayDialog)
        } catch (e: IllegalStateException) {
        }
        // A fixed 10000 ms pause comes before the reload; cancelling the coroutine during it skips
        // the reload.
        delay(10000)
        withContext(Dispatchers.IO) {
            PlanSubscriptionLoader(fragment).invoke()
        }
    }

    class PlanSubscriptionLoader
    (private val fragment: PlansFragment) {
        suspend operator fun invoke() {
            // Returns without validating or reloading when referenceId fails the isNotNull check,
            // so the !! below runs only after that check.
            if (!fragment.referenceId.isNotNull()) {
                return
            }
            val presenter = PlansFragment.presenterOf(fragment)
            presenter.validatePromoCode(fragment.referenceId!!)
            // Reload subscriptions with the parameters of an empty plan
            PlansFragment.presenterOf(fragment).loadPlans(
                1, Plan().createListSubscriptionParams(), false, false, false, false
            )
        }
    }
}
