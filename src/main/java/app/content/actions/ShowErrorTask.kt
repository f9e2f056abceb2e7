/*
 * Hides loading, then passes the view and failure to dispatchDefaultM, skipping both when view is
 * null.
 */
package app.content.actions

import app.content.util.dispatchDefaultM
import app.sdk.network.ApiError

class ShowErrorTask(val presenter: ContentPresenter, val failure: ApiError) {
    fun run() {
        presenter.view?.run {
            hideLoading()
            dispatchDefaultM(this, failure)
        }
    }
}
