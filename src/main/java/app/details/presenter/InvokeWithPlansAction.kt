package app.details.presenter

import com.api.model.plan.Plan

/**
 * Binds plans at construction so action can be handed on as a plan-list callback.
 */
class InvokeWithPlansAction(action: suspend (List<Plan>) -> Unit, plans: List<Plan>) {

    // The received list is ignored; the captured plans are passed on instead.
    @Suppress("UNUSED_PARAMETER")
    suspend fun invoke(list: List<Plan>) {
        action(plans)
    }

    private val action: suspend (List<Plan>) -> Unit = action
    private val plans: List<Plan> = plans
}
