/*
 * Applies a finished profile update locally. It saves the returned session token, writes the
 * profile to the database, tracks the reloaded subscriber and hands it to the callback, resets
 * push subscriptions according to kids mode, and then clears the API cache. It is used as a
 * one-argument success callback and reaches all shared state through the CheckoutModel.
 */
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
        // A non-Success argument throws here, and a null argument stores a null token.
        val session = o as Success?
        //Manage subscriber updation activities
        presenter.prefManager.sessionJWT = session?.value
        presenter.appDatabase.updateSubscriberProfileInfo(profile)
        presenter.appDatabase.getSubscriber()?.also {
            callback(it.apply {
                TrackerWrapper.getInstance()?.tracker?.let { tracker ->
                    tracker.subscribeWithDate(this)
                }
            })
        }

        //Firebase Subscription handling
        if (profile.kidsMode == Choice.YES.name) {
            // In kids mode the subscriber is only unsubscribed from the topic and notifications,
            // while the other branch unsubscribes and then resubscribes to both.
            presenter.firebaseContract.unsubscribeTopic(presenter.appDatabase.getSubscriber()?.subscriberId)
            presenter.firebaseContract.unsubscribeNotifications()
        } else {
            presenter.firebaseContract.unsubscribeTopic(presenter.appDatabase.getSubscriber()?.subscriberId)
            presenter.firebaseContract.unsubscribeNotifications()
            presenter.firebaseContract.subscribeTopic(presenter.appDatabase.getSubscriber()?.subscriberId)
            presenter.firebaseContract.subscribeNotifications()
        }
        //Clear api cache
        presenter.mContext.clearApiCache()
    }
}
