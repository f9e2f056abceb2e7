/*
 * Works like ReportErrorLambda: with a view present, it dismisses progress, then calls apiError.
 */
package app.auth.signin

import app.sdk.network.ApiError

class ReportErrorLambdaAlt(private val presenter: SignInPresenter, private val error: ApiError) {
    suspend operator fun invoke() = presenter.view?.run {
        dismissProgress()
        apiError(error)
    }
}
