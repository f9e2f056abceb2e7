package app.billing.flow

import com.api.model.payment.PaymentInitQuery
import com.api.model.payment.credentials.CheckoutCredential
import ui.mvp.Presenter

/**
 * Presenter to manage billing and subscription
 *
 */
interface PaymentPresenter : Presenter<PaymentView> {

    /**
     * Initiate payment process
     *
     * @param planId Selected plan id
     * @param query Initiate payment query params
     */
    fun initPayment(planId: String, query: PaymentInitQuery)

    /**
     * Check payment status
     *
     * @param orderRefNumber order reference number
     */
    suspend fun checkPaymentStatus(orderRefNumber: String)

    /**
     * Do payment process
     *
     * @param orderRefNumber Selected checkout option with order reference
     * @param checkoutRequest Pay option
     */
    suspend fun pay(orderRefNumber: String, checkoutRequest: CheckoutCredential)

    /**
     * Check for pending payments
     *
     * @return return true if payment exist
     */
    fun hasPendingPayment() : Boolean?

    suspend fun loadCards()

    /**
     * Fetch available gateways
     *
     */
    suspend fun fetchGateways()

    /**
     * Suspending like the status and pay calls, so callers need a coroutine, unlike initPayment.
     */
    suspend fun verifyPayment(orderId: String, pageId: String)
}
