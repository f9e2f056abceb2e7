package app.ui.menu

import android.view.View
import d.i.b.f.f.d_2

/**
 * A click only dismisses the dialog and reports nothing back.
 */
class DismissDialogListener(private val dialog: d_2) : View.OnClickListener {

    override fun onClick(v: View?) {
        dialog.dismiss()
    }

}
