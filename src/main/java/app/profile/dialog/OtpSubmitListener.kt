/*
 * Validates the OTP and PIN typed into the profile sheet. Only when both have the required lengths
 * does it run SetProfilePinLambda with the fragment, both codes and the dialog.
 */
package app.profile.dialog

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.melvebex.vlive.android.R.id
import com.melvebex.vlive.android.ui.profile.chooseprofile.ChooseProfileDialogFragment
import com.mukesh.OtpView
import com.streamnxt.plus.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.content.util.showToastMessage
import kotlinx.coroutines.launch

class OtpSubmitListener(
    val rootView: View,
    val subscribeFragment: ChooseProfileDialogFragment,
    val dialog: BottomSheetDialog
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val otp = rootView.findViewById<OtpView>(id.otpView).text.toString()
        val pin = rootView.findViewById<OtpView>(id.otpViewPin).text.toString()
        // Checks run in order, so a five-character OTP shows only the OTP error even if the PIN is
        // wrong too. The launch is bound to the fragment's view lifecycle and is cancelled when
        // that view is destroyed.
        when {
            otp.length != 6 -> rootView.context.showToastMessage(
                subscribeFragment.getString(R.string.error_invalid_otp_length)
            )
            pin.length != 4 -> rootView.context.showToastMessage(
                subscribeFragment.getString(R.string.error_invalid_pin_length)
            )
            else -> subscribeFragment.viewLifecycleOwner.lifecycleScope.launch { SetProfilePinLambda(subscribeFragment, otp, pin, dialog)() }
        }
    }
}
