package app.content.util

import app.billing.flow.PaymentView2
import app.sdk.network.ApiError

/*
 * Shortcuts on the billing presenter's view (PaymentView2) that the app.billing.flow actions call
 * before they deliver a result. They stood nowhere in the tree.
 */

/** Ends the view's loading state: setRefreshing(false), as setRefreshingDefault does. */
fun PaymentView2.setPlayDialogLoadingFlag() = setRefreshing(false)

/** Shows the API error in the view's result dialog; a null error shows nothing. */
fun PaymentView2.invokeRDialog(error: ApiError?) {
    error?.let { navigateTo(it, null, null, null) }
}
