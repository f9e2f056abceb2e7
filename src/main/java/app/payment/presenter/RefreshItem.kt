/*
 * Launch block that, when the presenter has a view, calls setProgress(false) and then
 * showException with the stored error; without a view it does nothing.
 */
package app.payment.presenter

import app.sdk.network.ApiError
import kotlinx.coroutines.CoroutineScope

public class RefreshItem(
        private val presenter: PaymentPresenter,
        private val error: ApiError
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope): Unit {
        val ref = presenter.view
        if (ref != null) {
            ref.setProgress(false)
            ref.showException(error)
        }
    }
}
