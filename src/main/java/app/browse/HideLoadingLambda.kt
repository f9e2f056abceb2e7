/*
 * Re-enables the presenter's attached view through setEnabledFlag, ignoring the scope it is
 * passed; with no view attached it does nothing.
 */
package app.browse

import app.content.util.setEnabledFlag
import kotlinx.coroutines.CoroutineScope

class HideLoadingLambda(
        private val presenter: SubscriberPresenter
) {
    @Suppress("UNUSED_PARAMETER")
    suspend operator fun invoke(scope: CoroutineScope){
        presenter.view?.let {
            it.setEnabledFlag()
        }
    }
}
