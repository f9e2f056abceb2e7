package app.profile.listeners

import android.view.View
import d.i.b.f.f.d_2

/**
 * Any click on the view it is attached to dismisses the dialog passed in.
 */
class DismissDialogClickListener(private val dialog: d_2) : View.OnClickListener {

    override fun onClick(v: View) {
        dialog.dismiss()
    }
}
