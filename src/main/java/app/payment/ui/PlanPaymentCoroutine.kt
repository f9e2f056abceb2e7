/*
 * Submits a subscription for the activity's current plan with the coupon code, the plan's bill id
 * and the refresh flag. Nothing is sent when there is no plan id.
 */
package app.payment.ui

import app.content.util.AppUtils
import app.sdk.network.ApiError
import com.melvebex.vlive.android.base.exception.ValidationException
import com.melvebex.vlive.android.ui.payment.PaymentActivity

class PlanPaymentCoroutine(private val activity: PaymentActivity, private val couponCode: String?, private val forceRefresh: Boolean)  {

    suspend fun submit(){

        activity.plan?.planid?.let {  planId ->
            try {
                activity.paymentViewModel.submitSubscription(activity.transactionPurpose!!, planId, couponCode, activity.plan?.billid, forceRefresh)
            } catch (e: ValidationException) {
                // A validation failure is shown as an ApiError with code 0, carrying the text of
                // the exception's message resource.
                activity.showException(ApiError(0, activity.getString(e.messageResId) ?: "Please try again.."))
            }
        }
    }
}
