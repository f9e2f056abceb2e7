package app.browse

import app.browse.SubscriptionCheckPresenter.Companion.checkAvailability
import app.sdk.network.ApiError

/**
 * Re-checks availability with the supplied lambdas when called; the [ApiError] itself is not used.
 */
class ReloadSessionAction(
    private val viewModel: SubscriptionCheckPresenter,
    private val onSuccess: () -> Unit,
    private val onFailure: () -> Unit
) {
  /**
   * Any error leads to a forced availability re-check with the same callbacks.
   */
  suspend operator fun invoke(error: ApiError) {
    viewModel.checkAvailability(true, onSuccess, onFailure)
  }
}
