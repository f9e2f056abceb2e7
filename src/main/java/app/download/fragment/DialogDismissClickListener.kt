package app.download.fragment

import android.view.View
import d.i.b.f.f.d_2

class DialogDismissClickListener(private val dialog: d_2) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
