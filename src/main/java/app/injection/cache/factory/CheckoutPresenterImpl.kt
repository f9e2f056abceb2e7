/*
 * Drives the checkout screen by calling the payment repository and reporting each outcome to the
 * attached view. initPayment shows loading, then either shows the init result or the error, hiding
 * loading in both callbacks. makePayment serializes the credential to JSON and posts the
 * verification outcome back on the main dispatcher. Attaching a view pushes localized messages
 * from the stored app config. If no view is attached, the callbacks do nothing.
 */
package app.injection.cache.factory

import com.api.model.payment.PaymentInitQuery
import com.api.model.payment.credentials.CheckoutCredential
import com.google.gson.Gson
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ui.mvp.BasePresenter

class CheckoutPresenterImpl @Inject constructor(
  val repository: RemoteRepository
) : BasePresenter<CheckoutView>(), CheckoutPresenter {

  override fun initPayment(gatewayId: String, query: PaymentInitQuery) {
    view?.showLoading()
    repository.paymentApiHandler.initPayment(gatewayId, query, success = {
      view?.apply {
        showInit(it)
        hideLoading()
      }
    }, error = {
      view?.apply {
        hideLoading()
        showError(it)
      }
    })
  }

  override suspend fun makePayment(txnRef: String, credential: CheckoutCredential) {
    // gwprovider must be non-null; a null value throws here, before the verification request
    // starts.
    repository.paymentApiHandler.verifyTransaction(credential.gwprovider!!, txnRef,
      Gson().toJson(credential),
      onSuccess = { status ->
        // Deliver the result to the view on the main dispatcher
        CoroutineScope(Dispatchers.Main).launch {
          view?.apply {
            showStatus(status)
            hideLoading()
          }
        }
      }, onError = { error ->
        CoroutineScope(Dispatchers.Main).launch {
          view?.apply {
            hideLoading()
            showError(error)
          }
        }
      })
  }

  override fun attachView(view: CheckoutView) {
    super.attachView(view)
    this.view?.apply {
      showMessages(repository.run {
        // Falls back to the "default" messages when the current language has no entry; if neither
        // exists, null is passed.
        prefManager.appConfig?.messagesList?.get(prefManager.languageCode)
          ?: prefManager.appConfig?.messagesList?.get("default")
      })
    }
  }

}
