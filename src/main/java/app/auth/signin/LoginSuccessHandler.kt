/*
 * Runs the steps after a successful sign-in for the returned subscriber. It records the login with
 * analytics, stamps the login type and provider token on the subscriber, and saves it. It then
 * refreshes the session, offline data and push-topic state through the SignInManager. Plan data is
 * fetched twice on IO coroutines to report the subscriber's latest plan, and only the second fetch
 * calls onComplete, in both its success and error paths.
 */
package app.auth.signin

import app.analytics.tracking.TrackerWrapper
import app.content.util.createCoroutineScope
import app.content.util.loadSubscriberPlan
import app.content.util.logEvent
import app.content.util.AppUtils.startCoroutine
import app.content.util.subscribeWithDate
import app.ui.common.clearOfflineForOtherSubscriber
import app.ui.common.getLatestPlan
import app.ui.common.getLoginTypeLabel
import com.api.model.LoginType
import com.api.model.subscriber.Subscriber
import kotlinx.coroutines.Dispatchers

/**
 * token is stored only for GOOGLE or FACEBOOK logins and is ignored for any other login type.
 */
class LoginSuccessHandler(
    private val repository: SignInManager,
    private val loginType: LoginType,
    private val token: String,
    private val onComplete: () -> Unit
) : (Subscriber) -> Unit {

    override fun invoke(subscriber: Subscriber) {
        val currentSubscriber = subscriber

        // Analytics is skipped when the tracker singleton or its tracker is null, but the rest of
        // the login still runs.
        TrackerWrapper.getInstance()?.tracker?.apply {
            subscribeWithDate(currentSubscriber)
            logEvent(this,
                getLoginTypeLabel(loginType.name),
                "Success",
                null,
                null,
                currentSubscriber.email,
                currentSubscriber.mobileNo
            )
        }

        // This fetch passes null params and only reports the plan to analytics; it never calls
        // onComplete. On error the plan argument is left out.
        createCoroutineScope(Dispatchers.IO).startCoroutine {
            repository.subscriptionApiHandler.fetchPlans(
              onSuccess = { plans ->
                val latestPlan = plans.getLatestPlan()
                TrackerWrapper.getInstance()?.tracker?.let { loadSubscriberPlan(it,
                  currentSubscriber,
                  repository.userAvailabilityCheck.acquisitionType,
                  latestPlan
                ) }
              },
              onError = {
                TrackerWrapper.getInstance()?.tracker?.let { loadSubscriberPlan(it,
                  currentSubscriber,
                  repository.userAvailabilityCheck.acquisitionType
                ) }
              },
              params = null
            )
        }

        // The subscriber is changed before it is saved so the stored record carries the login type
        // and token; the fetch callbacks capture this same object.
        currentSubscriber.apply {
            this.loginType = this@LoginSuccessHandler.loginType
            if (this@LoginSuccessHandler.loginType == LoginType.GOOGLE) {
                googleToken = token
            }
            if (this@LoginSuccessHandler.loginType == LoginType.FACEBOOK) {
                facebookToken = token
            }
            // Logged in right away only when multiple profiles are explicitly disabled
            this.isLoggedIn = repository.prefManager.appConfig?.featureEnabled?.hasMultiProfiles == false
        }

        // Saves the updated subscriber, then clears its stored notifications, refreshes the auth
        // session, removes other subscribers' offline data and subscribes to a topic keyed by
        // subscriberId.
        repository.database.saveSubscriber(currentSubscriber)
        repository.database.deleteSubscriberNotification(currentSubscriber.subscriberId)
        repository.firebaseAuthHandler.refreshSession()
        repository.context.clearOfflineForOtherSubscriber(currentSubscriber.subscriberId)
        repository.firebaseContract.subscribeTopic(currentSubscriber.subscriberId)

        // onComplete is called in both branches, so the caller is notified once whether or not the
        // plan fetch succeeds.
        createCoroutineScope(Dispatchers.IO).startCoroutine {
            repository.subscriptionApiHandler.fetchPlans(
              onSuccess = { plans ->
                val latestPlan = plans.getLatestPlan()
                TrackerWrapper.getInstance()?.tracker?.let { loadSubscriberPlan(it,
                  currentSubscriber,
                  repository.userAvailabilityCheck.acquisitionType,
                  latestPlan
                ) }
                onComplete()
              },
              onError = {
                TrackerWrapper.getInstance()?.tracker?.let { loadSubscriberPlan(it,
                  currentSubscriber,
                  repository.userAvailabilityCheck.acquisitionType
                ) }
                onComplete()
              },
              params = emptyMap()
            )
        }
    }
}
