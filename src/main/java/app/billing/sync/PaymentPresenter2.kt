/*
 * Drives a PaymentView from an injected PaymentCallbackPresenter: each operation shows progress,
 * passes its request and a pair of success and error callbacks to the repository, and the
 * callbacks then update whatever view is attached when they run. View updates reach the main
 * thread in one of two ways: a fresh CoroutineScope on Dispatchers.Main that is launched and not
 * awaited, or a withContext switch that is awaited. loadPlans, applyFilters and selectGateway
 * instead call the view from the caller's own context. Nested handler classes wrap single view
 * updates as function objects, and each private job and nested handler calls onSessionExpired
 * along with its update. attachView starts gateway loading, and detachView cancels the repository
 * and clears the view, so any later callback finds no view and does nothing.
 */
package app.billing.sync

import app.ui.common.Outcome
import ui.mvp.BasePresenter
import com.api.model.payment.PaymentInitQuery
import com.api.model.payment.PaymentStatusMonitor
import com.api.model.payment.TransactionPurpose
import com.api.model.payment.credentials.InAppCredential
import com.api.model.subscriber.Subscriber
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.sdk.network.ApiError
import com.api.model.Success
import app.content.util.queryItems
import com.api.model.ApiErrorResponse
import com.api.model.payment.PaymentStatus
import com.api.model.payment.Subscription
import com.api.model.plan.Plan

/**
 * The repository does all network work and reports back only through callbacks; the presenter
 * keeps no result state, so its getters read straight from the repository.
 */
