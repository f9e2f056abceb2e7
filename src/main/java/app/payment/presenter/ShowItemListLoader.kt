/*
 * Suspending callback that, if a view exists, hands the plan list, empty or not, to showPlans and
 * only then calls setProgress(false).
 */
package app.payment.presenter

import com.api.model.plan.Plan

public class ShowItemListLoader(
        private val presenter: PaymentPresenter
) : suspend (List<Plan>) -> Unit {
    override suspend fun invoke(list: List<Plan>): Unit {
        val ref = presenter.view
        if (ref != null) {
            ref.showPlans(list)
            ref.setProgress(false)
        }
    }
}
