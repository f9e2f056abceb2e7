/*
 * If the presenter has a view, hides loading and reports the error as an API_CONTENT_STREAM
 * failure with retry -1.
 */
package app.content.presenter

import app.details.presenter.ApiCallType
import app.sdk.network.ApiError

class LoadErrorTask(
    private val presenter: BrowsePresenter,
    val error: ApiError
) {

    suspend fun run() {
        presenter.view?.let {
            it.hideLoading()
            it.showLoadError(error, -1, ApiCallType.API_CONTENT_STREAM)
        }
    }
}
