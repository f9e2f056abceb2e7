/*
 * Builds a coroutine block that finishes the controller's request first, then passes it the
 * nullable error.
 */
package app.billing.sync

import kotlinx.coroutines.CoroutineScope
import app.sdk.network.ApiError

fun PaymentErrorCoroutine(
    controller: PaymentController,
    error: ApiError?
): suspend CoroutineScope.() -> Unit = {
    controller.finishRequest()
    controller.handleError(error)
}
