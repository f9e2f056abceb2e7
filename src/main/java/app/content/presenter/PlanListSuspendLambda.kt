package app.content.presenter

import com.api.model.plan.Plan

/**
 * Adapter that always hands the action the plans captured at construction.
 */
class PlanListSuspendLambda(
        private val action:suspend (List<Plan>) -> Unit,
        private val plans: List<Plan>
){
    // The received list is ignored; the captured plans are passed on.
    @Suppress("UNUSED_PARAMETER")
    suspend operator fun invoke(received: List<Plan>){
        action(plans)
    }
}
