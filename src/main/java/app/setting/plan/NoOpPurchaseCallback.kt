/*
 * Supplies a billing purchase callback that ignores every purchase and returns Unit.
 */
package app.setting.plan

object NoOpPurchaseCallback : (com.android.billingclient.api.Purchase) -> Unit {
    override fun invoke(purchase: com.android.billingclient.api.Purchase) = Unit
}
