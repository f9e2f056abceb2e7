/*
 * Closes the change password dialog when the view it is attached to is clicked, without submitting
 * anything.
 */
package app.ui.changepassword

import android.view.View
import com.melvebex.vlive.android.ui.setting.changepassword.ChangePasswordDialog

class CancelClickListener(val changePasswordDialog: ChangePasswordDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        changePasswordDialog.dismiss()
    }
}
