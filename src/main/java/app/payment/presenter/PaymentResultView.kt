/*
 * Declares the screen callbacks that a payment presenter drives, on top of View2. In the shown
 * callbacks, the presenter reads its nullable view, resets progress with
 * setProgressVisibleDefault, and then calls showPaymentMethods or showFailure.
 */
package app.payment.presenter

import app.sdk.network.ApiError
import com.api.model.ApiErrorResponse
import com.api.model.payment.Gateway
import com.api.model.payment.PaymentInit
import com.api.model.payment.PaymentMethods
import com.api.model.payment.PaymentStatus
import com.api.model.payment.PurchaseInfo
import com.api.model.payment.Subscription
import com.api.model.payment.TransactionPurpose
import com.api.model.plan.Plan
import ui.mvp.View2

interface PaymentResultView : View2 {
    fun showPurchaseInfo(purchaseInfo: PurchaseInfo,closeWindow:Boolean)
    fun setProgress(show: Boolean)
    fun setButtonVisibility(visible: Boolean)
    /**
     * PaymentFailureCallback passes null for changedGateways and PaymentMethodsLoadedCallback
     * passes the loaded list. Both pass fullUpdate as false.
     */
    fun showPaymentMethods(paymentMethods: PaymentMethods, changedGateways: List<Gateway>?, fullUpdate: Boolean)
    fun showErrorResponse(response: ApiErrorResponse)
    fun showPaymentStatus(paymentStatus: PaymentStatus)
    fun showSubscription(subscription: Subscription?)
    fun showPlans(plans: List<Plan>?)
    fun showLoader(showProgress:Boolean)
    fun becomePremium()
    fun showPaymentResult(paymentStatus: PaymentStatus)
    fun showSubscriptionResult(subscription: Subscription?, transactionPurpose: TransactionPurpose, showDialog: Boolean)
    fun showPaymentInit(gateway: PaymentInit)
    fun showException(error: ApiError)
    /**
     * When callers leave out the flags, a dialog is shown and the error is not treated as a
     * payment failure. The SUBSCRIBED_ALREADY path in PaymentFailureCallback passes both flags as
     * false.
     */
    fun showFailure(error: ApiError, showDialog: Boolean = true, isPaymentFailure: Boolean = false)
    fun showPurchaseDetails(purchaseInfo: PurchaseInfo)
    fun showPaymentError(response: ApiErrorResponse)
}
