package app.profile.listeners

import android.view.View
import d.i.b.f.f.d_2

class DialogCloseListener(private val dialog: d_2) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Same action as ActivityDismissListener: dismiss on any click, with the view ignored.
        dialog.dismiss()
    }
}
