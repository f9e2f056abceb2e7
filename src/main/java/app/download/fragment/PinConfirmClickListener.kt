package app.download.fragment

import android.view.View
import d.i.b.f.f.d_2

class PinConfirmClickListener(
    private val dialog: d_2,
    private val pinVerified: (Boolean) -> Unit
) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
        pinVerified(true)
    }
}
