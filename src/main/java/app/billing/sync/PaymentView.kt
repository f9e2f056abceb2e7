/*
 * Declares what the payment screen can display: plans, gateways, payment init, subscriptions,
 * payment status, success and error results, and progress. It mixes suspending and plain methods,
 * so the plain callbacks in PaymentCallbackPresenter, such as those of fetchPaymentStatus, can
 * call only the non-suspend ones.
 */
package app.billing.sync

import com.api.model.ApiErrorResponse
import com.api.model.Success
import com.api.model.config.PlanPrice
import com.api.model.payment.Gateway
import com.api.model.payment.PaymentInit
import com.api.model.payment.PaymentStatus
import com.api.model.payment.Subscription
import com.api.model.plan.Plan
import app.sdk.network.ApiError
import ui.mvp.View2

interface PaymentView : View2 {

    /**
     * Four Boolean flags follow the list, so naming the arguments keeps trial, active, free and
     * promo from being swapped.
     */
    suspend fun showPlanList(
        plans: List<Plan>?,
        trial: Boolean,
        active: Boolean,
        free: Boolean,
        promo: Boolean
    )

    /**
     * showProgress suspends but hideProgress does not, so only hiding can run from a plain
     * callback.
     */
    suspend fun showProgress()

    fun showFailure(error: ApiError)

    fun showPaymentInit(paymentInit: PaymentInit)

    fun showSubscription(subscription: Subscription)

    fun hideProgress()

    /**
     * Unlike showFailure, this takes a message and a dismiss flag and suspends, so it needs a
     * coroutine.
     */
    suspend fun showErrorMessage(error: ApiError , message : String , dismiss : Boolean)

    suspend fun showPlanItems(plans: List<Plan>?, title: String, showAll: Boolean)

    fun showSuccess(success: Success)

    fun showApiError(errorResponse: ApiErrorResponse)

    fun showPaymentStatus(status: PaymentStatus)

    /**
     * Either argument may be null; PaymentErrorHandler passes null gateways after a failed load.
     */
    fun showPlansAndGateways(mutablePlan: List<PlanPrice>?, list: List<Gateway>?)

    fun showStatusUpdate(status: PaymentStatus)

    fun showPurchaseResult(success: Success)

    fun onDataReset()

    suspend fun onSessionExpired()
}
