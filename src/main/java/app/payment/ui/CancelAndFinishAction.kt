/*
 * Callable action that closes the payment screen, setting the cancelled result before finish so
 * the caller receives it.
 */
package app.payment.ui

import android.app.Activity
import com.melvebex.vlive.android.ui.payment.PaymentActivity

class CancelAndFinishAction(private val activity: PaymentActivity): () -> Unit {
    override fun invoke() {
        activity.setResult(Activity.RESULT_CANCELED)
        activity.finish()
    }
}
