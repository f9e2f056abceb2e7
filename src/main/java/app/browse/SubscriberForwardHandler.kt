package app.browse

import app.sdk.network.ApiError

/**
 * Forwards the [ApiError] result to the supplied [onResult] callback.
 */
class SubscriberForwardHandler(
    private val onResult: (ApiError) -> Unit
) : (ApiError) -> Unit {
  /**
   * Passes the error on unchanged.
   */
  override fun invoke(error: ApiError) {
    onResult(error)
  }
}
