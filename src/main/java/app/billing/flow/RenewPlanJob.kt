/*
 * Records a manual plan renewal with the tracker, using the plan's id, name, start date and next
 * billing date, then forwards the Success to onSuccess.
 */
package app.billing.flow

import app.analytics.tracking.TrackerWrapper
import com.api.model.Success
import com.api.model.plan.Plan

class RenewPlanJob(
    private val plan: Plan,
    private val onSuccess: suspend (Success) -> Unit
) {
    suspend fun run(success: Success) {
        // A missing tracker only skips the log; onSuccess still runs afterwards.
        TrackerWrapper.getInstance()?.tracker
            ?.logDateRange(
                plan.planid,
                plan.planname,
                "renewed",
                plan.planstartdate,
                plan.nextbilling,
                "Manual Renew"
            )
        onSuccess(success)
    }
}
