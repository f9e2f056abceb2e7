/*
 * Presenter for a payment screen that turns view requests into asynchronous calls on the payment
 * and subscriber handlers of an injected PaymentModel. Most requests show a loading state first,
 * then a success or error callback hides it and hands the result or error to the view. The view is
 * held between attachView and detachView, and every callback reaches it through a null-safe call,
 * so results arriving after detach are dropped. Only checkPaymentStatus and pay move their
 * callbacks onto the main thread.
 */
package app.billing.flow

import com.api.model.payment.PaymentInitQuery
import com.api.model.payment.credentials.CheckoutCredential
import com.google.gson.Gson
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ui.mvp.BasePresenter

class CheckoutPresenter @Inject constructor(private val repository: PaymentModel) :
    BasePresenter<PaymentView>(), PaymentPresenter {
    override fun attachView(view: PaymentView) {
        super.attachView(view)
        // Runs after super.attachView so the view is already set; init is skipped if it is still
        // null.
        this.view?.init()
    }

    override fun detachView() {
        // Clears the view without calling super, so pending callbacks then find it null and do
        // nothing.
        view = null
    }

    override suspend fun checkPaymentStatus(paymentId: String) {
        withContext(Dispatchers.Main) {
            view?.showLoading()
        }
        // The callbacks update the view on the main thread.
        repository.paymentApiHandler.fetchPaymentStatus(paymentId, { status ->
            CoroutineScope(Dispatchers.Main).launch {
                view?.apply {
                    showPaymentResult(status)
                    hideLoading()
                }
            }
        }, { error ->
            CoroutineScope(Dispatchers.Main).launch {
                view?.apply {
                    hideLoading()
                    showError(error)
                }
            }
        })
    }

    override suspend fun verifyPayment(gatewayId: String, transactionRef: String) {
        // Unlike checkPaymentStatus, this method and its callbacks call the view directly on
        // whatever thread they run on, with no switch to Main.
        view?.showLoading()
        repository.paymentApiHandler.fetchCardDetails(
            gatewayId,
            transactionRef,
            { details ->
                view?.apply {
                    hideLoading()
                    showCardDetails(details)
                }
            },
            { error ->
                view?.apply {
                    hideLoading()
                    showError(error)
                }
            })
    }

    override suspend fun fetchGateways() {
        view?.showLoading()
        repository.paymentApiHandler
            .fetchGateways(
                "",
                { gateways ->
                    view?.apply {
                        hideLoading()
                        showGateways(gateways)
                    }
                },
                { error ->
                    view?.apply {
                        hideLoading()
                        showError(error)
                    }
                })
    }

    override suspend fun pay(transactionId: String, credential: CheckoutCredential) {
        // gwprovider!! throws NullPointerException before any request if the credential has no
        // gateway provider. The whole credential is serialised to JSON with Gson and sent with it.
        // There is no showLoading here, yet both callbacks call hideLoading.
        repository.paymentApiHandler.verifyTransaction(credential.gwprovider!!,transactionId, Gson().toJson(credential), { status ->
            CoroutineScope(Dispatchers.Main).launch {
                view?.apply {
                    showPaymentStatus(status)
                    hideLoading()
                }
            }
        }, { error ->
            CoroutineScope(Dispatchers.Main).launch {
                view?.apply {
                    hideLoading()
                    showError(error)
                }
            }
        })
    }

    override fun initPayment(gatewayId: String, query: PaymentInitQuery) {
        view?.apply {
            showLoading()
        }
        repository.paymentApiHandler.initPayment(gatewayId, query, { paymentInit ->
            view?.apply {
                showPaymentInit(paymentInit)
                hideLoading()
            }
        }, { error ->
            view?.apply {
                hideLoading()
                showError(error)
            }
        })
    }

    override suspend fun loadCards() {

        view?.showLoading()
        // This requests a captcha from the subscriber handler and passes it to onCaptchaReceived;
        // no cards are fetched here.
        repository.subscriberApiHandler.fetchCaptcha({ captcha ->

            view?.apply {
                onCaptchaReceived(captcha)
                hideLoading()
            }
        }, { error ->
            view?.apply {
                hideLoading()
                showError(error)
            }
        })
    }

    override fun hasPendingPayment(): Boolean? {

        // If appConfig or featureEnabled is null, the chain yields null and the Elvis operator
        // gives false, so the result is never null despite the Boolean? type.
        return repository.prefManager.appConfig?.featureEnabled?.checkoutPgEnvSandbox ?: false
    }


}
