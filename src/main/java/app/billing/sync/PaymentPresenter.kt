/*
 * Defines the presenter contract used with a PaymentView, covering plan loading and filtering,
 * gateway selection, purchase confirmation, subscription restore, payment init, transactions,
 * in-app verification, card payments and promo codes. Except for registerStatusListener, its
 * operations take no callbacks and return nothing, so their results do not come back to the
 * caller.
 */
package app.billing.sync

import com.android.billingclient.api.Purchase
import com.api.model.payment.PaymentInitQuery
import com.api.model.payment.PaymentStatusMonitor
import com.api.model.payment.TransactionPurpose
import com.api.model.payment.credentials.InAppCredential
import com.api.model.subscriber.Subscriber
import app.ui.common.Outcome
import ui.mvp.Presenter

/**
 * Payment presenter interface for managing payment flows and transactions.
 */
interface PaymentPresenter : Presenter<PaymentView> {

    /**
     * Four Boolean flags sit next to each other, so named arguments keep them from being swapped
     * silently.
     */
    suspend fun loadPlans(
        filterId: Int,
        params: Map<String, String>,
        isTrial: Boolean,
        isBilled: Boolean,
        isPromo: Boolean,
        shouldNavigate: Boolean
    )

    suspend fun selectGateway(gateway: String?)

    /**
     * Excluded tags come before the amount and included tags after it, the reverse of
     * PaymentCallbackPresenter.applyFilters.
     */
    suspend fun applyFilters(
        filter: Map<String, String>?,
        excludeTags: ArrayList<String>?,
        minAmount: Int?,
        includeTags: ArrayList<String>?,
        isTrial: Boolean
    )

    fun getPaymentParams(): Map<String, String>?

    suspend fun confirmPurchase(
        planId: String,
        token: String?,
        autoRenew: Boolean
    )

    fun getPlanId(): String?

    suspend fun restoreSubscription(
        code: String
    )

    fun getSubscriber(): Subscriber?

    val isLoading: Boolean

    suspend fun initPayment(
        authToken: String,
        options: PaymentInitQuery
    )

    fun getCurrency(): String?

    fun getPaymentRepository(): Outcome

    suspend fun dismissDialog(dialogId: String)

    fun clearState()

    /**
     * Not a suspend function; the listener is a plain lambda that receives each status update.
     */
    fun registerStatusListener(listener: ((status: PaymentStatusMonitor) -> Unit))

    suspend fun startTransaction(
        purpose: TransactionPurpose,
        planId: String,
        gateway: String?
    )

    fun getPaymentMethods(): List<Map<String, String>>?

    suspend fun verifyInAppPurchase(
        packageName: String?,
        productId: String?,
        inAppCredential: InAppCredential,
        purchase: Purchase?,
    )

    suspend fun submitCardPayment(
        cardType: String,
        paymentData: String?,
        isRetry: Boolean
    )

    suspend fun validatePromoCode(
        promoCode: String
    )

}
