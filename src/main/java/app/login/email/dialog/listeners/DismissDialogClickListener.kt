/*
 * On click, dismisses the dialog held by the EmailDialog, and does nothing when that dialog is
 * null.
 */
package app.login.email.dialog.listeners

import android.view.View
import com.melvebex.vlive.android.ui.login.dialogemail.EmailDialog

class DismissDialogClickListener(private val dialog: EmailDialog) : View.OnClickListener {
    override fun onClick(view: View) {
        dialog.dialog?.dismiss()
    }
}
