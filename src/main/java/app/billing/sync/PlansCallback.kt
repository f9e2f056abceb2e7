/*
 * Takes a loaded plan list and runs ShowPlanListTask on a main-thread coroutine, passing the list
 * and its four display flags unchanged.
 */
package app.billing.sync

import com.api.model.plan.Plan
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PlansCallback(
    private val owner: PaymentPresenter2,
    private val forceRefresh: Boolean,
    private val notifyUser: Boolean,
    private val showBanner: Boolean,
    private val retryOnFailure: Boolean,
) {
    suspend operator fun invoke(plans: List<Plan>) {
        // The launch is not awaited, so invoke returns at once; the task checks for an attached
        // view itself.
        CoroutineScope(Dispatchers.Main).launch {
            ShowPlanListTask(owner, plans, forceRefresh, notifyUser, showBanner, retryOnFailure).invoke()
        }
    }
}
