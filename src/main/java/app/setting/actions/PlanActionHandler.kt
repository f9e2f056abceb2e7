/*
 * Maps a plan action string to its response, most of them by starting a coroutine on a new IO
 * scope.
 */
package app.setting.actions

import com.api.model.plan.Plan
import com.melvebex.vlive.android.ui.setting.MobileSettingFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Handles plan subscription actions for different plan states and actions.
 * Each known action launches its coroutine in the background.
 */
class PlanActionHandler(
    private val fragment: MobileSettingFragment
) : (Plan, String) -> Unit {
    
    override fun invoke(plan: Plan, action: String) {
        // Matching is exact; any string not listed here falls through and does nothing.
        when (action) {
            "renew_plan" -> {
                // Each branch makes a fresh CoroutineScope that no lifecycle owns, so nothing here
                // cancels the launched work.
                CoroutineScope(Dispatchers.IO).launch {
                    RenewPlanCoroutine(plan, fragment).execute()
                }
            }
            
            "cancel_plan" -> {
                // Cancellation runs directly on the calling thread, with no coroutine.
                fragment.showCancellationReasons(plan)
            }

            "try_now" -> {
                // Nothing to do for this action
            }

            "plan_pending" -> {
                CoroutineScope(Dispatchers.IO).launch {
                    NoOpCoroutine().execute()
                }
            }

            "re_active" -> {
                CoroutineScope(Dispatchers.IO).launch {
                    // re_active runs the plan switch coroutine with the given plan.
                    PlanSwitchCoroutine(plan, fragment).execute()
                }
            }

            "subscribe_now" -> {
                CoroutineScope(Dispatchers.IO).launch {
                    // subscribe_now starts payment for the given plan.
                    SubscriptionPaymentCoroutine(fragment, plan).execute()
                }
            }
        }
    }
}
