/*
 * Wraps a suspending plan-list block: runs it first, then logs a subscription with the database's
 * subscriber, the acquisition type and the latest plan.
 */
package app.payment.presenter

import app.analytics.tracking.TrackerWrapper
import com.api.model.plan.Plan
import app.ui.common.getLatestPlan

class PlanListLambda(private val block: suspend (List<Plan>) -> Unit, private val repository: SubscriptionViewModel) : suspend (List<Plan>) -> Unit {
    override suspend operator fun invoke(list: List<Plan>) {
        // Awaited before logging, so if it throws, nothing is logged.
        block(list)
        // Report the subscription together with the latest plan
        list.getLatestPlan().let { plan ->
            TrackerWrapper.getInstance()?.tracker?.logSubscription(
                    repository.appDatabase.getSubscriber(),
                    repository.userAvailability.acquisitionType,
                    plan
            )
        }
    }
}
