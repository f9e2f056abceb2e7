/*
 * Submits the PIN typed into four single-character fields for a profile. The trimmed texts of the
 * four fields are joined into one string and passed, together with the profile and the dialog, to
 * the adapter's onPinSubmit callback.
 */
package app.devices.list

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import com.api.model.subscriber.Profile
import com.api.model.subscriber.ProfilePin
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.melvebex.vlive.android.R
import com.streamnxt.plus.R as AppR
import app.content.util.showToastMessage

class PinConfirmListener(
    private val pinView: View,
    private val profile: Profile,
    private val owner: ProfileAdapter,
    private val dialog: BottomSheetDialog,
    private val context: Context
) : View.OnClickListener {

    override fun onClick(buttonView: View?) {
        // Example: fields holding 1, 2, 3 and 4 give the pin 1234; an empty field makes it shorter
        // than four characters.
        val pin = "${pinView.findViewById<AppCompatEditText>(R.id.editTextPinFirst).text?.trim()}" +
                "${pinView.findViewById<AppCompatEditText>(R.id.editTextPinSecond).text?.trim()}" +
                "${pinView.findViewById<AppCompatEditText>(R.id.editTextPinThird).text?.trim()}" +
                "${pinView.findViewById<AppCompatEditText>(R.id.editTextPinFourth).text?.trim()}"

        val profileId = profile.profileId
        // For a profile whose pin is DISABLED, the length is not checked and the dialog is closed
        // right after submitting.
        if(profile.profilePin == ProfilePin.DISABLED.name) {
            owner.onPinSubmit?.invoke(profile, pin, dialog)
            dialog.dismiss()
        }
        else if(pin.length == 4) {
            owner.onPinSubmit?.invoke(profile, pin, dialog)
            pinView.findViewById<AppCompatEditText>(R.id.editTextPinFirst).setText("")
            pinView.findViewById<AppCompatEditText>(R.id.editTextPinSecond).setText("")
            pinView.findViewById<AppCompatEditText>(R.id.editTextPinThird).setText("")
            pinView.findViewById<AppCompatEditText>(R.id.editTextPinFourth).setText("")
            pinView.findViewById<AppCompatEditText>(R.id.editTextPinFirst).requestFocus()
        } else {
            // Any other length shows an invalid-PIN toast and submits nothing.
            showToastMessage(context, context.getString(AppR.string.invalid_pin_entered))
        }
    }
}
