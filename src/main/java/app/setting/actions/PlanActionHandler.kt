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
    
    /**
     * Actions match by exact string. "try_now" and any unlisted value do nothing.
     */
    override fun invoke(plan: Plan, action: String) {
        when (action) {
            "renew_plan" -> {
                // Each action gets its own IO-dispatcher scope, so invoke returns immediately
                // while the work continues in the background.
                CoroutineScope(Dispatchers.IO).launch {
                    renewPlanCoroutine(plan, fragment)
                }
            }
            
            "cancel_plan" -> {
                CoroutineScope(Dispatchers.IO).launch {
                    changePlanCoroutine(plan, fragment)
                }
            }

            "try_now" -> {
                // Nothing to do for this action
            }

            "plan_pending" -> {
                CoroutineScope(Dispatchers.IO).launch {
                    noOpCoroutine()
                }
            }

            "re_active" -> {
                CoroutineScope(Dispatchers.IO).launch {
                    planSwitchCoroutine(plan, fragment)
                }
            }

            "subscribe_now" -> {
                CoroutineScope(Dispatchers.IO).launch {
                    subscriptionPaymentCoroutine(fragment, plan)
                }
            }
        }
    }
}
