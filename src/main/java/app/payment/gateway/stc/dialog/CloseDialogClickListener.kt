package app.payment.gateway.stc.dialog

import android.view.View
import d.i.b.f.f.d_2

/**
 * An [View.OnClickListener] that dismisses the given dialog.
 */
class CloseDialogClickListener(private val dialog: d_2) :
    View.OnClickListener {

    /**
     * Same behavior as DismissDialogClickListener; the clicked view is not used.
     */
    override fun onClick(view: View) {
        dialog.dismiss()
    }
}
