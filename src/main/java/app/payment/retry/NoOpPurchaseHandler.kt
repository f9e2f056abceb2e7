/*
 * Purchase callback that ignores every purchase passed to it, doing nothing.
 */
package app.payment.retry

import com.android.billingclient.api.Purchase

object NoOpPurchaseHandler : (Purchase) -> Unit { override fun invoke(purchase: Purchase) {} }
