package app.auth.login

import app.analytics.tracking.TrackerWrapper
import com.api.model.subscriber.Subscriber
import app.ui.common.getLatestPlan

/**
 * Fetches the subscription plans and logs the subscription to analytics,
 * with the latest plan on success and without a plan on failure. The
 * subscriber is then handed to [onResult] in both cases.
 */
class PurchaseFlow(
    private val owner: LoginInteractorImpl,
    private val subscriber: Subscriber,
    private val onResult: (Subscriber) -> Unit
) {
    /**
     * Kick off the plan-fetching flow through the presenter's plan API.
     */
    suspend fun run() {
        // Both callbacks end in onResult, so the caller gets the subscriber back whether or not
        // the plans load.
        owner.subscriptionApiHandler.fetchPlans(null, null, emptyMap(), { list ->
            val plan = list.getLatestPlan()
            // If no tracker is available the log is skipped, but onResult still runs.
            TrackerWrapper.getInstance()?.tracker?.logSubscription(subscriber, owner.userAvailability.acquisitionType, plan)
            onResult(subscriber)
        }) { _ ->
            TrackerWrapper.getInstance()?.tracker?.logSubscription(subscriber, owner.userAvailability.acquisitionType, null)
            onResult(subscriber)
        }
    }
}
