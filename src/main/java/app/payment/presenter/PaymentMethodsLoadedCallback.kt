package app.payment.presenter

import com.api.model.payment.Gateway
import com.api.model.payment.PaymentMethods
import app.content.util.setProgressVisibleDefault

/**
 * Hides the progress and shows the payment methods with the changed gateways on the View.
 */
class PaymentMethodsLoadedCallback(private val presenter: PaymentPresenter,
                                   private val methods: PaymentMethods) :
    (List<Gateway>) -> Unit {

    override fun invoke(changedGateways: List<Gateway>) {
        presenter.view?.let { view ->
            setProgressVisibleDefault(view)
            // The view is read from the presenter again, so the update is skipped if it is now
            // null.
            presenter.view?.showPaymentMethods(methods, changedGateways,  false)
        }
    }
}
