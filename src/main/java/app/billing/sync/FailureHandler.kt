/*
 * Does the same as FailureCallback: with a view attached, it signals session expiry first, then
 * shows the error.
 */
package app.billing.sync

import app.sdk.network.ApiError

class FailureHandler(
    private val owner: PaymentPresenter2,
) {
    suspend operator fun invoke(error: ApiError) {
        val view = owner.view ?: return
        view.onSessionExpired()
        view.showFailure(error)
    }
}
