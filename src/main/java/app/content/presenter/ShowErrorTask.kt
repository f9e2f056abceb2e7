/*
 * Hides loading on the presenter's view, if present, then shows the load error with retry -1.
 */
package app.content.presenter

import app.sdk.network.ApiError

class ShowErrorTask(
    private val presenter: BrowsePresenter,
    val error: ApiError
) {

    suspend fun run() {
        presenter.view?.let { view ->
            view.hideLoading()
            view.showLoadError(error, -1)
        }
    }
}
