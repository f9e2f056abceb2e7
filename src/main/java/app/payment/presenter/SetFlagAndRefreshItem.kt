/*
 * Launch block that, when the presenter has a view, sets progress to the stored flag rather than a
 * fixed false, then shows the stored error.
 */
package app.payment.presenter

import app.sdk.network.ApiError
import kotlinx.coroutines.CoroutineScope

public class SetFlagAndRefreshItem(
        private val presenter: PaymentPresenter,
        private val flag: Boolean,
        private val error: ApiError
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope): Unit {
        val ref = presenter.view
        if (ref != null) {
            ref.setProgress(flag)
            ref.showException(error)
        }
    }
}
