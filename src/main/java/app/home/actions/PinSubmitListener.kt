/*
 * Handles the submit click of a four-field PIN sheet. It joins the trimmed text of the fields. If
 * the result has four characters, it clears the fields, refocuses the first one and runs
 * PinDialogCoroutine with the PIN, the text view, the dialog and the callback. Any other length
 * only shows an invalid-PIN toast.
 */
package app.home.actions

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.melvebex.vlive.android.R.id.editTextPinFirst
import com.melvebex.vlive.android.R.id.editTextPinFourth
import com.melvebex.vlive.android.R.id.editTextPinSecond
import com.melvebex.vlive.android.R.id.editTextPinThird
import com.melvebex.vlive.android.ui.main.home.HomeFragment
import com.streamnxt.plus.R
import kotlinx.coroutines.launch
import app.content.util.showToastMessage

/**
 * Collects the four PIN digits; a complete PIN is passed on in a coroutine, otherwise an error is shown.
 */
internal class PinSubmitListener(
    private val view: View,
    private val fragment: HomeFragment,
    private val context: Context,
    private val pinTextView: AppCompatTextView,
    private val dialog: BottomSheetDialog,
    private val pinVerified: (Boolean) -> Unit
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Validity counts characters of the joined string, not digits per field. For example,
        // fields "12", "3", "4" and "" join to "1234" and pass.
        val input =
            view.findViewById<AppCompatEditText>(editTextPinFirst).text?.trim()
                .toString() + view.findViewById<AppCompatEditText>(editTextPinSecond).text?.trim()
                .toString() + view.findViewById<AppCompatEditText>(editTextPinThird).text?.trim()
                .toString() + view.findViewById<AppCompatEditText>(editTextPinFourth).text?.trim()
                .toString()
        if (input.length == 4) {
            // The joined input is already captured, so clearing the fields here readies the sheet
            // for another entry without changing the PIN passed on.
            view.findViewById<AppCompatEditText>(editTextPinFirst).setText("")
            view.findViewById<AppCompatEditText>(editTextPinSecond).setText("")
            view.findViewById<AppCompatEditText>(editTextPinThird).setText("")
            view.findViewById<AppCompatEditText>(editTextPinFourth).setText("")
            view.findViewById<AppCompatEditText>(editTextPinFirst).requestFocus()
            // This launch is tied to the view lifecycle, so the PIN check is cancelled if the
            // fragment's view is destroyed.
            fragment.viewLifecycleOwner.lifecycleScope.launch {
                PinDialogCoroutine(
                    fragment,
                    input,
                    pinTextView,
                    dialog,
                    pinVerified
                )()
            }
        } else {
            showToastMessage(context, fragment.requireContext().getString(R.string.invalid_pin_entered))
        }
    }
}
