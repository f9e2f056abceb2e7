/*
 * Chooses a callback: the error goes to onErrorCallback when AppUtils.isNull flags the captured
 * plans, otherwise the plans go to onPlansCallback.
 */
package app.browse.presenter

import app.content.util.AppUtils
import com.api.model.plan.Plan
import app.sdk.network.ApiError

class PlanBranchLambda(
  val plans: List<Plan>,
  val onErrorCallback: suspend (ApiError) -> Unit,
  val onPlansCallback: suspend (List<Plan>) -> Unit
  ) {
  suspend operator fun invoke(error: ApiError) {
    if (AppUtils.isNull(plans))
      onErrorCallback(error)
    else onPlansCallback(plans)
  }
}
