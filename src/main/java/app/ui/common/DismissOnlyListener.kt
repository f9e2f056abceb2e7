package app.ui.common

import android.view.View
import d.i.b.f.f.d_2

class DismissOnlyListener(val dialog: d_2) : View.OnClickListener {
    override fun onClick(v: View) {
        // Only dismisses the dialog; no callback is notified.
        dialog.dismiss()
    }
}
