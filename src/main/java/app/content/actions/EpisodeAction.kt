/*
 * Shows an episode API error on the presenter's view without touching the loading indicator. It is
 * skipped when there is no view.
 */
package app.content.actions

import app.sdk.network.ApiError
import app.details.presenter.ApiCallType

class EpisodeAction(
    private val presenter: ContentPresenter,
    private val item: ApiError
) {

    fun run() {
        presenter.view?.apply {
            showError(item, ApiCallType.API_EPISODE)
        }
    }
}
