/*
 * Finishes a login once the subscriber arrives. It tags the subscriber with the login type and
 * token, saves it and signals success. It then clears that subscriber's stored notifications and
 * other subscribers' offline data, and subscribes to its messaging topic.
 */
package app.login.social

import com.api.model.LoginType
import com.api.model.subscriber.Subscriber
import app.ui.common.clearOfflineForOtherSubscriber

class SubscriberLoginAction(
    val loginType: LoginType,
    val token: String,
    val presenter: SocialLoginRepositoryImpl,
    val onSuccess: () -> Unit
) : (Subscriber) -> Unit {

    override fun invoke(subscriber: Subscriber) {
        subscriber.loginType = loginType
        // Only Google and Facebook store the token; other login types leave both token fields as
        // they were.
        if (loginType == LoginType.GOOGLE) subscriber.googleToken = token
        if (loginType == LoginType.FACEBOOK) subscriber.facebookToken = token
        // Logged in only when hasMultiProfiles is exactly false; a missing config or flag gives
        // false, and hasMultiProfiles = true also gives false.
        subscriber.isLoggedIn = presenter.prefManager.appConfig?.featureEnabled?.hasMultiProfiles?.not() ?: false

        presenter.appDatabase.saveSubscriber(subscriber)
        // onSuccess runs right after saving, before the cleanup steps below.
        onSuccess.invoke()

        presenter.appDatabase.deleteSubscriberNotification(subscriber.subscriberId)
        presenter.firebaseAuthHandler.refreshSession()
        presenter.context.clearOfflineForOtherSubscriber(subscriber.subscriberId)
        presenter.firebaseContract.subscribeTopic(subscriber.subscriberId)
    }
}
