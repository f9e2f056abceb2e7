/*
 * Loads plans for one plan id. On success it opens the payment screen for the matching plan as a
 * subscription purchase. On failure it shows the error reason in a toast. Progress is hidden in
 * both cases.
 */
package app.main2

import android.content.Intent
import android.widget.Toast
import com.api.model.payment.TransactionPurpose
import com.api.model.plan.Plan
import com.api.model.plan.createListPlanParams
import com.melvebex.vlive.android.ui.payment.PaymentActivity

class PlanPurchaseLauncher(
    private val host: BaseMainActivity,
    private val planId: String,
    private val couponId: String?
) {
    suspend fun start() {
        val mapPrms = Plan().createListPlanParams()

        host.presenter.loadPlans(
            mapPrms, arrayListOf(planId),
            { list ->
                host.hideProgress(false)

                // Only the first entry whose planid equals planId is used. A null list or no match
                // ends here, and no screen opens.
                list?.firstOrNull { it?.planid == planId }?.let { plan ->
                    val tpurpose = TransactionPurpose.SUBSCRIPTION.name

                    val i = Intent(host, PaymentActivity::class.java)
                    i.putExtra("plan", plan)
                    i.putExtra("transactionpurpose", tpurpose)
                    // The coupon extra is left out entirely when no coupon id was given.
                    if (couponId != null) {
                        i.putExtra("couponid", couponId)
                    }

                    // The payment result comes back to the host's activity-result handling under
                    // request code 1007.
                    host.startActivityForResult(i, 1007)
                }
            },
            { errorMessage ->
                host.hideProgress(false)
                Toast.makeText(host, errorMessage.reason, Toast.LENGTH_LONG).show()
            }
        )
    }
}
