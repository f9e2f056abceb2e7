/*
 * Cancels the activity's current dialog on click; a null dialog makes the click throw.
 */
package app.payment.ui

import android.view.View
import com.melvebex.vlive.android.ui.payment.PaymentActivity

class CancelDialogListener constructor(
    private val activity: PaymentActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.dialog!!.cancel()
    }
}
