package app.payment.gateway.stc.dialog

import android.view.View
import d.i.b.f.f.d_2

/**
 * An [View.OnClickListener] that dismisses the given dialog.
 */
class DismissDialogClickListener(private val dialog: d_2) :
    View.OnClickListener {

    /**
     * The clicked view is ignored; every bound view dismisses the same dialog.
     */
    override fun onClick(view: View) {
        dialog.dismiss()
    }
}
