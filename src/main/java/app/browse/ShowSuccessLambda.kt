/*
 * Re-enables the presenter's view and shows the captured info, typed as ApiError, through the same
 * showMessage call used for errors, skipping both steps when no view is attached.
 */
package app.browse

import app.content.util.setEnabledFlag
import app.sdk.network.ApiError
import kotlinx.coroutines.CoroutineScope

class ShowSuccessLambda(
        private val presenter: SubscriberPresenter,
        private val info: ApiError
) {
    @Suppress("UNUSED_PARAMETER")
    suspend operator fun invoke(scope: CoroutineScope){
        presenter.view?.let {
            it.setEnabledFlag()
            it.showMessage(info)
        }
    }
}
