package app.billing.sync

import app.sdk.network.ApiError
import com.api.model.payment.PaymentInit

/**
 * Takes the outcome of a payment start: the gateway's init data or the error, then the end of the
 * request.
 */
interface PaymentController {

    suspend fun handlePaymentInit(paymentInit: PaymentInit)

    suspend fun handleError(error: ApiError?)

    suspend fun finishRequest()
}
