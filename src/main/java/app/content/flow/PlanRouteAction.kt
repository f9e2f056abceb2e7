package app.content.flow

import com.api.model.plan.Plan
import app.sdk.network.ApiError
import app.content.util.isNull

class PlanRouteAction(private val plans: List<Plan>, private val onItem: suspend (ApiError) -> Unit, private val onPlans: suspend (List<Plan>) -> Unit) {
    var item: ApiError? = null

    suspend fun run() {
        val error = item
        // When isNull holds, item must already be set, or !! throws NullPointerException.
        if (plans.isNull()) onItem(error!!)
        else onPlans(plans)
    }
}
