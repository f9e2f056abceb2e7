package app.download.fragment

import android.view.View
import d.i.b.f.f.d_2

class DismissDialogClickListener(private val dialog: d_2) : View.OnClickListener {
    /**
     * Closes only the dialog given at construction, whichever view was clicked.
     */
    override fun onClick(view: View) {
        dialog.dismiss()
    }
}
