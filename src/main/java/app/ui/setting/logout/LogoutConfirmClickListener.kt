/*
 * On click, asks the dialog's presenter to log out without dismissing the dialog here.
 */
package app.ui.setting.logout

import android.view.View
import app.di.repo2.LogoutPresenter
import com.melvebex.vlive.android.ui.setting.logout.LogoutDialog

/**
 * Click listener for Logout dialog
 *
 */
class LogoutConfirmClickListener(val dialog: LogoutDialog) : View.OnClickListener {
    override fun onClick(view: View) {
        dialog.presenter().logout()
    }
}
