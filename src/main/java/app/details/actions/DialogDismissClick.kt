package app.details.actions

import android.view.View
import d.i.b.f.f.d_2

class DialogDismissClick(private val dialog: d_2): View.OnClickListener {
    /**
     * Calls dismiss on any click, whichever view was tapped.
     */
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
