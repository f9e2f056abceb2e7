package app.content.flow

import com.api.model.plan.Plan
import app.content.util.i_2
import app.sdk.network.ApiError

class PlanRouteAction(private val plans: List<Plan>, private val onItem: suspend (ApiError) -> Unit, private val onPlans: suspend (List<Plan>) -> Unit) {
    var item: ApiError? = null

    suspend fun run() {
        val error = item
        // When i_2.z1 holds, item must already be set, or !! throws NullPointerException.
        if (i_2.z1(plans)) onItem(error!!)
        else onPlans(plans)
    }
}
