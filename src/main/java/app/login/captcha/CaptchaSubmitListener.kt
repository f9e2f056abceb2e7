/*
 * Click listener for the captcha submit button. Non-empty input goes, trimmed, to the dialog's
 * listener together with the dialog. Empty input instead shows an animated prompt in the message
 * view.
 */
package app.login.captcha

import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import app.content.util.showWithAnimation
import com.melvebex.vlive.android.R
import com.melvebex.vlive.android.ui.login.dialogcaptcha.DialogCaptcha

class CaptchaSubmitListener internal constructor(private val dialog: DialogCaptcha) : View.OnClickListener {
    override fun onClick(view: View) {
        // Only empty or null text counts as missing, so whitespace-only input such as "  " passes
        // here and reaches the listener as "" after trim.
        if (!TextUtils.isEmpty(dialog.requireView().findViewById<AppCompatEditText>(R.id.editCharacters).text)) {
            dialog.listener?.onTextGet(dialog.requireView().findViewById<AppCompatEditText>(R.id.editCharacters).text?.trim().toString(), dialog.dialog)
        } else {
            dialog.requireView().findViewById<AppCompatTextView>(R.id.textMessage).apply {
                text = dialog.getString(com.streamnxt.plus.R.string.please_enter_captcha)
                showWithAnimation(animation = true)
            }
        }
    }
}
