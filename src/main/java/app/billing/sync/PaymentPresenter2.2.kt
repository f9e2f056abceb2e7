package app.billing.sync

import app.sdk.network.ApiError
import app.content.util.queryItems
import com.api.model.ApiErrorResponse
import com.api.model.payment.PaymentStatus
import com.api.model.payment.Subscription
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PaymentPresenter2 {

    inner class ReportPaymentStatus(private val status: PaymentStatus) {
        suspend fun sessionInfo() {
            // The property is read once into a local because a mutable var cannot be smart-cast.
            // If view is null the update is dropped, otherwise both calls reach the same instance.
            val currentView = view ?: return
            currentView.onSessionExpired()
            currentView.showStatusUpdate(status)
        }
    }

    inner class ApiErrorHandlerForward(private val response: ApiErrorResponse) {
        suspend fun sessionInfo() {
            val currentView = view ?: return
            currentView.onSessionExpired()
            currentView.showApiError(response)
        }
    }

    inner class ApplySession(private val error: ApiError) {
        suspend fun sessionInfo() {
            val currentView = view ?: return
            currentView.onSessionExpired()
            currentView.showFailure(error)
        }
    }

    inner class ApiErrorHandler {

        suspend fun invoke(error: ApiError) {
            // Returns as soon as the coroutine is queued. The view is updated later on the main
            // thread, and it is checked for null only then, not when invoke is called.
            CoroutineScope(Dispatchers.Main).launch {
                ApplySession(error).sessionInfo()
            }
        }
    }

    var view: TitleUtils? = null

    inner class PaymentStatusListener : (PaymentStatus) -> Unit {
        override fun invoke(event: PaymentStatus) {
            // Each event gets its own CoroutineScope, which is not tied to this presenter.
            CoroutineScope(Dispatchers.Main).launch {
                ReportPaymentStatus(event).sessionInfo()
            }
        }
    }

    inner class ListSyncHandler {
        suspend fun invoke(items: List<*>) {
            val currentView = view ?: return
            // Items are queried before onSessionExpired here, the reverse of the other handlers.
            currentView.queryItems(items, refresh = false)
            currentView.onSessionExpired()
        }
    }

    inner class SubscriptionHandler {

        suspend fun invoke(subscription: Subscription) {
            CoroutineScope(Dispatchers.Main).launch {
                SubscriptionSession(subscription).sessionInfo()
            }
        }
    }

    inner class SyncResultHandler {

        suspend fun invoke(error: ApiError) {
            CoroutineScope(Dispatchers.Main).launch {
                ApplySession(error).sessionInfo()
            }
        }
    }

    inner class SyncResultListener : (ApiError) -> Unit {
        override fun invoke(event: ApiError) {
            CoroutineScope(Dispatchers.Main).launch {
                ApplySession(event).sessionInfo()
            }
        }
    }

    inner class SubscriptionSession(private val subscription: Subscription) {
        suspend fun sessionInfo() {
            val currentView = view ?: return
            currentView.onSessionExpired()
            currentView.showSubscription(subscription)
        }
    }
}
