package app.content.util

import app.payment.presenter.PaymentView

/**
 * Loads a page of the subscriber's subscriptions without the loader; the result reaches the
 * attached payment screen.
 */
suspend fun PaymentView.fetchSubscriptions(page: Int = 1, params: Map<String, String>?) =
    retryPayment(page, params, false)
