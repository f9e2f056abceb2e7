/*
 * If the presenter has a view, dismisses progress, then reports the error to it.
 */
package app.auth.signin

import app.sdk.network.ApiError

class ReportErrorLambda(private val presenter: SignInPresenter, private val error: ApiError) {
    suspend operator fun invoke() = presenter.view?.run {
        dismissProgress()
        apiError(error)
    }
}
