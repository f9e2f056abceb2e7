package app.payment.ui

import android.view.View
import com.melvebex.vlive.android.ui.payment.PaymentActivity
import d.i.b.f.f.d_2

class DialogDismissClickListener(private val dialog: d_2, private val activity: PaymentActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Closes the dialog first, then restarts the app through the activity.
        dialog.dismiss()
        activity.restartApp()
    }
}
