package app.billing.sync

import app.sdk.network.ApiError
import com.api.model.Success
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ui.mvp.BasePresenter

class PaymentPresenter2 : BasePresenter<PaymentView>() {

    suspend fun startJob() {
        // Every path calls onSessionExpired before its specific view call. A null view makes the
        // whole step a no-op.
        view?.let {
            it.onSessionExpired()
            it.onDataReset()
        }
    }

    private suspend fun resultPersistJob(arg: ApiError) {
        view?.let {
            it.onSessionExpired()
            it.showFailure(arg)
        }
    }

    private suspend fun resultRetryJob(arg: ApiError) {
        // Retryable errors get the same view handling as failures.
        resultPersistJob(arg)
    }

    private suspend fun reloadJob() {
        view?.let {
            it.onSessionExpired()
            it.hideProgress()
        }
    }

    fun startLoading() {
        // Each call makes its own scope, so these jobs are not tied to the presenter's lifetime.
        CoroutineScope(Dispatchers.Main).launch { startJob() }
    }

    fun onPurchasesFailure(error: ApiError) {
        CoroutineScope(Dispatchers.Main).launch { resultPersistJob(error) }
    }

    fun onPurchasesError(error: ApiError) {
        CoroutineScope(Dispatchers.Main).launch { resultRetryJob(error) }
    }

    fun onPurchasesChanged() {
        CoroutineScope(Dispatchers.Main).launch { reloadJob() }
    }

    inner class SuccessHandler : suspend (Success) -> Unit {

        override suspend fun invoke(p1: Success) {

            // Returns once the job is queued on Main, before the view is updated. The view is read
            // inside the coroutine, so a view detached by then gets no calls.
            CoroutineScope(Dispatchers.Main).launch {
                view?.let {
                    it.onSessionExpired()
                    it.showPurchaseResult(p1)
                }
            }
        }
    }

    inner class SuccessNotifier : suspend (Success) -> Unit {

        override suspend fun invoke(p1: Success) {
            CoroutineScope(Dispatchers.Main).launch {
                view?.let {
                    it.onSessionExpired()
                    it.showSuccess(p1)
                }
            }
        }
    }

    inner class ResultHandler : (ApiError) -> Unit {

        override fun invoke(p1: ApiError) {
            // The view is taken before launching, the coroutine works on that instance
            view?.let {
                CoroutineScope(Dispatchers.Main).launch {
                    it.onSessionExpired()
                    it.showFailure(p1)
                }
            }
        }
    }

    inner class ResultObserver : suspend (ApiError) -> Unit {

        override suspend fun invoke(p1: ApiError) {
            CoroutineScope(Dispatchers.Main).launch {
                view?.let {
                    it.onSessionExpired()
                    it.showFailure(p1)
                }
            }
        }
    }
}
