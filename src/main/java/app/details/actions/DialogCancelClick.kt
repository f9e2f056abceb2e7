/*
 * Click listener that cancels the given dialog, whichever view was clicked.
 */
package app.details.actions

import android.app.Dialog
import android.view.View

class DialogCancelClick(private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.cancel()
    }
}
