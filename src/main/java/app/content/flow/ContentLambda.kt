/*
 * Invoking it shows the stored error on the presenter's view, or does nothing when no view is
 * attached.
 */
package app.content.flow

import app.sdk.network.ApiError

class ContentLambda(private val presenter: ContentPresenter2,
                    private val error: ApiError) {
    operator fun invoke() {
        presenter.view?.showFailure(error)
    }
}
