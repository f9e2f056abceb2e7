/*
 * Logs a login failure to analytics when a tracker exists, then forwards the ApiError to onError.
 */
package app.auth.signin

import app.analytics.tracking.TrackerWrapper

import com.api.model.LoginType

import app.sdk.network.ApiError
import app.content.util.logEvent
import app.ui.common.getLoginTypeLabel

class LoginErrorHandler(
  private val onError: (ApiError) -> Unit
) : (ApiError) -> Unit {

  override fun invoke(error: ApiError) {
    // Skipped when the wrapper or tracker is null; labelled with the Facebook login type, the
    // error reason and code.
    TrackerWrapper.getInstance()?.tracker?.let {
      logEvent(it, getLoginTypeLabel(LoginType.FACEBOOK.name), "Failure",
          error.reason,
          error.code.toString())
    }
    // code 6001 is forwarded the same way as every other error
    when {
      error.code == 6001 -> onError(error)
      else -> onError(error)
    }
  }
}
