/*
 * Bundles the payment API handler and preference manager so the checkout presenter reaches both
 * through one injected dependency.
 */
package app.injection.cache.factory

import app.network.calls.PaymentRepository
import com.api.db.PrefManager
import javax.inject.Inject
import ui.mvp.BaseCancellable
import ui.mvp.Cancellable

class RemoteRepository @Inject constructor(
  val paymentApiHandler: PaymentRepository,
  val prefManager: PrefManager
) : BaseCancellable<CheckoutPresenter>(), Cancellable<CheckoutPresenter>
