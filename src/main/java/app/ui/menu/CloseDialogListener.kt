package app.ui.menu

import android.view.View
import d.i.b.f.f.d_2

/**
 * Same effect as DismissDialogListener: a click only dismisses the dialog.
 */
class CloseDialogListener(private val dialog: d_2) : View.OnClickListener {

    override fun onClick(v: View?) {
        dialog.dismiss()
    }

}
