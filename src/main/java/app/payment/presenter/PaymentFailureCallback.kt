package app.payment.presenter

import app.sdk.network.ApiError
import com.api.model.payment.PaymentMethods
import app.content.util.i_2

/**
 * Hides the progress. For [SUBSCRIBED_ALREADY] errors the failure is reported,
 * otherwise the payment methods are shown without changed gateways.
 */
class PaymentFailureCallback(private val presenter: PaymentPresenter,
                             private val methods: PaymentMethods) : (ApiError) -> Unit {
    override fun invoke(error: ApiError) {
        presenter.view?.let { view ->
            i_2.a0(view, false, 1, null)
            // An already-subscribed error is reported as a failure; any other error still shows
            // the payment methods.
            if (error.code==SUBSCRIBED_ALREADY) {
                i_2.Z1(view, error, false, false, 6, null)
            }else{
                presenter.view?.showPaymentMethods(methods, null,  false)
            }
        }
    }
}

internal const val SUBSCRIBED_ALREADY = 6066
