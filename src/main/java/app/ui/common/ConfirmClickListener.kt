package app.ui.common

import android.view.View
import d.i.b.f.f.d_2

class ConfirmClickListener(val listener: DialogActionCallback, val dialog: d_2) : View.OnClickListener {
    /**
     * The callback runs before dismiss, while the dialog is still showing.
     */
    override fun onClick(v: View?) {
        listener.onConfirm()
        dialog.dismiss()
    }
}
