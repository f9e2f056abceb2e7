/*
 * Closes the OTP activity on click, reporting a cancelled result that carries a mobile_change
 * flag.
 */
package app.login.otp

import android.app.Activity
import android.content.Intent
import android.view.View

class CancelMobileChangeListener(
    private val activity: com.melvebex.vlive.android.ui.login.otp.VerifyOtpActivity
) : View.OnClickListener {

    override fun onClick(view: View?) = activity.run {
        // The result has to be set before finish() so that it is delivered along with the closing
        // activity.
        setResult(Activity.RESULT_CANCELED, Intent().putExtra("mobile_change", true))
        finish()
    }
}
