/*
 * Fills a login intent with the dialog's is_from_action flag and its email under the
 * PREV_USER_EMAIL key.
 */
package app.register.ui

import android.content.Intent
import com.melvebex.vlive.android.ui.register.VerificationLinkDialog

class VerificationLinkIntentFiller(
    private val dialog: VerificationLinkDialog
) : (Intent) -> Unit {

    override fun invoke(intent: Intent) {
        intent.putExtra(
            "is_from_action",
            dialog.isFromAction
        )
        intent.putExtra(
            "PREV_USER_EMAIL",
            dialog.email
        )
    }
}
