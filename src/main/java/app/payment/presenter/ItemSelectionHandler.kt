/*
 * Adapts an ApiError callback for UI work. Each call pairs the error with the presenter and the
 * stored flag in an AcquisitionRefreshLambda, then starts it.
 */
package app.payment.presenter

import app.sdk.network.ApiError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// Hands each error over to a coroutine on the main dispatcher
public class ItemSelectionHandler(
        private val presenter: PaymentPresenter,
        private val flag: Boolean
) : (ApiError) -> Unit {
    override fun invoke(p1: ApiError): Unit {
        val block : AcquisitionRefreshLambda = AcquisitionRefreshLambda(presenter = presenter, acquisition = p1, refresh = flag)
        // A fresh scope is made on every call and is not kept.
        CoroutineScope(Dispatchers.Main).launch(block = block)
    }
}
