/*
 * Returns the plan's availability set, or an empty list for a null plan or set.
 */
package app.content.util

import com.api.model.plan.Plan

object PlanAvailabilityMapper : (Plan?) -> List<String> {
    override fun invoke(plan: Plan?): List<String> {
        return plan?.availabilityset ?: emptyList()
    }
}
