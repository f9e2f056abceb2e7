/*
 * Routes one suspend call to one of two callbacks captured at construction, choosing by the plans
 * list held in the same instance.
 */
package app.details.presenter

import app.content.util.AppUtils
import app.sdk.network.ApiError
import com.api.model.plan.Plan

class ChoosePlanAction(plans: List<Plan>, singlePlanAction: suspend (ApiError?) -> Unit, multiplePlansAction: suspend (List<Plan>) -> Unit) {

    suspend fun invoke(state: ApiError?) {
        // Only the single-plan callback gets the error state; the other branch receives the stored
        // list.
        if (AppUtils.isNull(plans))
            singlePlanAction(state)
            else
        multiplePlansAction(plans)
    }

    private val plans: List<Plan> = plans
    private val singlePlanAction: suspend (ApiError?) -> Unit = singlePlanAction
    private val multiplePlansAction: suspend (List<Plan>) -> Unit = multiplePlansAction
}
