/*
 * Handles the submit click of a four-field PIN entry by joining the fields. If the result has
 * exactly four characters, it stores it in fragment.pendingPin, clears the fields and launches
 * pinSubmitCoroutine with the dialog, the error view and the flags and strings given at
 * construction. Otherwise it only shows an invalid-PIN toast.
 */
package app.parentalcontrol.pin

import kotlinx.coroutines.launch
import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.melvebex.vlive.android.ui.setting.parentalcontrol.ParentalControlFragment
import com.streamnxt.plus.R
import app.content.util.AppUtils as CommonUtils
import app.content.util.showToastMessage

class PinEntryClickListener(
        private var editTextPinFirst: AppCompatEditText,
        private var editTextPinSecond: AppCompatEditText,
        private var editTextPinThird: AppCompatEditText,
        private var editTextPinFourth: AppCompatEditText,
        private var fragment: ParentalControlFragment,
        private var context: Context,
        private var isShowPin: Boolean?,
        private var dialog: BottomSheetDialog?,
        private var errorEditTextPin: AppCompatTextView?,
        private var isResetSubmit: Boolean?,
        private var profileMsisdnToBeChanged: String?,
        private var pin: String?,
        private var type: String?
) :
        View.OnClickListener {

    override fun onClick(view: View?) {

        // Each field's text is trimmed and appended. Fields "1","2","","4" give "124", which is
        // rejected, while "12","3","4","" give "1234" and pass.
        var enteredPin: String = StringBuilder().append(editTextPinFirst!!.text?.trim())
                .append(editTextPinSecond!!.text?.trim())
                .append(editTextPinThird!!.text?.trim())
                .append(editTextPinFourth!!.text?.trim())
                .toString()

        if (!enteredPin!!.isEmpty() && enteredPin!!.length == 4) {
            // PinOtpVerifiedCoroutine later reads this value when calling updateProfile.
            fragment.pendingPin = enteredPin
            // Clearing after enteredPin is built leaves the captured string intact and resets the
            // fields for another try, with focus back on the first.
            editTextPinFirst!!.setText("")
            editTextPinSecond!!.setText("")
            editTextPinThird!!.setText("")
            editTextPinFourth!!.setText("")
            editTextPinFirst!!.requestFocus()

            // Tied to the fragment's view lifecycle, so the submission is cancelled if the view is
            // destroyed.
            fragment.viewLifecycleOwner.lifecycleScope.launch {
                    pinSubmitCoroutine(
                            isShowPin,
                            dialog!!,
                            errorEditTextPin!!,
                            fragment,
                            enteredPin,
                            isResetSubmit,
                            profileMsisdnToBeChanged,
                            pin,
                            type
                    )
            }
        } else {
            val textInvalidEnteredPin = fragment.requireContext().getString(R.string.invalid_pin_entered)
            showToastMessage(context, textInvalidEnteredPin)
        }
    }
}
