/*
 * Reports the stored failure to the view tagged as API_BUNDLE, so the view can tell it apart.
 */
package app.content.actions

import app.details.presenter.ApiCallType
import app.sdk.network.ApiError

class ShowBundleTask(val presenter: ContentPresenter, val failure: ApiError) {
    fun run() {
        presenter.view?.showError(failure, ApiCallType.API_BUNDLE)
    }
}
