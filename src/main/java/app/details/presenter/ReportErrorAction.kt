/*
 * Hides progress and shows the error on the attached view; skipped without one.
 */
package app.details.presenter

import app.sdk.network.ApiError

class ReportErrorAction(
    val presenter: ContentPresenter,
    val error: ApiError
) : () -> Unit {

    override fun invoke() {
        presenter.view?.run {
            hideProgress()
            showError(error)
        }
    }
}
