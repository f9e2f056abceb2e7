package app.ui.common

import android.view.View
import d.i.b.f.f.d_2

class DismissThenCancelListener(val dialog: d_2, val listener: DialogActionCallback) : View.OnClickListener {
    override fun onClick(v: View) {
        // Dismiss is requested first; onCancel runs only after that call.
        dialog.dismiss()
        listener.onCancel()
    }
}
