package app.browse

import app.content.util.AppUtils
import com.api.model.Success
import org.melvebex.social.FacebookLoginContract
import org.melvebex.social.GoogleSignInContract

/**
 * Performs social logout cleanup (Facebook, Google), deletes the subscriber, clears the session
 * JWT and availability data, and unsubscribes the given Firebase topic.
 * Calls [onSuccess] with an empty [Success] after cleanup.
 */
class LogoutHandler(
    private val viewModel: SubscriptionCheckPresenter,
    private val onSuccess: (Success) -> Unit
) : (String) -> Unit {
  override fun invoke(topic: String) {
    // Social tokens must be read before deleteSubscriber removes the stored subscriber.
    viewModel.appDatabase.getSubscriber()?.facebookToken?.let { token ->
      if (AppUtils.isNotNull(token)) FacebookLoginContract().logout()
    }
    viewModel.appDatabase.getSubscriber()?.googleToken?.let { token ->
      if (AppUtils.isNotNull(token)) GoogleSignInContract(viewModel.context).signOut()
    }
    // After this, getSubscriber no longer has the tokens checked above.
    viewModel.appDatabase.deleteSubscriber()
    viewModel.prefManager.sessionJWT = null
    viewModel.userAvailabilityCheck.clear()
    // The topic is unsubscribed only after local session state is cleared; the success callback
    // always follows.
    viewModel.firebaseContract.unsubscribeTopic(topic)
    onSuccess(Success(""))
  }
}
