/*
 * Click handler that ends the payment screen through the activity's finishWithCancel, whatever
 * view was tapped.
 */
package app.payment.ui

import android.view.View
import com.melvebex.vlive.android.ui.payment.PaymentActivity

class BackClickListener(private val activity: PaymentActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.finishWithCancel()
    }
}
