package app.billing.sync

import app.sdk.network.ApiError

// On a failed gateway load the plan prices are still shown, without gateways.
internal class PaymentErrorHandler(
    private val presenter: PaymentPresenter2
) : ((ApiError) -> Unit) {
    override fun invoke(err: ApiError) {
        val view = presenter.view
        // Nothing is shown while no view is attached.
        view?.showPlansAndGateways(presenter.repository.planPrices, null)
    }
}
