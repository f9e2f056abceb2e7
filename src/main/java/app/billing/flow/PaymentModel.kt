/*
 * Bundles the injected payment repository, app services and PrefManager into one injectable object
 * for a PaymentPresenter. Its cancel does nothing.
 */
package app.billing.flow

import com.app.network.calls.AppServices
import app.network.calls.PaymentRepository
import com.api.db.PrefManager
import javax.inject.Inject
import ui.mvp.BaseCancellable
import ui.mvp.Cancellable

class PaymentModel @Inject
constructor(val paymentApiHandler: PaymentRepository,
            val subscriberApiHandler: AppServices,
            val prefManager: PrefManager) : BaseCancellable<PaymentPresenter>(), Cancellable<PaymentPresenter> {

    override fun cancel() {}
}
