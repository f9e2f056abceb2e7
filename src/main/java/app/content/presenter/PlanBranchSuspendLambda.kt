/*
 * Chooses between two suspend actions based on the captured plans. When isNull() holds for them,
 * the received ApiError goes to singlePlanAction; otherwise the plans go to multiPlanAction.
 */
package app.content.presenter

import app.content.util.isNull
import com.api.model.plan.Plan
import app.sdk.network.ApiError

class PlanBranchSuspendLambda(
        private val plans: List<Plan>,
        private val singlePlanAction: suspend (ApiError?) -> Unit,
        private val multiPlanAction:suspend (List<Plan>) -> Unit
){
    suspend operator fun invoke(result: ApiError?){
        if(plans.isNull()){
            singlePlanAction(result)
        }else{
            multiPlanAction(plans)
        }
    }
}
