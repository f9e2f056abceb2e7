/*
 * Requests a fresh OTP through onResendOtp with true, then restarts the resend countdown even when
 * no callback is set.
 */
package app.payment.flow.dialog

import android.view.View
import com.melvebex.vlive.android.ui.payment.dialog.VerifyOtpDialog

/**
 * Click listener for resend button
 */
class ResendOtpClickListener(
    private val dialog: VerifyOtpDialog,
) : View.OnClickListener {

    override fun onClick(view: View) {
        dialog.onResendOtp?.invoke(true)
        dialog.resendTimer.start()
    }
}
