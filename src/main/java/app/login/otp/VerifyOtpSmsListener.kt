/*
 * Puts a received SMS message into the activity's OTP field and submits it by simulating a tap on
 * the submit button.
 */
package app.login.otp

import com.melvebex.vlive.android.ui.login.otp.VerifyOtpActivity
import com.melvebex.vlive.android.util.SmsReceiver

class VerifyOtpSmsListener(
    private val activity: VerifyOtpActivity

) : SmsReceiver.SmsListener {

    override fun onSmsReceived(msg: String?) {
        activity.run {
            try {
                binding.otpView.setText(msg)
                // performClick runs the button's own click listener, so submission follows the
                // same path as a manual tap.
                binding.submitButton.performClick()
            } catch (e: Exception) {
                // Errors while filling in the OTP are ignored.
            }
        }
    }
}
