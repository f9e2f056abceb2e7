package app.ui.error

import android.view.View
import com.melvebex.vlive.android.ui.error.ErrorDialog

/**
 * Dismisses the dialog of the given [ErrorDialog] on click.
 * */
class DismissClickListener(private val errorDialog: ErrorDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        // Does nothing when the error dialog currently has no dialog.
        errorDialog.dialog?.dismiss()
    }
}
