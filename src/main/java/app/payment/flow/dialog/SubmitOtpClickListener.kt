/*
 * Accepts the OTP only when its length matches the dialog's expected count. On success it stops
 * the countdown, reports the code, hands the still-open dialog to onDialogReady and then closes
 * it.
 */
package app.payment.flow.dialog

import android.view.View
import com.melvebex.vlive.android.ui.payment.dialog.VerifyOtpDialog
import com.mukesh.OtpView
import com.streamnxt.plus.R
import app.content.util.showToastMessage

/**
 * Click listener for submit button
 */
class SubmitOtpClickListener(
    private val dialog: VerifyOtpDialog,
) : View.OnClickListener {

    override fun onClick(view: View) {
        // A null text gives a null length, so it never matches. With otpCount 6, a four-digit
        // entry shows the toast, and the dialog and timer keep running.
        if (dialog.requireView()
                .findViewById<OtpView>(com.melvebex.vlive.android.R.id.otpView).text?.length == dialog.otpCount
        ) {
            dialog.requireView().findViewById<OtpView>(com.melvebex.vlive.android.R.id.otpView).text?.let { otp ->
                dialog.resendTimer.cancel() // Stop the timer
                dialog.otpListener?.invoke(otp.toString())
                // Runs before dismiss, so the callback receives the dialog while it is still
                // showing.
                dialog.onDialogReady?.invoke(dialog.dialog!!)
                dialog.dialog!!.dismiss()
            }
        } else {
            showToastMessage(
                dialog.context,
                dialog.getString(R.string.error_invalid_otp_length)
            )
        }
    }
}
