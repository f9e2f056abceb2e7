/*
 * Handles the submit click of the change password dialog. It hides the keyboard, reads the two
 * password fields and calls one of the presenter's change methods, chosen by the dialog's choice.
 * Validation errors thrown synchronously are caught here. Loading is then hidden, the submit
 * button is shown again and the message is attached to the field that the exception type points
 * to.
 */
package app.ui.changepassword

import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import app.content.util.hideKeyboard
import app.content.util.showWithAnimation
import com.api.model.Choice
import com.melvebex.vlive.android.R
import com.melvebex.vlive.android.base.exception.ConfirmPasswordException
import com.melvebex.vlive.android.base.exception.PasswordException
import com.melvebex.vlive.android.base.exception.ValidationException
import com.melvebex.vlive.android.ui.setting.changepassword.ChangePasswordDialog

class SubmitClickListener(val changePasswordDialog: ChangePasswordDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        changePasswordDialog.context.hideKeyboard(v)
        try {
            // Choice.YES passes the two fields to changePassword as the new and confirm passwords,
            // along with the login type. Any other choice, including null, uses the
            // current-password flow with oldPasswordCheck.
            if (changePasswordDialog.choice == Choice.YES) {
                changePasswordDialog.presenter().changePassword(
                    changePasswordDialog.view?.findViewById<AppCompatEditText>(R.id.EditTextCurrentPassword)?.text.toString(),
                    changePasswordDialog.view?.findViewById<AppCompatEditText>(R.id.EditTextNewPassword)?.text.toString(),
                    changePasswordDialog.loginType)
            } else {
                changePasswordDialog.presenter().changePasswordWithFlag(
                    changePasswordDialog.view?.findViewById<AppCompatEditText>(R.id.EditTextCurrentPassword)?.text.toString(),
                    changePasswordDialog.view?.findViewById<AppCompatEditText>(R.id.EditTextNewPassword)?.text.toString(),
                    changePasswordDialog.oldPasswordCheck
                )
            }
        } catch (ex: ValidationException) {
            // The presenter has already called showLoading before the repository threw, so loading
            // must be hidden here.
            changePasswordDialog.hideLoading()
            // The button is shown again so the user can correct the field and submit again.
            changePasswordDialog.view?.findViewById<AppCompatButton>(R.id.buttonChangePassword)?.showWithAnimation(true)
            // Other ValidationException subtypes are caught here too but get no field error.
            when (ex) {
                is PasswordException -> changePasswordDialog.showFieldError(
                    changePasswordDialog.view?.findViewById<AppCompatEditText>(R.id.EditTextCurrentPassword)!!,
                    changePasswordDialog.getString(ex.messageResId),changePasswordDialog.choice != Choice.YES)
                is ConfirmPasswordException ->
                    changePasswordDialog.showFieldError(
                        changePasswordDialog.view?.findViewById<AppCompatEditText>(R.id.EditTextNewPassword)!!,
                        changePasswordDialog.getString(ex.messageResId),changePasswordDialog.choice != Choice.YES)

            }
        }
    }

}
