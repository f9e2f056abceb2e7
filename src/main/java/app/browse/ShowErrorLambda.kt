/*
 * Re-enables the presenter's view and shows the captured ApiError through showMessage, skipping
 * both steps when no view is attached.
 */
package app.browse

import app.content.util.setEnabledFlag
import app.sdk.network.ApiError
import kotlinx.coroutines.CoroutineScope

class ShowErrorLambda(
        private val presenter: SubscriberPresenter,
        private val error: ApiError
) {
    @Suppress("UNUSED_PARAMETER")
    suspend operator fun invoke(scope: CoroutineScope){
        presenter.view?.let {
            it.setEnabledFlag()
            it.showMessage(error)
        }
    }
}
