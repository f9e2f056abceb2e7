/*
 * Launch block that, given a presenter view, calls setProgress(false) and then showSubscription
 * with the stored Subscription; if the view is null nothing is shown.
 */
package app.payment.presenter

import com.api.model.payment.Subscription
import kotlinx.coroutines.CoroutineScope

public class ShowSubscription(
        private val presenter: PaymentPresenter,
        private val subscription: Subscription
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope): Unit {
        val ref = presenter.view
        if (ref != null) {
            ref.setProgress(false)
            ref.showSubscription(subscription)
        }
    }
}
