/*
 * Validates the OTP and new PIN typed into a dialog's two OtpView fields when submit is clicked.
 * If both are valid, it hands them to pinChangeTask along with the Success result and the dialog.
 * A wrong length only produces a toast and leaves the dialog open.
 */
package app.parentalcontrol.pin

import kotlinx.coroutines.launch
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.api.model.Success
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.melvebex.vlive.android.ui.setting.parentalcontrol.ParentalControlFragment
import com.mukesh.OtpView
import com.streamnxt.plus.R
import app.content.util.AppUtils as CommonUtils
import app.content.util.showToastMessage

class OtpSubmitClickListener(
    private var rootView: View?,
    private var fragment: ParentalControlFragment?,
    private var success: Success?,
    private var dialog: BottomSheetDialog?
) : View.OnClickListener {

    override fun onClick(view: View?) {
        val enteredOtp: String = rootView!!.findViewById<OtpView>(R.id.otpView).text.toString()
        val enteredPin: String = rootView!!.findViewById<OtpView>(R.id.otpViewPin).text.toString()

        // The OTP is checked first, so only one message shows: an OTP of "12345" gets the OTP
        // error even if the PIN is also wrong. Only lengths are checked, not digits.
        if (enteredOtp.length != 6) {
            showToastMessage(
                rootView!!.context,
                fragment!!.getString(R.string.error_invalid_otp_length)
            )
        } else if (enteredPin.length != 4) {
            showToastMessage(
                rootView!!.context,
                fragment!!.getString(R.string.error_invalid_pin_length)
            )
        } else {
            // Runs in the view lifecycle scope, so it is cancelled if the fragment's view is
            // destroyed.
            fragment!!.viewLifecycleOwner.lifecycleScope.launch {
                pinChangeTask(fragment!!, enteredPin, success!!, enteredOtp, dialog!!)
            }
        }
    }
}
