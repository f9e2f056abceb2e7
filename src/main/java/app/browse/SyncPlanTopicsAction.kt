package app.browse

import app.browse.SubscriptionCheckPresenter.Companion.checkAvailability
import com.api.model.plan.Plan
import com.google.firebase.messaging.FirebaseMessaging

/**
 * Compares the newly subscribed plans with the previously cached plans and subscribes/unsubscribes
 * Firebase topics for the added and removed plans, stores the new plans and re-checks availability.
 */
class SyncPlanTopicsAction(
    private val viewModel: SubscriptionCheckPresenter,
    private val onSuccess: () -> Unit,
    private val onFailure: () -> Unit
) {
  suspend operator fun invoke(plans: List<Plan>?) {
    val oldPlans = viewModel.prefManager.subscribedPlan
    // A plan counts as added when no cached plan has a matching non-empty id. For example, cached
    // [A, B] and new [B, C] subscribe C only.
    plans?.forEach { newPlan ->
      if (oldPlans?.find { it?.planid == newPlan?.planid }?.planid.isNullOrEmpty() && newPlan != null) {
        // Null plan ids are skipped, since no topic name can be built.
        val planId = newPlan.planid ?: return@forEach
        FirebaseMessaging.getInstance().subscribeToTopic(viewModel.firebaseContract.pushTopicPrefix + planId)
      }
    }
    // The reverse check: with the example above, only A is unsubscribed.
    oldPlans?.forEach { oldPlan ->
      if (plans?.find { it?.planid == oldPlan?.planid }?.planid.isNullOrEmpty() && oldPlan != null) {
        val planId = oldPlan.planid ?: return@forEach
        FirebaseMessaging.getInstance().unsubscribeFromTopic(viewModel.firebaseContract.pushTopicPrefix + planId)
      }
    }
    // Stored after both passes so the next call compares against this set; storing null makes
    // every plan look new next time.
    viewModel.prefManager.subscribedPlan = plans
    viewModel.checkAvailability(true, onSuccess, onFailure)
  }
}
