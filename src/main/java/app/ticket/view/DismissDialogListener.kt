package app.ticket.view

import android.app.Dialog
import android.view.View

/**
 * Listener for dismissing a dialog.
 *
 * This class handles the click event for dismissing a dialog.
 *
 * @property dialog The dialog to be dismissed.
 */
class DismissDialogListener(private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        // dismiss() closes the dialog without firing its cancel listener.
        dialog.dismiss()
    }
}
