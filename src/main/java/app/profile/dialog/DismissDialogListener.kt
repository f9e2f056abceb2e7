package app.profile.dialog

import android.view.View
import d.i.b.f.f.d_2

class DismissDialogListener(val dialog: d_2) : View.OnClickListener {
    /**
     * Closes the given dialog; the clicked view is not used.
     */
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
