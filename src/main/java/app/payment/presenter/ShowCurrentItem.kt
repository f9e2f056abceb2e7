/*
 * Suspending callback that takes the error as its argument; given a view, it calls showException
 * before setProgress(false).
 */
package app.payment.presenter

import app.sdk.network.ApiError

public class ShowCurrentItem(
        private val presenter: PaymentPresenter
) : suspend (ApiError) -> Unit {
    override suspend fun invoke(item: ApiError): Unit {
        val ref = presenter.view
        if (ref != null) {
            ref.showException(item)
            ref.setProgress(false)
        }
    }
}
