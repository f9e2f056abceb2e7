/*
 * Sends the user to the login screen when the verification-link dialog is clicked. The new intent
 * carries the dialog's flags through VerificationLinkIntentFiller, and the activity's task stack
 * is closed afterwards.
 */
package app.register.ui

import android.content.Intent
import android.view.View
import com.melvebex.vlive.android.ui.login.LoginActivity
import com.melvebex.vlive.android.ui.register.VerificationLinkDialog

class VerificationLinkClickListener(
    private val dialog: VerificationLinkDialog
) : View.OnClickListener {

    override fun onClick(view: View) {

        // move to login screen
        dialog.dismiss()

        // The intent is built and started only if the dialog still has a context after dismissal.
        dialog.context?.let { context ->

            val createIntent = VerificationLinkIntentFiller(dialog)

            val intent = Intent(
                context,
                LoginActivity::class.java
            )

            createIntent(intent)

            context.startActivity(intent, null)
        }

        // finishAffinity closes this activity and those below it in the same task, so going back
        // does not return to sign-up.
        dialog.requireActivity().finishAffinity()
    }
}
