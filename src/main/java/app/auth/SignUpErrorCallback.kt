/*
 * Shows an API error on the sign-up view, then hides its loading indicator.
 */
package app.auth

import app.sdk.network.ApiError

class SignUpErrorCallback(
    private val view: SignUpView
) : (ApiError) -> Unit {
    override fun invoke(error: ApiError) {
        val v = view
        v.showError(error)
        v.hideLoading()
    }
}
