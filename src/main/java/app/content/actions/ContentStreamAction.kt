/*
 * Reports a content-stream API error to the presenter's view, hiding its loading indicator first.
 * Nothing happens when there is no view.
 */
package app.content.actions

import app.sdk.network.ApiError
import app.details.presenter.ApiCallType

class ContentStreamAction(
    private val presenter: ContentPresenter,
    private val item: ApiError
) {

    fun run() {
        presenter.view?.apply {
            hideLoading()
            showError(item, ApiCallType.API_CONTENT_STREAM)
        }
    }
}
