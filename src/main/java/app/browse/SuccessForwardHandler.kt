package app.browse

import com.api.model.Success

/**
 * Forwards the [Success] result to the supplied [onSuccess] callback.
 */
class SuccessForwardHandler(
    private val onSuccess: (Success) -> Unit
) : (Success) -> Unit {
  /**
   * Passes the result on unchanged.
   */
  override fun invoke(success: Success) {
    onSuccess(success)
  }
}
