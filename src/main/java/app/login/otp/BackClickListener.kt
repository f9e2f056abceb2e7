/*
 * Clicking the view makes the activity behave exactly as if the system back button were pressed.
 */
package app.login.otp

import android.view.View
import com.melvebex.vlive.android.ui.login.otp.VerifyOtpActivity

class BackClickListener(
    private val activity: VerifyOtpActivity

) : View.OnClickListener {

    override fun onClick(view: View?) = activity.run { onBackPressed() }
}
