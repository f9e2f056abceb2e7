/*
 * Validates the OTP and the new PIN typed into a bottom sheet. When both have the right length, it
 * calls changePin in the fragment's view lifecycle scope with the earlier Success response and the
 * dialog. Invalid input only shows a toast and leaves the sheet open.
 */
package app.download.fragment

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.api.model.Success
import com.melvebex.vlive.android.ui.my_download.DownloadFragment
import com.mukesh.OtpView
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlinx.coroutines.launch
import app.content.util.showToastMessage

class OtpVerifyClickListener(
    private val view: View,
    private val fragment: DownloadFragment,
    private val success: Success,
    private val dialog: BottomSheetDialog
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val otp = view.findViewById<OtpView>(com.streamnxt.plus.R.id.otpView).text.toString()
        val pin = view.findViewById<OtpView>(com.streamnxt.plus.R.id.otpViewPin).text.toString()
        // The OTP must be exactly 6 characters and the PIN exactly 4. The OTP is checked first and
        // only one toast is shown, so a 5-character OTP with a 3-digit PIN reports only the OTP
        // error.
        if (otp.length != 6) {
            view.context.showToastMessage(fragment.getString(com.streamnxt.plus.R.string.error_invalid_otp_length))
        } else if (pin.length != 4) {
            view.context.showToastMessage(fragment.getString(com.streamnxt.plus.R.string.error_invalid_pin_length))
        } else {
            // The coroutine is cancelled if the fragment's view is destroyed before changePin
            // finishes.
            fragment.viewLifecycleOwner.lifecycleScope.launch {
                changePin(fragment, otp, success, pin, dialog)
            }
        }
    }
}
