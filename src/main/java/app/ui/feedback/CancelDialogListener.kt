package app.ui.feedback

import android.app.Dialog
import android.view.View

/**
 * Listener to cancel the dialog on cancel button.
 * */
class CancelDialogListener(private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(v: View) {
        // cancel() rather than dismiss(), so the dialog's cancel listener also runs.
        dialog.cancel()
    }
}
