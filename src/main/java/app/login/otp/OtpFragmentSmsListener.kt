/*
 * Copies a received SMS message into the fragment's OTP field, then signals success through the
 * fragment's optional callback.
 */
package app.login.otp

import com.melvebex.vlive.android.ui.login.otp.OtpFragment
import com.melvebex.vlive.android.util.SmsReceiver

class OtpFragmentSmsListener(
    private val fragment: OtpFragment
) : SmsReceiver.SmsListener {

    override fun onSmsReceived(msg: String?) {
        fragment.run {
            try {
                // binding!! throws if the binding is null; the catch absorbs this and otpCallback
                // is then never invoked.
                binding!!.otpView.setText(msg)
                otpCallback?.invoke(true)
            } catch (e: Exception) {
                // Errors while filling in the OTP are ignored.
            }
        }
    }
}
