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
    private val password: String,
    private val presenter: AuthPresenter,
    private val onComplete: () -> Unit
) : (Subscriber) -> Unit {
    override fun invoke(subscriber: Subscriber) {
        TrackerWrapper.instance?.tracker?.subscribeWithDate(subscriber)
        subscriber.loginType = loginType
        subscriber.password = password
        subscriber.loggedIn = true
        presenter.firebaseContract.setUserId(subscriber.subscriberId)
        presenter.database.saveSubscriber(subscriber)
        presenter.database.deleteSubscriberNotification(subscriber.subscriberId)
        presenter.firebaseAuthHandler.onLoginSuccess()
        presenter.context.clearOfflineForOtherSubscriber(
            subscriber.subscriberId
        )

        // Load the subscriber's plans in the background, report them, then finish the login
        CoroutineScope(Dispatchers.IO).launch {
            presenter.subscriptionApiHandler.getSubscriptions(
                filter = null,
                onSuccess = {
                    it.getLatestPlan().let { plan ->
                        TrackerWrapper.instance?.tracker
                            ?.logSubscription(
                                subscriber,
                                presenter.userAvailability.acquisitionType,
                                plan
                            )
                    }
                    onComplete()
                },
                onError = {
                    TrackerWrapper.instance?.tracker
                        ?.loadSubscriberPlan(
                            subscriber,
                            presenter.userAvailability.acquisitionType
                        )
                    onComplete()
                }
            )
        }
    }
}
