/*
 * Hides progress on the presenter's view, then passes the view and the stored error state to
 * dispatchDefaultD; skipped entirely when no view is attached.
 */
package app.details.presenter

import app.content.util.dispatchDefaultD
import app.sdk.network.ApiError
import kotlinx.coroutines.CoroutineScope

class RefreshStateAction(presenter: ContentPresenter, state: ApiError?) {


    fun CoroutineScope.invoke() {
        val view = presenter?.view

        if (view != null) {
            view?.hideProgress()
            dispatchDefaultD(view , state)
        }
    }

    private val presenter: ContentPresenter = presenter
    private val state: ApiError? = state
}
