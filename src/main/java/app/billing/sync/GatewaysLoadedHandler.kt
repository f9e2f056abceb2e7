/*
 * Shows loaded gateways, together with the repository's plan prices, on the view if one is
 * attached.
 */
package app.billing.sync

import com.api.model.payment.Gateway

internal class GatewaysLoadedHandler(
    private val presenter: PaymentPresenter2
) : ((List<Gateway>) -> Unit) {
    override fun invoke(g: List<Gateway>) {
        val view = presenter.view
        view?.showPlansAndGateways(presenter.repository.planPrices, g)
    }
}
