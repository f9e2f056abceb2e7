package app.billing.flow

import app.sdk.network.ApiError
import kotlinx.coroutines.CoroutineScope

// Coroutine block: shows the error on the presenter's view, then hides the loading state.
class SelectionUpdate(val presenter: CheckoutPresenter, val option: ApiError) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val view = presenter.view
        // Skipped with no view attached; the error is shown before loading is hidden.
        if (view != null) {
            view.showError(option)
            view.hideLoading()
        }
    }
}
