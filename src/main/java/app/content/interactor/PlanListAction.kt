/*
 * Holds a plan list and a suspend callback, and hands the list over each time it is invoked.
 */
package app.content.interactor

import com.api.model.plan.Plan

internal class PlanListAction(
    private val callback: suspend (List<Plan>) -> Unit,
    private val plans: List<Plan>
) {
    suspend operator fun invoke() {
        callback(plans)
    }
}
