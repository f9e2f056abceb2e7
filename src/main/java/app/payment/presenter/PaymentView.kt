/*
 * Declares the presenter contract for the payment screen, bound to a PaymentResultView through
 * Presenter. The steps for OTP, subscription, voucher, card payment and purchase verification are
 * suspend functions, so they must be called from a coroutine. observePaymentStatus,
 * startInAppPurchase and the property getters are plain calls.
 */
package app.payment.presenter

import app.payment.gateway.PaymentGateway
import com.android.billingclient.api.Purchase
import com.api.model.config.Messages
import com.api.model.payment.PaymentInitQuery
import com.api.model.payment.PaymentStatusMonitor
import com.api.model.payment.ReferenceData
import com.api.model.payment.TransactionPurpose
import com.api.model.payment.credentials.InAppCredential
import com.api.model.subscriber.Subscriber
import ui.mvp.Presenter

interface PaymentView : Presenter<PaymentResultView> {

    val paymentHeaders: Map<String, String>?

    val subscriber: Subscriber?

    suspend fun requestOtp(phoneNumber: String, isWhatsApp: Boolean)

    suspend fun confirmOtp(code: String?, phoneNumber: String)

    suspend fun retryPayment(redirectStatus: Int, params: Map<String, String>?, isError: Boolean)

    /**
     * Takes a listener instead of returning a value, so results arrive through onChange as
     * PaymentStatusMonitor updates.
     */
    fun observePaymentStatus(onChange: (PaymentStatusMonitor) -> Unit)

    /**
     * Returns a nullable Boolean, so callers must handle null apart from false.
     */
    fun isRenewalAllowed(): Boolean?
    fun isAutoRenewEnabled(): Boolean?

    suspend fun startPaymentTransaction(purpose: TransactionPurpose, planId: String, currencyCode: String?,
                                        couponCode: String?, countryCode2: String?)

    /**
     * Unlike startPaymentTransaction, this takes an explicit autoRenew flag and no country code.
     */
    suspend fun submitSubscription(purpose: TransactionPurpose, planId: String, currencyCode: String?,
                                   couponCode: String?, autoRenew: Boolean)

    suspend fun submitReference(reference: String, gateway: PaymentGateway, referenceData: ReferenceData)
    suspend fun initPayment(orderType:String,query:PaymentInitQuery)
    suspend fun validateVoucher(
        voucherCode:String,
        orderType:String,
        subscribeId:String?,
        planId: String?,
    )
    suspend fun submitCardPayment(cardNumber: String,expiryDate: String,cvv: String?,
                                  phoneNumber:String?,saveCard: Boolean)
    suspend fun clearPendingPayment()
    /**
     * Not a suspend function, unlike verifyGooglePurchase. The token may be null.
     */
    fun startInAppPurchase(credential:InAppCredential,planId:String,currencyCode: String,token: String?)
    /**
     * Every argument except the credential is nullable, so a call may arrive without an order id,
     * a subscription id or a Purchase.
     */
    suspend fun verifyGooglePurchase(
        orderId: String?,
        subscriptionId: String?,
        credential: InAppCredential,
        purchase: Purchase?)
    fun resetSession()
    val planId:String
    val currency:String
    fun saveCredentials(email:String ,phone:String)
    val privacyPolicyUrl:String?
    fun isPaymentInProgress():Boolean
    val config:Messages?
    val termsUrl:String?
    fun handleInput(input:String)
}
