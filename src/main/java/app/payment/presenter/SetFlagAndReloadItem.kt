/*
 * Same steps as SetFlagAndRefreshItem: with a view present, setProgress gets the stored flag and
 * showException gets the stored error; with no view nothing runs.
 */
package app.payment.presenter

import app.sdk.network.ApiError
import kotlinx.coroutines.CoroutineScope

public class SetFlagAndReloadItem(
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
