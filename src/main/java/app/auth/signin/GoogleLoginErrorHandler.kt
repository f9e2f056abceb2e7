/*
 * Suspend callback that dismisses progress and reports the ApiError as a Google social-login
 * failure on the presenter's view, if one is attached.
 */
package app.auth.signin

import app.sdk.network.ApiError

import kotlinx.coroutines.CoroutineScope

class GoogleLoginErrorHandler(
  private val textHandler: SignInPresenter,
  private val error: ApiError
) : suspend (CoroutineScope) -> Unit {

  override suspend fun invoke(scope: CoroutineScope) {
    textHandler.view?.apply {
      dismissProgress()
      socialLoginError(
          "GOOGLE", error)
    }
  }


}
