/*
 * Completes a successful login for the given subscriber. It records the subscription date with the
 * tracker and stamps the login type, password and logged-in flag onto the subscriber. It then
 * registers the messaging topic, persists the record and refreshes the session through the
 * presenter's collaborators. Plan loading and subscription reporting run afterwards in a coroutine
 * on the IO dispatcher. The onComplete callback is called from either outcome of that fetch.
 */
package app.auth

import app.analytics.tracking.TrackerWrapper
import app.content.util.loadSubscriberPlan
import app.content.util.subscribeWithDate
import app.ui.common.getLatestPlan
import com.api.model.LoginType
import com.api.model.subscriber.Subscriber
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.ui.common.clearOfflineForOtherSubscriber

class LoginSuccessHandler(
    private val loginType: LoginType,
    private val password: String?,
    private val presenter: AuthPresenter,
    private val onComplete: () -> Unit
) : (Subscriber) -> Unit {
    override fun invoke(subscriber: Subscriber) {
        TrackerWrapper.getInstance()?.tracker?.subscribeWithDate(subscriber)
        // These fields are set before saveSubscriber below, so the stored record carries them.
        subscriber.loginType = loginType
        subscriber.password = password
        subscriber.isLoggedIn = true
        presenter.firebaseContract.subscribeTopic(subscriber.subscriberId)
        presenter.appDatabase.saveSubscriber(subscriber)
        presenter.appDatabase.deleteSubscriberNotification(subscriber.subscriberId)
        presenter.firebaseAuthHandler.refreshSession()
        presenter.context.clearOfflineForOtherSubscriber(
            subscriber.subscriberId
        )

        // Load the subscriber's plans in the background, report them, then finish the login
        CoroutineScope(Dispatchers.IO).launch {
            // invoke returns without waiting for this fetch, so onComplete runs later. When no
            // tracker exists, both branches skip reporting but still call it.
            presenter.subscriptionApiHandler.fetchPlans(
                params = null,
                onSuccess = {
                    it.getLatestPlan().let { plan ->
                        TrackerWrapper.getInstance()?.tracker
                            ?.logSubscription(
                                subscriber,
                                presenter.userAvailability.acquisitionType,
                                plan
                            )
                    }
                    onComplete()
                },
                onError = {
                    TrackerWrapper.getInstance()?.tracker
                        ?.let { loadSubscriberPlan(it,
                            subscriber,
                            presenter.userAvailability.acquisitionType
                        ) }
                    onComplete()
                }
            )
        }
    }
}
