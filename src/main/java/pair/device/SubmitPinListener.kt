/*
 * Validates the entered PIN on click and then either warns with a toast or submits the PIN through
 * the fragment's presenter.
 */
package pair.device

import android.view.View
import com.melvebex.vlive.android.R
import com.melvebex.vlive.android.ui.setting.adddevice.PairDeviceFragmentMobile
import com.mukesh.OtpView
import app.content.util.hideKeyboard
import app.content.util.showToastMessage

class SubmitPinListener(private val fragment: PairDeviceFragmentMobile) :  View.OnClickListener {
    override fun onClick(v: View) {
        // The pairing PIN has six digits
        if (fragment.requireView().findViewById<OtpView>(R.id.otpView).text?.length !=
            6
        ) {
            showToastMessage(
                fragment.context,
                fragment.getString(com.streamnxt.plus.R.string.invalid_pin)
            )
        } else {
            fragment.requireView().findViewById<OtpView>(R.id.otpView).text?.toString()
                ?.let {
                    fragment.presenter().submitPin(
                        it
                    )
                    // Clears the field and hides the keyboard right after submitting, before any
                    // result comes back.
                    fragment.requireView().findViewById<OtpView>(R.id.otpView).setText(null)
                    fragment.context.hideKeyboard(v)
                }
        }
    }
}
