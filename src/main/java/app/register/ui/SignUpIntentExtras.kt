/*
 * Copies the is_from_action flag from the sign-up activity's own intent onto an outgoing intent,
 * using false when the extra is absent.
 */
package app.register.ui

import android.content.Intent
import com.melvebex.vlive.android.ui.register.SignUpActivity

class SignUpIntentExtras(
    private val activity: SignUpActivity
) : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        intent.putExtra(
            "is_from_action",
            activity.intent.getBooleanExtra("is_from_action", false)
        )
    }
}
