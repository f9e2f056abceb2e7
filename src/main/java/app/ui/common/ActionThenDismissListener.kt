package app.ui.common

import android.view.View
import d.i.b.f.f.d_2

class ActionThenDismissListener(val listener: DialogCallback, val dialog: d_2) : View.OnClickListener {
    override fun onClick(v: View) {
        // onCancel runs before dismiss, while the dialog is still showing.
        listener.onCancel()
        dialog.dismiss()
    }
}
