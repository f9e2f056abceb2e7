/*
 * Hides loading and shows the error with details, tagged as a content-stream call.
 */
package app.content.flow

import app.sdk.network.ApiError
import app.details.presenter.ApiCallType

class ContentStreamAction(private val presenter: ContentPresenter2, private val item: ApiError) {
    fun run() {
        val view = presenter.view
        // Does nothing without a view.
        view?.let {
            it.hideLoading()
            it.showFailureWithDetails(item, ApiCallType.API_CONTENT_STREAM)
        }
    }
}
