package app.details.actions

import android.view.View
import d.i.b.f.f.d_2

/**
 * Closes the given d_2 on any click; the clicked view is ignored.
 */
class PaymentDialogDismissListener(private val dialog: d_2) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
