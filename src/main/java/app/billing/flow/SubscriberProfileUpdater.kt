package app.billing.flow

import app.analytics.tracking.TrackerWrapper
import app.content.util.subscribeWithDate
import com.api.model.Choice
import com.api.model.Success
import com.api.model.subscriber.Profile
import com.api.model.subscriber.Subscriber
import app.ui.common.clearApiCache

/**
 * Update SubscriberProfile
 *
 */
internal class SubscriberProfileUpdater(
    private val presenter: CheckoutModel,
    private val profile: Profile,
    private val callback: (Subscriber) -> Unit
) :
    (Any?) -> Unit {
    override fun invoke(o: Any?) {
        // A null argument passes this cast; any non-Success value throws ClassCastException.
        val session = o as Success?
        //Manage subscriber updation activities
        presenter.prefManager.sessionJWT = session?.value
        presenter.database.updateSubscriberProfileInfo(profile)
        // The callback fires only if a stored subscriber exists, after the profile update and
        // tracking call.
        presenter.database.subscriber?.also {
            callback(it.apply {
                TrackerWrapper.get()?.tracker?.let { tracker ->
                    tracker.subscribeWithDate(this)
                }
            })
        }

        //Firebase Subscription handling
        if (profile.kidsMode == Choice.YES.name) {
            // Kids mode drops topic and notification subscriptions without subscribing again.
            presenter.firebaseContract.unsubscribeTopic(presenter.database.subscriber?.subscriberId)
            presenter.firebaseContract.unsubscribeNotifications()
        } else {
            // Unsubscribed first, then subscribed again to the same subscriber topic.
            presenter.firebaseContract.unsubscribeTopic(presenter.database.subscriber?.subscriberId)
            presenter.firebaseContract.unsubscribeNotifications()
            presenter.firebaseContract.subscribeTopic(presenter.database.subscriber?.subscriberId)
            presenter.firebaseContract.subscribeNotifications()
        }
        //Clear api cache
        presenter.context.clearApiCache()
    }
}
