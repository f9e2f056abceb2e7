/*
 * Handles a failed payment result. Only when the intent carries an "error" extra, it shows that
 * extra as a toast, reports it to analytics with the "type" extra, stores it as the last API error
 * and retries with the default subscription-list params.
 */
package app.payment.ui

import android.content.Intent
import app.content.util.retryPaymentDefault
import app.content.util.showToastMessage
import com.api.model.ApiErrorResponse
import com.api.model.plan.Plan
import com.api.model.plan.createListSubscriptionParams
import com.melvebex.vlive.android.ui.payment.PaymentActivity

internal suspend fun PaymentActivity.ErrorIntentCoroutine(intent: Intent?)
{
    val errorCode = intent?.getStringExtra("error")
    val status = intent?.getStringExtra("type")

    if (errorCode != null) {
        showToastMessage(this, errorCode)
        sendPaymentFailedAnalytics(errorCode, status)
        lastApiError = ApiErrorResponse(0, errorCode)
        val onGoingParam = Plan().createListSubscriptionParams()
        retryPaymentDefault(presenter, params = onGoingParam)
    }
}
