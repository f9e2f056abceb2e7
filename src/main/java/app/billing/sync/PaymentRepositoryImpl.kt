/*
 * Implements the payment presenter contract by forwarding each call to injected collaborators. The
 * plan and subscription repositories serve plan lists and subscription changes. The payment
 * repository serves gateways, payment init, in-app purchase verification and payment status. The
 * local database supplies the subscriber and profile, and the Firebase content loader supplies
 * payment status monitoring. Network results are not returned: the caller's success and error
 * callbacks go to the repositories, which invoke them. Page size, plan prices and other settings
 * are read from the app config in preferences on each call, so a missing config yields nulls.
 */
package app.billing.sync

import com.android.billingclient.api.Purchase
import com.api.db.AppDatabase
import com.api.db.PrefManager
import com.api.model.ApiErrorResponse
import com.api.model.Success
import com.api.model.config.PlanPrice
import com.api.model.payment.Gateway
import com.api.model.payment.PaymentInit
import com.api.model.payment.PaymentInitQuery
import com.api.model.payment.PaymentStatus
import com.api.model.payment.PaymentStatusMonitor
import com.api.model.payment.Subscription
import com.api.model.payment.TransactionPurpose
import com.api.model.payment.credentials.InAppCredential
import com.api.model.plan.Plan
import com.api.model.plan.PlanAction
import com.api.model.subscriber.Subscriber
import app.network.calls.PaymentRepository
import app.network.calls.PlanRepository
import app.network.calls.SubscriptionRepository
import app.ui.common.Outcome
import app.content2.FireContentLoader as FirebaseContentRepository
import app.sdk.network.ApiError
import ui.mvp.BaseCancellable
import javax.inject.Inject

class PaymentRepositoryImpl @Inject constructor(
    private val database: AppDatabase,
    private val planHandler: PlanRepository,
    private val subscriptionHandler: SubscriptionRepository,
    private var prefManager: PrefManager,
    private val paymentHandler: PaymentRepository,
    private val firebaseContract: FirebaseContentRepository
) : PaymentCallbackPresenter

