/*
 * Builds a coroutine block that gives the controller the payment init first, then finishes the
 * request.
 */
package app.billing.sync

import com.api.model.payment.PaymentInit
import kotlinx.coroutines.CoroutineScope

fun PaymentInitCoroutine(
    controller: PaymentController,
    paymentInit: PaymentInit
): suspend CoroutineScope.() -> Unit = {
    controller.handlePaymentInit(paymentInit)
    controller.finishRequest()
}
