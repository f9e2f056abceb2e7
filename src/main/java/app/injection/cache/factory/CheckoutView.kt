/*
 * Defines the callbacks the checkout presenter uses to render init results, payment status, API
 * errors, loading state and localized messages.
 */
package app.injection.cache.factory

import com.api.model.config.Messages
import com.api.model.payment.PaymentInit
import com.api.model.payment.PaymentStatus
import app.sdk.network.ApiError
import ui.mvp.View2

interface CheckoutView : View2 {
  fun showInit(paymentInit: PaymentInit)
  fun showStatus(payStatus: PaymentStatus)
  fun showError(error: ApiError)
  fun showLoading()
  fun hideLoading()
  fun showMessages(messages: Messages?)
}
