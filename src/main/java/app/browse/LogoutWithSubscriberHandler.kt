package app.browse

import app.sdk.network.ApiError
import app.content.util.AppUtils
import com.api.model.Success
import org.melvebex.social.FacebookLoginContract
import org.melvebex.social.GoogleSignInContract

/**
 * Like [LogoutHandler] but unsubscribes the topic of the stored subscriber id first, then performs
 * the logout cleanup and calls [onSuccess] with an empty [Success].
 */
class LogoutWithSubscriberHandler(
    private val viewModel: SubscriptionCheckPresenter,
    private val onSuccess: (Success) -> Unit
) : (ApiError) -> Unit {
  override fun invoke(error: ApiError) {
    // The subscriber id is read before deleteSubscriber, because afterwards the topic name could
    // no longer be taken from the database.
    viewModel.firebaseContract.unsubscribeTopic(viewModel.appDatabase.getSubscriberId())
    viewModel.appDatabase.getSubscriber()?.facebookToken?.let { token ->
      if (AppUtils.isNotNull(token)) FacebookLoginContract().logout()
    }
    viewModel.appDatabase.getSubscriber()?.googleToken?.let { token ->
      if (AppUtils.isNotNull(token)) GoogleSignInContract(viewModel.context).signOut()
    }
    viewModel.appDatabase.deleteSubscriber()
    viewModel.prefManager.sessionJWT = null
    viewModel.userAvailabilityCheck.clear()
    // The error is never inspected; every failure is handled as a completed logout.
    onSuccess(Success(""))
  }
}
