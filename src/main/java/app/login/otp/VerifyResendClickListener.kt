/*
 * Runs in the activity's scope on Dispatchers.IO and switches to Main only for the view update.
 */
package app.login.otp

import android.view.View
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Clears the OTP field, then loads a captcha or resends the OTP as configured. */
class VerifyResendClickListener(
    private val activity: com.melvebex.vlive.android.ui.login.otp.VerifyOtpActivity
) : View.OnClickListener {

    override fun onClick(view: View?) {
        // The number is read before the launch; if it is null, the field is still cleared but
        // nothing is requested.
        val mobile = activity.mobileNumber
        activity.scope.launch(Dispatchers.IO) {
            // The view may be touched only on the main thread, and withContext finishes the clear
            // before the presenter is called.
            withContext(Dispatchers.Main) {
                activity.binding.otpView.setText("")
            }
            if (mobile != null) {
                // Only an explicit true selects the captcha; a null config, flag set or flag falls
                // back to verifyOtp.
                if (activity.prefManager.appConfig?.featureEnabled?.resendCaptcha == true) {
                    activity.presenter.loadCaptcha()
                } else {
                    activity.presenter.verifyOtp(mobile, null, null)
                }
            }
        }
    }
}