, BaseCancellable<PaymentPresenter> () {

    /* -------------------------------------------------------------------------
     * Lifecycle
     * ------------------------------------------------------------------------- */

    override fun cancel() {
    }

    /* -------------------------------------------------------------------------
     * Plan related operations
     * ------------------------------------------------------------------------- */

    override suspend fun loadPlans(
        repositoryType: String?,
        onSubmitPlan: suspend (List<Plan>?) -> Unit,
        onError: suspend (ApiError) -> Unit
    ) {
        // The repository type is passed unchanged, null included; plans arrive through
        // onSubmitPlan and failures through onError.
        planHandler.fetchPlan(repositoryType, onSubmitPlan, onError)
    }

    override suspend fun loadPlansForGroup(
        queryValue: Int,
        filters: Map<String, String>?,
        onSubmitPlansForGroup: suspend (List<Plan>?) -> Unit,
        onError: suspend (ApiError) -> Unit
    ) {
        // Page size comes from the stored app config; when no config is loaded the repository
        // receives null for it.
        subscriptionHandler.fetchPlans(
            queryValue,
            prefManager.appConfig?.defaultPageSize,
            filters,
            onSubmitPlansForGroup,
            onError
        )
    }

    override suspend fun applyFilters(
        group: Map<String, String>?,
        platforms: ArrayList<String>?,
        maturityLevel: Int?,
        genres: ArrayList<String>?,
        onSubmitPlansForFilters: suspend (List<Plan>?) -> Unit,
        onError: suspend (ApiError) -> Unit
    ) {
        // Page size is read from app config as in loadPlansForGroup, and the success lambda
        // forwards the repository's plan list to onSubmitPlansForFilters unchanged.
        planHandler.fetchPlans(
            group,
            platforms,
            maturityLevel,
            prefManager.appConfig?.defaultPageSize,
            null,
            { onSubmitPlansForFilters(it) },
            onError
        )
    }

    /* -------------------------------------------------------------------------
     * Payment operations
     * ------------------------------------------------------------------------- */

    override fun loadGateways(
        onLoadGateways: (List<Gateway>) -> Unit,
        onError: (ApiError) -> Unit
    ) {
        // Non-suspending: the repository reports the gateway list or the error through the given
        // callbacks.
        paymentHandler.fetchGateways("", onLoadGateways, onError)
    }

    // The purpose argument is not forwarded; a subscription transaction is always started.
    override suspend fun startTransaction(
        purpose: TransactionPurpose,
        planId: String,
        paymentMethodId: String?,
        onSubmitPlanTransaction: suspend (Subscription) -> Unit,
        onError: suspend (ApiError) -> Unit
    ) {
        // Both arguments between planId and paymentMethodId are always null here; the created
        // Subscription reaches onSubmitPlanTransaction.
        subscriptionHandler.subscribe(
            TransactionPurpose.SUBSCRIPTION,
            planId,
            null,
            null,
            paymentMethodId,
            onSubmitPlanTransaction,
            onError
        )
    }

    override fun getPlanId(): String? {
        return prefManager.termsUrl
    }

    override fun getCurrency(): String? {
        return prefManager.privacyPolicyUrl
    }

    // Evaluated on every access rather than cached, so it follows any config change in
    // preferences, and it is null when no config is stored.
    override val planPrices: List<PlanPrice>? get() = prefManager.appConfig?.planPrice

    /* -------------------------------------------------------------------------
     * Subscription & verification
     * ------------------------------------------------------------------------- */

    override suspend fun verifyGooglePurchase(
        planPriceId: String?,
        currency: String?,
        credentials: InAppCredential,
        purchase: Purchase?,
        onVerifyGooglePurchase: suspend (PaymentStatus) -> Unit,
        onError: suspend (ApiErrorResponse) -> Unit
    ) {
        // Both planPriceId and currency must be non-null, since the !! operators throw
        // NullPointerException before any request is made; failures otherwise arrive as
        // ApiErrorResponse rather than ApiError.
        paymentHandler.submitInAppPurchase(
            planPriceId!!,
            currency!!,
            credentials,
            purchase,
            onVerifyGooglePurchase,
            onError
        )
    }

    override fun getSubscriber(): Subscriber? {
        // Read straight from the local database with no network call.
        return database.getSubscriber()
    }

    override suspend fun createPaymentInit(
        paymentDetails: String,
        purpose: PaymentInitQuery,
        onSubmitPaymentInit: (PaymentInit) -> Unit,
        onError: (ApiError) -> Unit
    ) {
        // The plain callbacks are wrapped in lambdas and passed on, so the init result or error
        // reaches the caller unchanged.
        paymentHandler.initPayment(
            paymentDetails, purpose,
            { onSubmitPaymentInit(it) },
            { onError(it) }
        )
    }

    override suspend fun fetchOrderDetails(
        orderId: String,
        onSuccess: suspend (Success) -> Unit,
        onError: suspend (ApiError) -> Unit
    ) {
        // Sends the order id with the fixed action string "ACTIVE"; unlike purchaseSubscription,
        // no plan id is passed.
        subscriptionHandler.updateSubscription(
            orderId,
            "ACTIVE",
            onSuccess,
            onError
        )
    }

    override suspend fun fetchSubscriptions(
        planId: String,
        onSuccess: suspend (Success) -> Unit,
        onError: suspend (ApiError) -> Unit
    ) {
        // Same request shape as fetchOrderDetails, keyed by planId instead.
        subscriptionHandler.updateSubscription(
            planId,
            "ACTIVE",
            onSuccess,
            onError
        )
    }

    override suspend fun purchaseSubscription(
        subscriptionId: String,
        onSuccess: suspend (Success) -> Unit,
        onError: suspend (ApiError) -> Unit,
        planId: String?,
        isActive: Boolean
    ) {
        // isActive true sends PlanAction.ACTIVE.value and false sends
        // PlanAction.CANCEL_TRIAL.value, together with the optional planId.
        subscriptionHandler.updateSubscription(
            subscriptionId,
            if (isActive) PlanAction.ACTIVE.value else PlanAction.CANCEL_TRIAL.value,
            onSuccess,
            onError,
            planId
        )
    }

    override suspend fun restorePurchases(
        subscriptionId: String,
        onSuccess: suspend (Success) -> Unit,
        onError: suspend (ApiError) -> Unit,
        planId: String?,
        isActive: Boolean
    ) {
        // Mirrors purchaseSubscription except for the inactive case: isActive = false sends
        // PlanAction.CANCEL.value, with planId as given, null included.
        subscriptionHandler.updateSubscription(
            subscriptionId,
            if (isActive) PlanAction.ACTIVE.value else PlanAction.CANCEL.value,
            onSuccess,
            onError,
            planId
        )
    }

    /* -------------------------------------------------------------------------
     * UI helpers & status
     * ------------------------------------------------------------------------- */

    override fun isLoading(): Boolean {
        return database.isLoggedIn()
    }

    /* Success2 when the current profile is in kids mode, Failure otherwise. */
    override fun getPaymentRepository(): Outcome {
        val currentProfile = database.getCurrentProfile()
        // Case is ignored, so "yes" or "Yes" also count. A null profile or null kidsMode makes the
        // safe-call chain null, and null == true is false, which gives Failure.
        val isKidsMode = currentProfile?.kidsMode?.equals(
            "YES",
            ignoreCase = true
        ) == true
        return if (isKidsMode) Outcome.Success2 else Outcome.Failure
    }

    override fun registerStatusMonitor(onTransactionObserver: (PaymentStatusMonitor) -> Unit) {
        // The observer is handed to the Firebase loader, which invokes it with
        // PaymentStatusMonitor values; clearState calls the same loader's deletePaymentStatus.
        firebaseContract.fetchPaymentStatus(onTransactionObserver)
    }

    override fun getPaymentMethods(): List<Map<String, String>>? {
        return prefManager.appConfig?.cancellationReasons
    }

    override fun getPaymentParams(): Map<String, String>? {
        return prefManager.appConfig?.inAppProduct
    }

    override fun clearState() {
        // Delegates entirely to the Firebase loader; nothing held by this class is reset.
        firebaseContract.deletePaymentStatus()
    }

    override suspend fun fetchPaymentStatus(
        paymentId: String,
        onSuccess: (PaymentStatus) -> Unit,
        onError: (ApiError) -> Unit
    ) {
        // Callbacks are wrapped and forwarded, so the status or error arrives through them, not as
        // a return value.
        paymentHandler.fetchPaymentStatus(paymentId, { onSuccess(it) }, { onError(it) })

    }
}
