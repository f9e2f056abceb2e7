/*
 * Dismisses the verify dialog's dialog on click, and does nothing when that dialog is null.
 */
package app.profile.dialog

import android.view.View
import com.melvebex.vlive.android.ui.profile.chooseprofile.VerifyEmailNumberDialog

class EmailDismissListener(val verifyDialog: VerifyEmailNumberDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        verifyDialog.dialog?.dismiss()
    }
}
