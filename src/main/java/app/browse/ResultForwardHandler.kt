package app.browse

import app.sdk.network.ApiError

/**
 * Passes the [ApiError] on to the supplied [onResult] callback.
 */
class ResultForwardHandler(
    private val onResult: (ApiError) -> Unit
) : (ApiError) -> Unit {
  /**
   * Forwards every error unchanged, with no filtering or retry.
   */
  override fun invoke(error: ApiError) {
    onResult(error)
  }
}
