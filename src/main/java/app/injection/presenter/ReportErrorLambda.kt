/*
 * Shows a purchase-loading error on the presenter's view, then hides loading; each call is skipped
 * when the view is null.
 */
package app.injection.presenter

import app.sdk.network.ApiError

class ReportErrorLambda(
    private val presenter: PurchasePresenterImpl,
    private val error: ApiError
) {
    operator fun invoke() {
        presenter.view?.onPurchaseLoadError(error)
        presenter.view?.hideLoading()
    }
}
