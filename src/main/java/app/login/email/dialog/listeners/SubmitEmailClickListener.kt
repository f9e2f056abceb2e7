/*
 * Handles the email dialog's submit click by reading the editEmail field. When the field has text,
 * it passes the trimmed value to the dialog's listener, if one is set, and then dismisses the
 * dialog. When the field is empty, the dialog stays open and textMessage shows the
 * enter-your-email prompt with animation.
 */
package app.login.email.dialog.listeners

import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import com.melvebex.vlive.android.R.id
import com.melvebex.vlive.android.ui.login.dialogemail.EmailDialog
import com.streamnxt.plus.R
import app.content.util.showWithAnimation

class SubmitEmailClickListener(private val dialog: EmailDialog) : View.OnClickListener {
    override fun onClick(view: View) {
        if (!TextUtils.isEmpty(dialog.requireView().findViewById<AppCompatEditText>(id.editEmail).text)) {
            dialog.listener?.onEmailGet(dialog.requireView().findViewById<AppCompatEditText>(id.editEmail).text.toString().trim())
            dialog.dialog?.dismiss()
        } else {
            dialog.requireView().findViewById<AppCompatTextView>(id.textMessage).apply {
                text = dialog.getString(R.string.enter_your_email)
                this.showWithAnimation(true)
            }
        }
    }
}
