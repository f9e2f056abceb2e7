/*
 * On click, asks the fragment to request a fresh OTP for the mobile number fixed at construction.
 */
package app.login.otp

import android.view.View
import com.melvebex.vlive.android.ui.login.otp.OtpFragment

class ResendOtpClickListener(
    private val fragment: OtpFragment,
    private val mobile: String
) : View.OnClickListener {

    override fun onClick(v: View) {
        fragment.requestOtp(mobile)
    }
}
