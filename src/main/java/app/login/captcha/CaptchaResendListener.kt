/*
 * Click listener that asks the captcha listener to resend, then dismisses the dialog; each step is
 * skipped when its target is null.
 */
package app.login.captcha

import android.view.View
import com.melvebex.vlive.android.ui.login.dialogcaptcha.DialogCaptcha

class CaptchaResendListener internal constructor(private val dialog: DialogCaptcha) : View.OnClickListener{

    override fun onClick(view: View) {
        dialog.listener?.resendCaptcha()
        dialog.dialog?.dismiss()
    }
}
