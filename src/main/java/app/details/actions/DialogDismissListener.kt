/*
 * Click listener that dismisses its dialog, whichever view was clicked.
 */
package app.details.actions

import android.app.Dialog
import android.view.View

class DialogDismissListener(val dialog: Dialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
