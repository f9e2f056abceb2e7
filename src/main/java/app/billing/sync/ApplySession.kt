/*
 * Shows the stored API error on the presenter's view, then signals session expiry; does nothing
 * without a view.
 */
package app.billing.sync

import app.sdk.network.ApiError

class ApplySession(
    private val owner: PaymentPresenter2,
    private val error: ApiError,
) {
    suspend operator fun invoke() {
        val v = owner.view ?: return
        v.showFailure(error)
        v.onSessionExpired()
    }
}
