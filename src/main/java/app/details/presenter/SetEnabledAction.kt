package app.details.presenter

import app.sdk.network.ApiError
import kotlinx.coroutines.CoroutineScope

class SetEnabledAction(presenter: ContentPresenter, state: ApiError?, enabled: Boolean) {

    fun CoroutineScope.invoke() {
        val view = presenter?.view

        // Skipped without a view; otherwise progress is hidden and a non-null state is reported
        // as an error.
        if (view != null) {
            view?.hideProgress()

            state?.let { view.onApiError(it, ApiCallType.API_CONTENT_STREAM) }
        }
    }

    private val presenter: ContentPresenter = presenter
    private val state: ApiError? = state
    private val enabled: Boolean = enabled
}
