/*
 * Declares the checkout presenter contract: start a payment through a gateway, then verify the
 * transaction using supplied credentials.
 */
package app.injection.cache.factory

import com.api.model.payment.PaymentInitQuery
import com.api.model.payment.credentials.CheckoutCredential
import ui.mvp.Presenter

interface CheckoutPresenter : Presenter<CheckoutView> {
  fun initPayment(gatewayId: String, query: PaymentInitQuery)
  suspend fun makePayment(txnRef: String, credential: CheckoutCredential)
}