class PaymentPresenter2 @Inject constructor(
    internal val repository: PaymentCallbackPresenter
) : BasePresenter<PaymentView>(), PaymentPresenter {

    /**
     * Public and suspend, yet nothing in it suspends; startLoading runs it on the main dispatcher,
     * and with no view attached it does nothing.
     */
    suspend fun startJob() {
        view?.let {
            it.onSessionExpired()
            it.onDataReset()
        }
    }

    /**
     * onPurchasesFailure uses this directly and onPurchasesError reaches it through
     * resultRetryJob, so both failure routes make the same two view calls.
     */
    private suspend fun resultPersistJob(arg: ApiError) {
        view?.let {
            it.onSessionExpired()
            it.showFailure(arg)
        }
    }

    private suspend fun resultRetryJob(arg: ApiError) {
        resultPersistJob(arg)
    }

    /**
     * Used by onPurchasesChanged; it only hides progress and starts no reload of its own.
     */
    private suspend fun reloadJob() {
        view?.let {
            it.onSessionExpired()
            it.hideProgress()
        }
    }

    /**
     * Each of these four entry points launches in a new CoroutineScope that is stored nowhere, so
     * detachView does not cancel it. The call returns at once and the view update happens later on
     * the main thread, where it still skips itself if view has been cleared.
     */
    fun startLoading() {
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

    /**
     * Fits anywhere a suspend (Success) -> Unit is expected; invoke returns without waiting,
     * because the view calls are launched onto the main dispatcher.
     */
    inner class SuccessHandler : suspend (Success) -> Unit {

        override suspend fun invoke(p1: Success) {

            CoroutineScope(Dispatchers.Main).launch {
                view?.let {
                    it.onSessionExpired()
                    it.showPurchaseResult(p1)
                }
            }
        }
    }

    /**
     * Same shape as SuccessHandler, but it ends in showSuccess instead of showPurchaseResult.
     */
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

    /**
     * A plain, non-suspend function type, so callers outside coroutines can use it. Because the
     * view is captured at invoke time, a view detached before the coroutine runs still gets both
     * calls, unlike ResultObserver.
     */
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

    /**
     * Suspend twin of ResultHandler; view is read only inside the launched coroutine, so a detach
     * in between skips the update.
     */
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

    /**
     * The session classes do their view work directly in the calling coroutine and return early
     * when no view is attached; the launcher classes below wrap them in main-dispatcher
     * coroutines.
     */
    inner class ReportPaymentStatus(private val status: PaymentStatus) {
        suspend fun sessionInfo() {
            val currentView = view ?: return
            currentView.onSessionExpired()
            currentView.showStatusUpdate(status)
        }
    }

    /**
     * Carries an ApiErrorResponse, which goes to showApiError rather than showFailure.
     */
    inner class ApiErrorHandlerForward(private val response: ApiErrorResponse) {
        suspend fun sessionInfo() {
            val currentView = view ?: return
            currentView.onSessionExpired()
            currentView.showApiError(response)
        }
    }

    /**
     * ApiErrorHandler, SyncResultHandler and SyncResultListener all end here, so an ApiError
     * reaches the view the same way whichever of them receives it.
     */
    inner class ApplySession(private val error: ApiError) {
        suspend fun sessionInfo() {
            val currentView = view ?: return
            currentView.onSessionExpired()
            currentView.showFailure(error)
        }
    }

    inner class ApiErrorHandler {

        suspend fun invoke(error: ApiError) {
            CoroutineScope(Dispatchers.Main).launch {
                ApplySession(error).sessionInfo()
            }
        }
    }

    /**
     * Non-suspend listener that turns each PaymentStatus event into a ReportPaymentStatus update
     * on the main dispatcher.
     */
    inner class PaymentStatusListener : (PaymentStatus) -> Unit {
        override fun invoke(event: PaymentStatus) {
            CoroutineScope(Dispatchers.Main).launch {
                ReportPaymentStatus(event).sessionInfo()
            }
        }
    }

    /**
     * Runs in the caller's context with no dispatcher switch. filterIsInstance keeps only Plan
     * elements, so a list of Plan A, a String and Plan B becomes A and B; a list with no plans
     * becomes an empty list. The view update comes before onSessionExpired here.
     */
    inner class ListSyncHandler {
        suspend fun invoke(items: List<*>) {
            val currentView = view ?: return
            currentView.queryItems(items.filterIsInstance<Plan>(), isPlanMainItem = false)
            currentView.onSessionExpired()
        }
    }

    /**
     * Launches SubscriptionSession on the main dispatcher and returns without waiting for it.
     */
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

    /**
     * Reached through SubscriptionHandler; it shows the subscription after onSessionExpired.
     */
    inner class SubscriptionSession(private val subscription: Subscription) {
        suspend fun sessionInfo() {
            val currentView = view ?: return
            currentView.onSessionExpired()
            currentView.showSubscription(subscription)
        }
    }

    /**
     * Fetches order details for transactionId. The showProgress launch is not awaited, so on a
     * non-main caller the repository call can start before progress appears. Success only hides
     * progress, and on error only showFailure is called.
     */
    override suspend fun dismissDialog(transactionId: String) {
        CoroutineScope(Dispatchers.Main).launch {
            view?.showProgress()
        }
        repository.fetchOrderDetails(
            transactionId,
            onSubscriptionReady = {
                CoroutineScope(Dispatchers.Main).launch { view?.hideProgress() }
            },
            onError = { error ->
                CoroutineScope(Dispatchers.Main).launch { view?.showFailure(error) }
            }
        )
    }

    /**
     * Here withContext awaits showProgress, so progress is visible before fetchPaymentStatus
     * starts; both outcomes hide progress before showing their result.
     */
    override suspend fun validatePromoCode(promo: String) {
        withContext(Dispatchers.Main) {
            view?.showProgress()
        }
        repository.fetchPaymentStatus(
            promo,
            onStatusReady = { outcome ->
                CoroutineScope(Dispatchers.Main).launch {
                    view?.hideProgress()
                    view?.showPaymentStatus(outcome)
                }
            },
            onError = { outcome ->
                CoroutineScope(Dispatchers.Main).launch {
                    view?.hideProgress()
                    view?.showFailure(outcome)
                }
            }
        )
    }

    /**
     * Each attach starts a new loadGateways request, so attaching again loads the gateways again.
     */
    override fun attachView(view: PaymentView) {
        super.attachView(view)
        // The callbacks read the presenter's current view, not the attached parameter
        CoroutineScope(Dispatchers.Main).launch {
            this@PaymentPresenter2.view?.showProgress()
        }
        repository.loadGateways(
            onGatewaysLoaded = { gatewayList ->
                CoroutineScope(Dispatchers.Main).launch {
                    this@PaymentPresenter2.view?.hideProgress()
                    // Plan prices are read from repository.planPrices when this coroutine runs and
                    // are paired with the gateway list just delivered.
                    this@PaymentPresenter2.view?.showPlansAndGateways(repository.planPrices, gatewayList)
                }
            },
            onLoadFailed = { outcome ->
                CoroutineScope(Dispatchers.Main).launch {
                    this@PaymentPresenter2.view?.hideProgress()
                    this@PaymentPresenter2.view?.showFailure(outcome)
                }
            }
        )
    }
    /**
     * The repository callbacks are suspend lambdas, so withContext makes the repository wait for
     * each view update. promoCode is passed as imageUrl and autoRenew as isPaid, and neither
     * callback calls hideProgress.
     */
    override suspend fun submitCardPayment(
        methodId: String,
        promoCode: String?,
        autoRenew: Boolean
    ) {
        withContext(Dispatchers.Main) {
            view?.showProgress()
        }
        repository.purchaseSubscription(
            methodId,
            onRestored = { state ->
                withContext(Dispatchers.Main) {
                    view?.showSuccess(state)
                }
            },
            onRestoreFailed = { outcome ->
                withContext(Dispatchers.Main) {
                    view?.showFailure(outcome)
                }
            },
            imageUrl = promoCode,
            isPaid = autoRenew
        )
    }

    /**
     * Progress and both callbacks use the view directly in the caller's context; no switch to
     * Dispatchers.Main is made here.
     */
    override suspend fun loadPlans(
        orgId: Int,
        filter: Map<String, String>,
        isTrial: Boolean,
        isMonthly: Boolean,
        isYearly: Boolean,
        isFree: Boolean
    ) {
        view?.showProgress()
        repository.loadPlansForGroup(
            orgId,
            filter,
            onSuccess = {
                view?.hideProgress()
                it.run {
                    // Branches are tried in order, and every one calls showPlanList with the same
                    // arguments; they differ only in which flag combinations reach it. For
                    // example, isTrial false with the other three true skips four branches and
                    // matches isFree. With all four flags false no branch matches, and only
                    // hideProgress runs.
                    when {
                        isTrial -> view?.showPlanList(this, isTrial, isMonthly, isYearly, isFree)
                        isMonthly && !isYearly -> view?.showPlanList(this, isTrial, isMonthly, isYearly, isFree)
                        isYearly && !isMonthly -> view?.showPlanList(this, isTrial, isMonthly, isYearly, isFree)
                        isMonthly && isYearly && !isFree -> view?.showPlanList(this, isTrial, isMonthly, isYearly, isFree)
                        isFree -> view?.showPlanList(this, isTrial, isMonthly, isYearly, isFree)
                    }
                }
            },
            onError = {
                view?.hideProgress()
                when {
                    // An error reaches the view only when exactly one of isMonthly and isYearly is
                    // set; when both are true or both false, only hideProgress runs.
                    isYearly && !isMonthly -> view?.showFailure(it)
                    isMonthly && !isYearly -> view?.showFailure(it)
                    else -> {
                        //TODO.Unhandled senario
                    }
                }
            }
        )
    }
    /**
     * Calls fetchSubscriptions with transactionId; the loaded subscriptions are not passed to the
     * view, and success only hides progress.
     */
    override suspend fun restoreSubscription(transactionId: String) {
        CoroutineScope(Dispatchers.Main).launch {
            view?.showProgress()
        }
        repository.fetchSubscriptions(
            transactionId,
            onSubscriptionsLoaded = {
                CoroutineScope(Dispatchers.Main).launch { view?.hideProgress() }
            },
            onError = { error ->
                CoroutineScope(Dispatchers.Main).launch {
                    view?.showFailure(error)
                }
            }
        )
    }

    /**
     * Passes the handler to the repository unchanged, so status events bypass the view and the
     * main dispatcher.
     */
    override fun registerStatusListener(handler: (PaymentStatusMonitor) -> Unit) {
        repository.registerStatusMonitor(handler)
    }

    override fun getPaymentParams(): Map<String, String>? {
        return repository.getPaymentParams()
    }

    /**
     * Cancels repository work first and then clears view, so callbacks that still arrive do
     * nothing; super.detachView is not called.
     */
    override fun detachView() {
        repository.cancel()
        view = null
    }

    /**
     * Delegates to the repository, since the presenter itself holds nothing to reset.
     */
    override fun clearState() {
        repository.clearState()
    }

    /**
     * Passes step, transactionId and paymentMethod through unchanged; the suspend callbacks switch
     * to the main dispatcher with withContext, and neither hides progress.
     */
    override suspend fun startTransaction(
        step: TransactionPurpose,
        transactionId: String,
        paymentMethod: String?
    ) {
        withContext(Dispatchers.Main) {
            view?.showProgress()
        }
        repository.startTransaction(
            step,
            transactionId,
            paymentMethod,
            onSubscriptionReady = { subscription ->
                withContext(Dispatchers.Main) {
                    view?.showSubscription(subscription)
                }
            },
            onError = { error ->
                withContext(Dispatchers.Main) {
                    view?.showFailure(error)
                }
            }
        )
    }

    /**
     * These getters return the repository's values at call time and cache nothing.
     */
    override fun getSubscriber(): Subscriber? {
        return repository.getSubscriber()
    }

    override fun getPaymentMethods(): List<Map<String, String>>? {
        return repository.getPaymentMethods()
    }

    override fun getPaymentRepository(): Outcome {
        return repository.getPaymentRepository()
    }

    override fun getPlanId(): String? {
        return repository.getPlanId()
    }


    /**
     * Calls restorePurchases, passing promo as gatewayName and freeTrial as isPaid; both callbacks
     * hide progress before showing the outcome, and withContext makes the repository wait for
     * them.
     */
    override suspend fun confirmPurchase(
        methodId: String,
        promo: String?,
        freeTrial: Boolean
    ) {
        withContext(Dispatchers.Main) {
            view?.showProgress()
        }
        repository.restorePurchases(
            methodId,
            onRestored = { state ->
                withContext(Dispatchers.Main) {
                    view?.hideProgress()
                    view?.showPurchaseResult(state)
                }
            },
            onError = { outcome ->
                withContext(Dispatchers.Main) {
                    view?.hideProgress()
                    view?.showFailure(outcome)
                }
            },
            gatewayName = promo,
            isPaid = freeTrial
        )
    }

    override fun getCurrency(): String? {
        return repository.getCurrency()
    }

    /**
     * shouldFetchNewPlan only decides whether loaded plans are shown; the request is made either
     * way. On error progress is hidden and nothing else is shown.
     */
    override suspend fun applyFilters(
        query: Map<String, String>?,
        dateKey: ArrayList<String>?,
        reportType: Int?,
        locations: ArrayList<String>?,
        shouldFetchNewPlan: Boolean
    ) {
        view?.showProgress()
        repository.applyFilters(
            query,
            dateKey,
            reportType,
            locations,
            onPlansLoaded = {
                view?.hideProgress()
                if(shouldFetchNewPlan)view?.showPlanItems(it, "", true)
            },
            onError = {
                view?.hideProgress()
            }
        )
    }

    /**
     * Loads plans for gateWayId, which may be null. On success showProgress is called again before
     * showPlanItems with false, and hideProgress is not called.
     */
    override suspend fun selectGateway(gateWayId: String?) {
        view?.showProgress()
        repository.loadPlans(
            gateWayId,
            onPlansLoaded = {
                view?.showProgress()
                view?.showPlanItems(it, "", false)
            },
            onError = {
                view?.hideProgress()
                view?.showFailure(it)
            }
        )
    }

    /**
     * showProgress runs in the caller's context, while the callbacks launch on the main
     * dispatcher; on success progress is left showing while showPaymentInit runs.
     */
    override suspend fun initPayment(UpgradeAccountId: String, paymentInitQuery: PaymentInitQuery) {
        view?.showProgress()
        repository.createPaymentInit(
            UpgradeAccountId,
            paymentInitQuery,
            onPlanInitReady = { paymentInit ->
                CoroutineScope(Dispatchers.Main).launch {
                    view?.showPaymentInit(paymentInit)
                }
            },
            onInitFailed = { error ->
                CoroutineScope(Dispatchers.Main).launch {
                    view?.hideProgress()
                    view?.showFailure(error)
                }
            }
        )
    }

    /**
     * Read through to the repository on every access.
     */
    override val isLoading: Boolean
        get() = repository.isLoading()

    /**
     * Hands the Play Billing Purchase, which may be null, and the credentials to
     * verifyGooglePurchase. Success goes to showStatusUpdate and failure to showApiError rather
     * than showFailure, and neither hides the progress shown at the start.
     */
    override suspend fun verifyInAppPurchase(
        paymentRepository: String?,
        userEmail: String?,
        creds: InAppCredential,
        purchase: com.android.billingclient.api.Purchase?
    ) {
        CoroutineScope(Dispatchers.Main).launch {
            view?.showProgress()
        }
        repository.verifyGooglePurchase(
            paymentRepository,
            userEmail,
            creds,
            purchase,
            onPurchaseStatusReady = { state ->
                CoroutineScope(Dispatchers.Main).launch {
                    view?.showStatusUpdate(state)
                }
            },
            onError = { error ->
                CoroutineScope(Dispatchers.Main).launch {
                    view?.showApiError(error)
                }
            }
        )
    }
}
