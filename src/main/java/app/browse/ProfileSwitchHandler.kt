package app.browse

import app.ui.common.clearApiCache
import com.api.model.Choice
import com.api.model.Success
import com.api.model.subscriber.Profile
import com.api.model.subscriber.Subscriber

/**
 * Handles the result of a profile switch API call.
 * Updates the local subscriber profile fields, persists the new JWT, manages Firebase topic
 * subscription for kids or normal mode, and passes the updated [Subscriber] to the caller via
 * [onSubscriberUpdated].
 */
class ProfileSwitchHandler(
    private val viewModel: SubscriptionCheckPresenter,
    private val profile: Profile,
    private val onSubscriberUpdated: (Subscriber) -> Unit
) : (Success?) -> Unit {
  override fun invoke(success: Success?) {
    // The API cache is cleared even when no subscriber is stored.
    viewModel.context.clearApiCache()
    // Without a stored subscriber, no fields change, the JWT is kept and onSubscriberUpdated is
    // not called.
    viewModel.appDatabase.getSubscriber()?.let { subscriber ->
      subscriber.profileId = profile.profileId
      subscriber.profileName = profile.profileName
      subscriber.picture = profile.picture
      subscriber.kidsMode = profile.kidsMode
      subscriber.gender = profile.gender
      subscriber.dob = profile.dob
      subscriber.age = profile.age.toString()
      subscriber.created = profile.created
      viewModel.appDatabase.updateSubscriber(subscriber)
      // A null success stores a null JWT.
      viewModel.prefManager.sessionJWT = success?.value
      onSubscriberUpdated(subscriber)
    }
    // Topic handling runs whether or not a subscriber was updated.
    if (profile.kidsMode == Choice.YES.name) {
      // Kids mode only drops the subscriber topic and notifications.
      viewModel.firebaseContract.unsubscribeTopic(viewModel.appDatabase.getSubscriber()?.subscriberId)
      viewModel.firebaseContract.unsubscribeNotifications()
    } else {
      // Unsubscribe-then-subscribe leaves exactly one subscription for the current subscriber id.
      viewModel.firebaseContract.unsubscribeTopic(viewModel.appDatabase.getSubscriber()?.subscriberId)
      viewModel.firebaseContract.unsubscribeNotifications()
      viewModel.firebaseContract.subscribeTopic(viewModel.appDatabase.getSubscriber()?.subscriberId)
      viewModel.firebaseContract.subscribeNotifications()
    }
  }
}
