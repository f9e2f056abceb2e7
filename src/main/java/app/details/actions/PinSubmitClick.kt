/*
 * Handles the submit click of a four-box PIN bottom sheet. It joins the four fields into one PIN.
 * A four-character PIN clears the boxes and starts the fragment's suspending pinCheck with the
 * dialog, PIN field and result callback. Any other length shows an invalid-PIN toast.
 */
package app.details.actions

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.lifecycleScope
import app.content.util.showToastMessage
import com.melvebex.vlive.android.R.id
import com.melvebex.vlive.android.ui.main.details.DetailsFragment
import com.streamnxt.plus.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlinx.coroutines.launch

class PinSubmitClick(
    private val view: View,
    private val fragment: DetailsFragment,
    private val context: Context,
    private val dialog: BottomSheetDialog,
    private val pinField: AppCompatTextView,
    private val pinVerified: (Boolean) -> Unit
) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // Each box is trimmed before joining, so "1", " 2", "3 " and "4" give "1234".
        val pin =
            view.findViewById<AppCompatEditText>(id.editTextPinFirst).text?.trim().toString() +
                view.findViewById<AppCompatEditText>(id.editTextPinSecond).text?.trim().toString() +
                view.findViewById<AppCompatEditText>(id.editTextPinThird).text?.trim().toString() +
                view.findViewById<AppCompatEditText>(id.editTextPinFourth).text?.trim().toString()
        // Only the joined length is tested, so a box with two characters next to an empty box
        // still passes.
        if (pin.length == 4) {
            // The boxes are cleared and the first is refocused before the check runs, so they are
            // empty whatever pinCheck decides.
            view.findViewById<AppCompatEditText>(id.editTextPinFirst).setText("")
            view.findViewById<AppCompatEditText>(id.editTextPinSecond).setText("")
            view.findViewById<AppCompatEditText>(id.editTextPinThird).setText("")
            view.findViewById<AppCompatEditText>(id.editTextPinFourth).setText("")
            view.findViewById<AppCompatEditText>(id.editTextPinFirst).requestFocus()
            // Launched in the view lifecycle scope, so the check is cancelled when the fragment's
            // view is destroyed.
            fragment.viewLifecycleOwner.lifecycleScope.launch {
                fragment.pinCheck(pin, dialog, pinField, pinVerified)
            }
        } else {
            showToastMessage(
                context = context,
                message = fragment.requireContext().getString(R.string.invalid_pin_entered)
            )
        }
    }
}
