/*
 * Hides loading on the presenter's view, then shows the error; nothing happens without a view.
 */
package app.content.flow

import app.sdk.network.ApiError

class ResultDispatchAction(private val presenter: ContentPresenter2, private val item: ApiError) {
    fun run() {
        val view = presenter.view
        view?.let {
            it.hideLoading()
            it.showFailure(item)
        }
    }
}
