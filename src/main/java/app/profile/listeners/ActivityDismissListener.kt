package app.profile.listeners

import android.view.View
import d.i.b.f.f.d_2

class ActivityDismissListener(private val dialog: d_2) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Calls dismiss on the held dialog for any click. The clicked view is ignored.
        dialog.dismiss()
    }
}
