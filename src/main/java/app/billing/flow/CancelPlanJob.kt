/*
 * Logs a plan's cancellation with the tracker, using the plan's id, name, start date and next
 * billing date, then passes the given Success on to onSuccess.
 */
package app.billing.flow

import app.analytics.tracking.TrackerWrapper
import com.api.model.Success
import com.api.model.plan.Plan

class CancelPlanJob(
    private val plan: Plan,
    private val onSuccess: suspend (Success) -> Unit
) {
    suspend fun run(success: Success) {
        // If getInstance() returns null, the safe calls skip logging, but onSuccess below still
        // runs.
        TrackerWrapper.getInstance()?.tracker?.logDateRange(
            plan.planid,
            plan.planname,
            "cancelled",
            plan.planstartdate,
            plan.nextbilling,
            "MANUAL"
        )
        onSuccess(success)
    }
}
