/*
 * Stops the OTP dialog's resend countdown, then dismisses the underlying dialog if one is
 * attached, without submitting anything.
 */
package app.payment.flow.dialog

import android.view.View
import com.melvebex.vlive.android.ui.payment.dialog.VerifyOtpDialog

/**
 * Click listener for cancel button
 */
class CancelOtpClickListener(
    private val dialog: VerifyOtpDialog,
) : View.OnClickListener {

    override fun onClick(view: View) {
        dialog.resendTimer.cancel()
        dialog.dialog?.dismiss()
    }
}
