package app.browse.presenter

import com.api.model.plan.Plan

/**
 * Turns a one-argument suspend callback into delivery of a fixed plan list.
 */
class PlanListLambda(
  val onPlansCallback: suspend (List<Plan>) -> Unit,
  val plans: List<Plan>,
) {
  // The passed list is ignored; the captured plans are delivered instead.
  @Suppress("UNUSED_PARAMETER")
  suspend operator fun invoke(list: List<Plan>) {
    onPlansCallback(plans)

  }
}
