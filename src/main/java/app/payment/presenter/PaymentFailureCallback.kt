package app.payment.presenter

import app.sdk.network.ApiError
import com.api.model.payment.PaymentMethods
import app.content.util.setProgressVisibleDefault

/**
 * Hides the progress. For [SUBSCRIBED_ALREADY] errors the failure is reported,
 * otherwise the payment methods are shown without changed gateways.
 */
class PaymentFailureCallback(private val presenter: PaymentPresenter,
                             private val methods: PaymentMethods) : (ApiError) -> Unit {
    override fun invoke(error: ApiError) {
        presenter.view?.let { view ->
            setProgressVisibleDefault(view)
            // An already-subscribed error is reported as a failure; any other error still shows
            // the payment methods.
            if (error.code==SUBSCRIBED_ALREADY) {
                view.showFailure(error, false, false)
            }else{
                presenter.view?.showPaymentMethods(methods, null,  false)
            }
        }
    }
}

internal const val SUBSCRIBED_ALREADY = 6066
