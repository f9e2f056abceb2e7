package app.parentalcontrol.pin

import android.view.View
import d.i.b.f.f.d_2

class DismissDialogClickListener(
    private val dialog: d_2
) : View.OnClickListener {
    /**
     * Any click dismisses the dialog; the clicked view is ignored.
     */
    override fun onClick(view: View) {
        dialog.dismiss()
    }
}
