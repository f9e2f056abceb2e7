/*
 * Launch block that, when a view is present, calls setProgress(false) and then showException with
 * the error given at construction.
 */
package app.payment.presenter

import app.sdk.network.ApiError
import kotlinx.coroutines.CoroutineScope

public class ShowItemAndRefresh(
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
