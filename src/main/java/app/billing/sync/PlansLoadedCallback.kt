/*
 * Fills the presenter's view with plans through queryItems, with forceRefresh as the main-item
 * flag, then signals session expiry; does nothing without a view.
 */
package app.billing.sync

import com.api.model.plan.Plan
import app.content.util.queryItems

class PlansLoadedCallback(
    private val owner: PaymentPresenter2,
    private val forceRefresh: Boolean,
) {
    suspend operator fun invoke(plans: List<Plan>) {
        val v = owner.view ?: return
        v.queryItems(plans, isPlanMainItem = forceRefresh)
        v.onSessionExpired()
    }
}
