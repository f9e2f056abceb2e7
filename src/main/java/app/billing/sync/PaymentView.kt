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

    fun showFailure(f: ApiError)

    fun showPaymentInit(paymentInit: PaymentInit)

    fun showSubscription(f: Subscription)

    fun hideProgress()

    suspend fun showErrorMessage(f: ApiError , message : String , dismiss : Boolean)

    suspend fun showPlanItems(plans: List<Plan>?, title: String, showAll: Boolean)

    fun showSuccess(v: Success)

    fun showApiError(r: ApiErrorResponse)

    fun showPaymentStatus(s: PaymentStatus)

    /**
     * Either argument may be null; PaymentErrorHandler passes null gateways after a failed load.
     */
    fun showPlansAndGateways(mutablePlan: List<PlanPrice>?, list: List<Gateway>?)

    fun showStatusUpdate(status: PaymentStatus)

    fun showPurchaseResult(success: Success)

    fun onDataReset()

    suspend fun onSessionExpired()
}
