package app.setting.actions

import android.view.View
import d.i.b.f.f.d_2

/**
 * Dismisses the dialog on any click; the clicked view is unused.
 */
class CloseDialogClickListener(private val dialog: d_2) : View.OnClickListener {

    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
