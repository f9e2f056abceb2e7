package app.main2

import android.view.View
import d.i.b.f.f.d_2

class DialogCancelListener(
    private val dialog: d_2
) : View.OnClickListener {
    /**
     * Every click dismisses the same dialog. The clicked view is not read.
     */
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
