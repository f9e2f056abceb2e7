/*
 * Passes an API error to the presenter's view, signalling session expiry before showing the
 * failure; does nothing without a view.
 */
package app.billing.sync

import app.sdk.network.ApiError

class FailureCallback(
    private val owner: PaymentPresenter2,
) {
    suspend operator fun invoke(error: ApiError) {
        val view = owner.view ?: return
        view.onSessionExpired()
        view.showFailure(error)
    }
}
