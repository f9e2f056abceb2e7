package app.content.util

import app.billing.flow.BillingView
import app.sdk.network.ApiError

/*
 * Shortcuts on the billing presenter's view (BillingView) that the app.billing.flow actions call
 * before they deliver a result. They stood nowhere in the tree.
 */

/** Ends the view's loading state: setRefreshing(false), as setRefreshingDefault does. */
fun BillingView.setPlayDialogLoadingFlag() = setRefreshing(false)

/** Shows the API error in the view's result dialog; a null error shows nothing. */
fun BillingView.invokeRDialog(error: ApiError?) {
    error?.let { navigateTo(it, null, null, null) }
}
