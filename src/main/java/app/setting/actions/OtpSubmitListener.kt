package app.setting.actions

import android.view.View
import app.content.util.showToastMessage
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.melvebex.vlive.android.ui.setting.MobileSettingFragment
import com.mukesh.OtpView
import com.streamnxt.plus.R
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

/**
 * Handles OTP submission in MobileSettingFragment.
 * 
 * Responsibilities:
 * - Validates OTP and PIN input lengths
 * - Runs the setting request with the entered values
 */
class OtpSubmitListener(
    private val otpView: View,
    private val fragment: MobileSettingFragment,
    private val dialog: BottomSheetDialog
) : View.OnClickListener {

    /**
     * Both codes are read from otpView. The OTP must be exactly 6 characters and the PIN exactly
     * 4, checked in that order.
     */
    override fun onClick(v: View) {
        val otp = otpView.findViewById<OtpView>(R.id.otpView).text.toString()
        val pin = otpView.findViewById<OtpView>(R.id.otpViewPin).text.toString()

        // Validate OTP length
        if (otp.length != 6) {
            otpView.context.showToastMessage(
                fragment.getString(R.string.error_invalid_otp_length)
            )
            // Only the first failing check shows a toast, and no request is sent.
            return
        }
        
        // Validate PIN length
        if (pin.length != 4) {
            otpView.context.showToastMessage(
                fragment.getString(R.string.error_invalid_pin_length)
            )
            return
        }

        // Launch coroutine for the setting request
        // Bind coroutine to view lifecycle
        fragment.viewLifecycleOwner.lifecycleScope.launch {
            // Because this is scoped to the view lifecycle, the request is cancelled if the view
            // is destroyed first.
            SettingRequestCoroutine(fragment, otp, pin, dialog).execute()
        }
    }
}
