/*
 * Handles a play-item API error by hiding the view's loading indicator, then calling
 * dispatchDefaultM with the view and the error.
 */
package app.content.actions

import app.sdk.network.ApiError
import app.content.util.dispatchDefaultM

class PlayItemAction(
    private val presenter: ContentPresenter,
    private val item: ApiError
) {

    fun run() {
        // The whole step is skipped when the presenter has no view.
        presenter.view?.apply {
            hideLoading()
            // Second parameter left to its default value
            dispatchDefaultM(this, item)
        }
    }
}
