/*
 * Handles the confirm button of a profile PIN bottom sheet by joining its four digit fields into
 * one string and handing that, with the profile and dialog, to the adapter's onPinRequired
 * callback. A profile whose PIN is disabled is forwarded at once and the sheet closes. Otherwise
 * exactly four characters are needed, and after forwarding, the fields are emptied while the sheet
 * stays open.
 */
package app.profile.switcher

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.api.model.subscriber.Profile
import com.api.model.subscriber.ProfilePin
import com.melvebex.vlive.android.R
import app.content.util.showToastMessage

class PinConfirmClickListener(
    private val view: View,
    private val profile: Profile,
    private val pinView: ProfileListAdapter,
    private val dialog: BottomSheetDialog,
    private val context: Context
) : View.OnClickListener {
    override fun onClick(clickedView: View?) {
        // The PIN is read from the four single-digit fields of the dialog layout
        val enteredPin = StringBuilder()
            .append(view.findViewById<AppCompatEditText>(R.id.editTextPinFirst).text?.trim())
            .append(view.findViewById<AppCompatEditText>(R.id.editTextPinSecond).text?.trim())
            .append(view.findViewById<AppCompatEditText>(R.id.editTextPinThird).text?.trim())
            .append(view.findViewById<AppCompatEditText>(R.id.editTextPinFourth).text?.trim())
            .toString()

        // Disabled-PIN profiles skip the length check, so even an empty string is forwarded, and
        // dismiss runs only after the callback returns.
        if (profile.profilePin == ProfilePin.DISABLED.name) {
            pinView.onPinRequired?.invoke(profile, enteredPin, dialog)
            dialog.dismiss()
        } else if (enteredPin.length == 4) {
            pinView.onPinRequired?.invoke(profile, enteredPin, dialog)
            // Emptying all four fields and refocusing the first lets the user type another PIN
            // without the sheet closing.
            view.findViewById<AppCompatEditText>(R.id.editTextPinFirst).setText("")
            view.findViewById<AppCompatEditText>(R.id.editTextPinSecond).setText("")
            view.findViewById<AppCompatEditText>(R.id.editTextPinThird).setText("")
            view.findViewById<AppCompatEditText>(R.id.editTextPinFourth).setText("")
            view.findViewById<AppCompatEditText>(R.id.editTextPinFirst).requestFocus()
        } else {
            // Any other length only shows a toast; the callback is not called and the fields keep
            // their contents.
            showToastMessage(context, context.getString(com.streamnxt.plus.R.string.invalid_pin_entered))
        }
    }
}
