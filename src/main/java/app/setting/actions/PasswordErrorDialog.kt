/*
 * Shows an error dialog saying a password must be set, built from the logout dialog layout with
 * its texts replaced. The dialog is stored in the fragment's dialog property and cannot be
 * cancelled. Its only visible button hands ssoLogin, clientId and mpin to
 * ChangePasswordClickListener.
 */
package app.setting.actions

import android.app.Dialog
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import com.melvebex.vlive.android.ui.setting.MobileSettingFragment
import com.streamnxt.plus.R
import app.content.util.isNotNull

class PasswordErrorDialog(private val fragment: MobileSettingFragment) :
    (Boolean?, String?, String?) -> Unit {
    override fun invoke(ssoLogin: Boolean?, clientId: String?, mpin: String?) {
        fragment.apply {
            // Any exception while inflating or showing is caught. A failure leaves no dialog on
            // screen, though dialog may already hold the new instance.
            try {
                dialog = Dialog(requireContext(), R.style.AppTheme_DialogTheme)
                val view = View.inflate(requireContext(), R.layout.dialog_logout, null)
                view.findViewById<AppCompatTextView>(R.id.labelTitle).text =
                    getString(R.string.error)
                view.findViewById<AppCompatTextView>(R.id.textInformation).text =
                    getString(R.string.set_password_error)
                val buttonCancel = view.findViewById<AppCompatButton>(R.id.buttonCancel)
                // Hiding Cancel, together with setCancelable(false) below, leaves the set password
                // button as the only way out of the dialog.
                buttonCancel.visibility = View.GONE
                buttonCancel.setOnClickListener(CloseFragmentClickListener(fragment))
                // The layout's logout button is reused and relabelled as set password.
                val buttonChangePassword = view.findViewById<AppCompatButton>(R.id.buttonLogout)
                buttonChangePassword.text = getString(R.string.set_password)
                // setPadding takes pixels: 10 on the left and right, 0 on the top and bottom.
                buttonChangePassword.setPadding(10, 0, 10, 0)
                buttonChangePassword.setOnClickListener(
                    ChangePasswordClickListener(
                        fragment,
                        ssoLogin,
                        clientId,
                        mpin
                    )
                )

                if (dialog.isNotNull()) {
                    dialog!!.apply {
                        setContentView(view)
                        setCancelable(false)
                    }.show()
                }
            } catch (e: Exception) {
            }
        }
    }
}
