package app.content.interactor

import app.sdk.network.ApiError
import app.details.presenter.ApiCallType

/**
 * Reports the error to the view attached to the presenter, if any.
 */
class ReportErrorCoroutine(
        private val presenter: ContentPresenter,
        private val error: ApiError
) {
    /**
     * Nothing is shown when no view is attached.
     */
    fun report() {
        val v: ListingView? = presenter.view
        if (v != null) {
            // Shows the error with the default call type.
            v.showError(error, ApiCallType.NONE)
        }
    }
}
