/*
 * Validates the typed OTP and, if it passes, sends it with the mobile number to the presenter on
 * an IO coroutine.
 */
package app.login.otp

import android.view.View
import app.content.util.showToast
import com.streamnxt.plus.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class VerifySubmitClickListener(
    private val activity: com.melvebex.vlive.android.ui.login.otp.VerifyOtpActivity
) : View.OnClickListener {

    override fun onClick(view: View?) {
        activity.run {

            val otp = binding.otpView.text?.trim().toString()

            // A blank entry and a short one get different toasts; for example, "123" has length 3
            // and shows the length error.
            if (otp.isBlank())
                showToast(R.string.error_invalid_otp)
            else if (otp.length < 6)
                showToast(R.string.error_invalid_otp_length)
            else
                scope.launch(Dispatchers.IO) {
                    // mobileNumber must be set here, because !! throws inside the coroutine when
                    // it is null.
                    presenter.requestOtp(mobileNumber!!, otp)
                }
        }
    }
}
