/*
 * On an API error, calls AppUtils.callWithDefaults with the presenter and forceRefresh, then hands
 * the error and enabled flag to ShowSubscribedTask.
 */
package app.billing.sync

import app.content.util.AppUtils
import app.sdk.network.ApiError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CurrentPlanCallback(
    private val owner: PaymentPresenter2,
    private val forceRefresh: Boolean,
    private val enabled: Boolean,
) {
    suspend operator fun invoke(error: ApiError) {
        AppUtils.callWithDefaults(
            owner,
            enabled = forceRefresh,
        )
        // The coroutine is launched, not awaited, so invoke returns before the view is updated.
        CoroutineScope(Dispatchers.Main).launch {
            ShowSubscribedTask(owner, error, enabled).invoke()
        }
    }
}
