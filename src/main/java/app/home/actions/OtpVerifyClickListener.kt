/*
 * Reads the OTP and PIN from the two OtpView fields of the held view. When both have the expected
 * lengths, it starts pinChangeCoroutine in the view lifecycle scope with the PIN, the Success
 * object, the OTP and the dialog.
 */
package app.home.actions

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.api.model.Success
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.melvebex.vlive.android.ui.main.home.HomeFragment
import com.mukesh.OtpView
import com.streamnxt.plus.R
import kotlinx.coroutines.launch
import app.content.util.showToastMessage

internal class OtpVerifyClickListener(
    private val view: View,
    private val fragment: HomeFragment,
    private val success: Success,
    private val dialog: BottomSheetDialog
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val otp = view.findViewById<OtpView>(R.id.otpView).text.toString()
        val pin = view.findViewById<OtpView>(R.id.otpViewPin).text.toString()
        // The checks run in order, so only the first failing length is reported as a toast, and
        // the PIN is checked only after the OTP has six characters.
        when {
            otp.length != 6 -> {
                showToastMessage(view.context,fragment.getString(R.string.error_invalid_otp_length))
            }
            pin.length != 4 -> {
                showToastMessage(view.context,fragment.getString(R.string.error_invalid_pin_length))
            }
            else -> {
                fragment.viewLifecycleOwner.lifecycleScope.launch { fragment.pinChangeCoroutine(pin, success, otp, dialog) }
            }
        }
    }
}
