package app.billing.flow

import com.api.model.Captcha
import com.api.model.payment.CardDetails
import com.api.model.payment.Gateway
import com.api.model.payment.PaymentInit
import com.api.model.payment.PaymentStatus
import app.sdk.network.ApiError
import ui.mvp.View2

/**
 * Payment View Callback
 *
 */
interface PaymentView : View2 {

    /**
     * Initialise
     *
     */
    fun init()

    /**
     * Callback for available gateways
     *
     * @param gateways List of gateway
     */
    fun showGateways(gateways: List<Gateway>?)

    /**
     * Callback for card details
     *
     * @param cardDetails Card details
     */
    fun showCardDetails(cardDetails: CardDetails?)

    /**
     * Callback for payment details
     *
     * @param paymentInit Payment details
     */
    fun showPaymentInit(paymentInit: PaymentInit)

    /**
     * Show progress
     *
     */
    fun showLoading()

    /**
     * Hide progress
     *
     */
    fun hideLoading()

    /**
     * Display error
     *
     * @param error Error details
     */
    fun showError(error: ApiError)

    /**
     * Show payment status
     *
     * @param status Payment status
     *
     */
    fun showPaymentStatus(status: PaymentStatus)

    /**
     * Callback for payment result
     *
     * @param paymentStatus Payment status
     */
    fun showPaymentResult(paymentStatus: PaymentStatus)

    /**
     * Callback for captcha code received
     *
     * @param captcha Captcha details
     */
    fun onCaptchaReceived(captcha: Captcha?)

}
