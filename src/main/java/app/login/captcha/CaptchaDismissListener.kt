/*
 * Click listener that closes the captcha dialog's underlying dialog, doing nothing when that
 * dialog is null.
 */
package app.login.captcha

import android.view.View
import com.melvebex.vlive.android.ui.login.dialogcaptcha.DialogCaptcha

class CaptchaDismissListener internal constructor(private val dialog: DialogCaptcha) : View.OnClickListener{

    override fun onClick(view: View) {
        dialog.dialog?.dismiss()
    }
}
