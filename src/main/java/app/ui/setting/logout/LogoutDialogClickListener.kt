/*
 * On click, only dismisses the dialog, and no logout is requested.
 */
package app.ui.setting.logout

import android.view.View
import com.melvebex.vlive.android.ui.setting.logout.LogoutDialog

/**
 * Click listener for Logout dialog
 *
 */
class LogoutDialogClickListener(val dialog: LogoutDialog) : View.OnClickListener {
    override fun onClick(view: View) {
        dialog.dismiss()
    }
}
