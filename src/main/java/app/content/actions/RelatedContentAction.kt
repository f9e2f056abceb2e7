/*
 * Shows a related-content API error on the presenter's view and leaves the loading indicator
 * untouched. It is skipped when there is no view.
 */
package app.content.actions

import app.sdk.network.ApiError
import app.details.presenter.ApiCallType

class RelatedContentAction(
    private val presenter: ContentPresenter,
    private val item: ApiError
) {

    fun run() {
        presenter.view?.apply {
            showError(item, ApiCallType.API_RELATED)
        }
    }
}
