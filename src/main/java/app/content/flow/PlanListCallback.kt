/*
 * Passes the stored plans to a suspending callback on run.
 */
package app.content.flow

import com.api.model.plan.Plan

class PlanListCallback(private val callback: suspend (List<Plan>) -> Unit, private val plans: List<Plan>) {
    suspend fun run() {
        callback(plans)
    }
}
