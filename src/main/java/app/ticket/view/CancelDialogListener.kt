package app.ticket.view

import android.app.Dialog
import android.view.View

/**
 * Listener for cancelling a dialog.
 *
 * This class handles the click event for cancelling a dialog.
 *
 * @property dialog The dialog to be cancelled.
 */
class CancelDialogListener(private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        // cancel() fires the dialog's cancel listener, if one is set, then dismisses it.
        dialog.cancel()
    }
}
