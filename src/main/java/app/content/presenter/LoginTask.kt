/*
 * Hides loading on the presenter's view, if any, and shows the stored ApiError with call type
 * NONE.
 */
package app.content.presenter

import app.details.presenter.ApiCallType
import app.sdk.network.ApiError

class LoginTask(
    private val presenter: BrowsePresenter,
    val result: ApiError
) {

    suspend fun run() {
        presenter.view?.let { view ->
            view.hideLoading()
            view.showError(result, ApiCallType.NONE)
        }
    }
}
