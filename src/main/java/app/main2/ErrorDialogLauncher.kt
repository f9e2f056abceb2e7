/*
 * Shows a non-cancellable error dialog that asks the user to set a password. It reuses the logout
 * dialog layout, replacing its title, message and confirm label. The three invoke arguments are
 * never shown to the user; they are handed to the confirm button's click handler. The dialog is
 * stored in the activity's loadingDialog field, which replaces whatever dialog reference was held
 * there.
 */
package app.main2

import android.app.Dialog
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import app.content.util.AppUtils
import com.streamnxt.plus.R

internal class ErrorDialogLauncher(private val activity: BaseMainActivity) :
    Function3<Boolean, String, String, Unit> {
    override fun invoke(
        isChangePassword: Boolean, password: String, confirmPassword: String
    ) {
        try {
            activity.loadingDialog = Dialog(activity, R.style.AppTheme_DialogTheme)
            val promptView = View.inflate(activity, R.layout.dialog_logout, null)
            val textTitle = promptView.findViewById<AppCompatTextView>(R.id.labelTitle)
            textTitle.text = activity.getString(R.string.error)
            val textHelp = promptView.findViewById<AppCompatTextView>(R.id.textInformation)
            textHelp.text = activity.getString(R.string.set_password_error)

            val logoutCancel = promptView.findViewById<AppCompatButton>(R.id.buttonCancel)
            // The cancel button is hidden, so confirm is the only visible action.
            // setCancelable(false) below also blocks dismissal by the back key.
            logoutCancel.visibility = View.GONE
            logoutCancel.setOnClickListener(
                DialogDismissListener(
                    activity
                )
            )

            val logoutConfirm = promptView.findViewById<AppCompatButton>(R.id.buttonLogout)
            logoutConfirm.text = activity.getString(R.string.set_password)
            // Padding is in pixels, and only the left and right sides get 10.
            logoutConfirm.setPadding(10, 0, 10, 0)
            logoutConfirm.setOnClickListener(
                ChangePasswordClickListener(
                    activity,
                    isChangePassword,
                    password,
                    confirmPassword
                )
            )

            if (AppUtils.isNotNull(activity.loadingDialog)) {
                val dialog = activity.loadingDialog!!
                dialog.setContentView(promptView)
                dialog.setCancelable(false)
                dialog.show()
            }
        } catch (e: Exception) {
        }
    }
}
