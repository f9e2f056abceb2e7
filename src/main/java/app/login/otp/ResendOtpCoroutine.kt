package app.login.otp

import com.melvebex.vlive.android.ui.login.otp.VerifyOtpActivity

/**
 * Resends the OTP when the screen opens with key_otp_resend, the same way the resend link does:
 * through the captcha when the config asks for one, otherwise straight away. Nothing is sent
 * without a number.
 */
class ResendOtpCoroutine(
    private val mobileNumber: String?,
    private val activity: VerifyOtpActivity
) {
    suspend operator fun invoke() {
        if (mobileNumber != null) {
            // A missing config or flag counts as disabled, so the OTP is resent.
            if (activity.prefManager.appConfig?.featureEnabled?.resendCaptcha == true) {
                activity.presenter.loadCaptcha()
            } else {
                activity.presenter.verifyOtp(mobileNumber, null, null)
            }
        }
    }
}
