/*
 * Launch block that, given a view, passes one flag to both setProgress and showSubscriptionResult,
 * so with flag true the progress stays on while the subscription and purpose are shown.
 */
package app.payment.presenter

import com.api.model.payment.Subscription
import com.api.model.payment.TransactionPurpose
import kotlinx.coroutines.CoroutineScope

public class SetSubscriptionAndPurpose(
        private val presenter: PaymentPresenter,
        private val flag: Boolean,
        private val subscription: Subscription,
        private val purpose: TransactionPurpose
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope): Unit {
        val ref = presenter.view
        if (ref != null) {
            ref.setProgress(flag)
            ref.showSubscriptionResult(subscription, purpose, flag)
        }
    }
}
