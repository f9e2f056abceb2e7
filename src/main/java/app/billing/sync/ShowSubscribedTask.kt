/*
 * Shows a stored API error on the presenter's view with the literal tag "SUBSCRIBED" after
 * signalling session expiry; does nothing without a view.
 */
package app.billing.sync

import app.sdk.network.ApiError

class ShowSubscribedTask(
    private val owner: PaymentPresenter2,
    private val error: ApiError,
    private val enabled: Boolean,
) {
    suspend operator fun invoke() {
        val view = owner.view ?: return
        view.onSessionExpired()
        view.showErrorMessage(error, "SUBSCRIBED", enabled)
    }
}
