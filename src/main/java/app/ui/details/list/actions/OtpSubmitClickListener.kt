/*
 * Checks the code and PIN typed into the dialog's two OtpViews. If both have the right length, it
 * runs pinChangeCoroutine in the fragment's view lifecycle scope with the PIN, the OTP, the
 * Success value and the dialog.
 */
package app.ui.details.list.actions

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.api.model.Success
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.melvebex.vlive.android.ui.main.details.list.DetailListFragment
import com.mukesh.OtpView
import com.streamnxt.plus.R
import kotlinx.coroutines.launch
import app.content.util.showToastMessage

/**
 * Click listener for OTP submission.
 */
class OtpSubmitClickListener(
    private val container: View,
    private val fragment: DetailListFragment,
    private val success: Success,
    private val dialog: BottomSheetDialog
) : View.OnClickListener {
    override fun onClick(view: View) {
        val otpString = container.findViewById<OtpView>(R.id.otpView).text.toString()
        val otpPinString = container.findViewById<OtpView>(R.id.otpViewPin).text.toString()

        // The OTP must be exactly 6 characters and the PIN exactly 4. The first failing check
        // shows a toast and returns, so a bad OTP length hides any PIN error.
        if (otpString.length != 6) {
            container.context.showToastMessage(fragment.getString(R.string.error_invalid_otp_length))
            return
        }
        if (otpPinString.length != 4) {
            container.context.showToastMessage(fragment.getString(R.string.error_invalid_pin_length))
            return
        }
        
        // Both strings are read before launching, so later edits in the views do not change this
        // submission.
        fragment.viewLifecycleOwner.lifecycleScope.launch {
            pinChangeCoroutine(
                fragment,
                otpPinString,
                success,
                otpString,
                dialog
            )
        }
    }
}
