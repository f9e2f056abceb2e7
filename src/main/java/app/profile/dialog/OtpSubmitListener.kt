package app.profile.dialog

import android.view.View
import c.u.s
import com.melvebex.vlive.android.R.id
import com.melvebex.vlive.android.ui.profile.chooseprofile.ChooseProfileDialogFragment
import com.mukesh.OtpView
import com.streamnxt.plus.R
import d.i.b.f.f.d_2
import app.content.util.i_2

class OtpSubmitListener(
    val rootView: View,
    val subscribeFragment: ChooseProfileDialogFragment,
    val dialog: d_2
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val otp = rootView.findViewById<OtpView>(id.otpView).text.toString()
        val pin = rootView.findViewById<OtpView>(id.otpViewPin).text.toString()
        // The OTP must be exactly 6 characters and the PIN exactly 4. The OTP is checked first, so
        // its error wins when both are wrong.
        when {
            otp.length != 6 -> i_2.p3(
                rootView.context,
                subscribeFragment.getString(R.string.error_invalid_otp_length)
            )
            pin.length != 4 -> i_2.p3(
                rootView.context,
                subscribeFragment.getString(R.string.error_invalid_pin_length)
            )
            else -> i_2.I1(
                s.a(subscribeFragment.viewLifecycleOwner),
                null,
                null,
                setProfilePinLambda(subscribeFragment, otp, pin, dialog, null),
                3,
                null
            )
        }
    }
}
