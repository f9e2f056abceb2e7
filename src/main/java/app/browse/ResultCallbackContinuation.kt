package app.browse

import app.sdk.network.ApiError

/**
 * Invokes [onComplete], if set, when called with an [ApiError]; the error itself is not used.
 */
class ResultCallbackContinuation(private val onComplete: (() -> Unit)?) {
  /**
   * Every error triggers the same completion callback; a null callback makes this a no-op.
   */
  suspend operator fun invoke(error: ApiError) {
    onComplete?.invoke()
  }
}
