/*
 * Runs a delayed payment follow-up. It marks the payment in progress, shows the progress dialog
 * and waits ten seconds. Then, on the IO dispatcher, it submits the reference, either as Razorpay
 * data or as an OTP request. Last, it retries the default subscription list for non-purchase
 * transactions, or clears the pending payment for purchases.
 */
package app.payment.ui

import app.content.util.retryPaymentDefault
import app.content.util.AppUtils.showPaymentProgress
import app.payment.gateway.PaymentGateway
import com.api.model.payment.TransactionPurpose
import com.api.model.plan.Plan
import com.api.model.plan.createListSubscriptionParams
import com.melvebex.vlive.android.ui.payment.PaymentActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal suspend fun PaymentActivity.PaymentInitCoroutine(forceRefresh: Boolean) {
    paymentInProgress = true
    try {
        showPaymentProgress(paymentDelayDialog.value)
    } catch (e: IllegalStateException) {
        // failing to show the progress dialog is ignored
    }
    // 10 * 1000 ms gives 10 000 ms. Because delay is cancellable, cancelling the calling scope
    // during the wait ends the whole routine.
    val delayTime = 10 * 1000L
    delay(delayTime)

    withContext(Dispatchers.IO) {
        // referenceId is lateinit; stop quietly when it was never set
        val hasReferenceId = try {
            // Reading the property alone tests whether it was initialised; the value itself is
            // discarded.
            referenceId
            true
        } catch (e: UninitializedPropertyAccessException) {
            false
        }
        if (!hasReferenceId) {
            return@withContext
        }
        if (selectedItem?.pgProvider == PaymentGateway.RAZORPAY.name) {
            paymentViewModel.submitReference(
                referenceId,
                PaymentGateway.RAZORPAY,
                referenceData
            )
        } else {
            // forceRefresh reaches only this OTP path; the Razorpay branch does not use it.
            paymentViewModel.requestOtp(referenceId, forceRefresh)
        }
        if (transactionPurpose != TransactionPurpose.PURCHASE) {
            val onGoingParam = Plan().createListSubscriptionParams()
            retryPaymentDefault(presenter, params = onGoingParam)
        } else {
            // and the purchases for a purchase, so that a paid title is held
            paymentViewModel.clearPendingPayment()
        }
    }
}
