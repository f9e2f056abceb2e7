/*
 * Declares the asynchronous billing operations behind the payment presenter, covering plan loading
 * and filtering, order and subscription lookups, purchase restore and verification, transactions,
 * payment status and gateways. Of the thirteen operations that take callbacks, only loadGateways
 * and registerStatusMonitor are not suspend functions. Most success and error callbacks are
 * suspend lambdas, so a handler may call further suspend code; fetchPaymentStatus,
 * createPaymentInit, loadGateways and registerStatusMonitor take plain lambdas instead. The
 * accessors without callbacks return nullable values, so callers must handle their absence.
 */
package app.billing.sync

import com.android.billingclient.api.Purchase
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
import com.api.model.subscriber.Subscriber
import app.ui.common.Outcome
import app.sdk.network.ApiError
import ui.mvp.Cancellable

/**
 * Payment operations used by the payment presenter; results and failures
 * are reported through the given callbacks.
 */
interface PaymentCallbackPresenter : Cancellable<PaymentPresenter> {
    /**
     * Takes an integer group id and nullable filters, whereas loadPlans takes a nullable string
     * id; both pass a possibly null plan list to the success callback.
     */
    suspend fun loadPlansForGroup(
        productGroupId: Int,
        filters: Map<String, String>?,
        onSuccess: suspend (List<Plan>?) -> Unit,
        onError: suspend (ApiError) -> Unit
    )

    /**
     * Included tags come before the discount rate and excluded tags after it, an order that
     * differs from PaymentPresenter.applyFilters, so forwarding should map arguments by name.
     */
    suspend fun applyFilters(
        categoryMapping: Map<String, String>?,
        includedTags: ArrayList<String>?,
        discountRate: Int?,
        excludedTags: ArrayList<String>?,
        onPlansLoaded: suspend (List<Plan>?) -> Unit,
        onError: suspend (ApiError) -> Unit
    )

    suspend fun fetchOrderDetails(
        planId: String,
        onSubscriptionReady: suspend (Success) -> Unit,
        onError: suspend (ApiError) -> Unit
    )

    /**
     * The callbacks come before gatewayName and isPaid, so they cannot be written as a trailing
     * lambda; purchaseSubscription has the same layout.
     */
    suspend fun restorePurchases(
        purchaseToken: String,
        onRestored: suspend (Success) -> Unit,
        onError: suspend (ApiError) -> Unit,
        gatewayName: String?,
        isPaid: Boolean
    )

    suspend fun fetchSubscriptions(
        planId: String,
        onSubscriptionsLoaded: suspend (Success) -> Unit,
        onError: suspend (ApiError) -> Unit
    )

    /**
     * Failures arrive as ApiErrorResponse rather than ApiError, unlike every other operation here,
     * so its error handlers are not interchangeable with theirs.
     */
    suspend fun verifyGooglePurchase(
        packageName: String?,
        productId: String?,
        inAppCredential: InAppCredential,
        purchase: Purchase?,
        onPurchaseStatusReady: suspend (PaymentStatus) -> Unit,
        onError: suspend (ApiErrorResponse) -> Unit
    )

    /**
     * Nullable, so readers must cope with prices being unavailable.
     */
    val planPrices: List<PlanPrice>?

    suspend fun startTransaction(
        bundleId: TransactionPurpose,
        gatewayKey: String,
        description: String?,
        onSubscriptionReady: suspend (Subscription) -> Unit,
        onError: suspend (ApiError) -> Unit
    )

    suspend fun purchaseSubscription(
        option: String,
        onRestored: suspend (Success) -> Unit,
        onRestoreFailed: suspend (ApiError) -> Unit,
        imageUrl: String?,
        isPaid: Boolean
    )

    /**
     * Its callbacks are plain lambdas, so they cannot call suspend functions directly even though
     * the call itself suspends.
     */
    suspend fun fetchPaymentStatus(
        status: String,
        onStatusReady: (PaymentStatus) -> Unit,
        onError: (ApiError) -> Unit
    )

    fun registerStatusMonitor(
        onStatusUpdate: (status: PaymentStatusMonitor) -> Unit
    ) : Unit

    /**
     * The callback types match the function types that GatewaysLoadedHandler and
     * PaymentErrorHandler implement, so instances of those classes can be passed here.
     */
    fun loadGateways(
        onGatewaysLoaded: (gateway: List<Gateway>) -> Unit,
        onLoadFailed: (ApiError) -> Unit
    )

    /**
     * A function here, while PaymentPresenter exposes the same flag as a property.
     */
    fun isLoading(): Boolean

    fun getSubscriber(): Subscriber?

    fun clearState()

    fun getPaymentParams(): Map<String, String>?

    fun getPlanId(): String?

    fun getPaymentMethods(): List<Map<String, String>>?

    fun getCurrency(): String?

    suspend fun createPaymentInit(
        productGroupId: String,
        options: PaymentInitQuery,
        onPlanInitReady: (PaymentInit) -> Unit,
        onInitFailed: (ApiError) -> Unit
    )

    suspend fun loadPlans(
        productGroupId: String?,
        onPlansLoaded: suspend (List<Plan>?) -> Unit,
        onError: suspend (ApiError) -> Unit
    )

    fun getPaymentRepository(): Outcome
}
