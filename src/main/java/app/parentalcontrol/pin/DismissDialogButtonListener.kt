package app.parentalcontrol.pin

import android.view.View
import d.i.b.f.f.d_2

class DismissDialogButtonListener(
    private val dialog: d_2
) : View.OnClickListener {
    /**
     * Dismisses the dialog on any click, whichever view fired it.
     */
    override fun onClick(view: View) {
        dialog.dismiss()
    }
}
