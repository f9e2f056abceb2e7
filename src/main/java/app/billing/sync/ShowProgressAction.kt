/*
 * Shows the progress indicator on the presenter's view, if one is attached.
 */
package app.billing.sync

import kotlinx.coroutines.CoroutineScope

internal class ShowProgressAction(
    private val presenter: PaymentPresenter2
) {
    /**
     * Declared as a CoroutineScope extension, so it is called with a scope as receiver.
     */
    suspend fun CoroutineScope.invoke() {
        val view = presenter.view
        view?.showProgress()
    }
}
