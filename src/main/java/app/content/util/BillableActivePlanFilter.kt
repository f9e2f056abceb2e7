/*
 * Accepts a plan only if it is neither suspended nor pending and its grace date is after today.
 * When there is no grace date, the next billing date is used instead. A null plan is rejected.
 */
package app.content.util

import app.ui.common.isAfterToday
import app.content.util.AppUtils
import com.api.model.plan.Plan
import com.api.model.plan.PlanStatus

object BillableActivePlanFilter : (Plan?) -> Boolean {
    override fun invoke(plan: Plan?): Boolean {
        val isSuspendedOrPending = plan?.subscriptionstatus == PlanStatus.SUSPENDED ||
                plan?.subscriptionstatus == PlanStatus.PENDING

        if (isSuspendedOrPending) {
            return false
        }

        val expiryDate = plan?.gracedate ?: plan?.nextbilling

        return expiryDate != null && expiryDate.isAfterToday()
    }
}
