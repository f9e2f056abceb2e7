/*
 * Collects a PIN from four edit boxes and clears them. If the PIN is complete, it verifies it
 * through pinDialogCoroutine in the fragment's view lifecycle scope, passing on the dialog, the
 * text view and the pinVerified callback for the result.
 */
package app.ui.details.list.actions

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.melvebex.vlive.android.R
import com.melvebex.vlive.android.ui.main.details.list.DetailListFragment
import kotlinx.coroutines.launch
import app.content.util.showToastMessage

/**
 * Click listener for PIN verification submission.
 */
class PinSubmitClickListener(
    private val container: View,
    private val fragment: DetailListFragment,
    private val context: Context,
    private val dialog: BottomSheetDialog,
    private val textView: AppCompatTextView,
    private val pinVerified: (Boolean) -> Unit
) : View.OnClickListener {
    override fun onClick(view: View) {
        // run returns the value of its last append, which is the builder itself, so pinBuilder
        // holds the trimmed text of the four boxes in order.
        val pinBuilder = StringBuilder().run {
                append(container.findViewById<AppCompatEditText>(R.id.editTextPinFirst).text?.trim())
                append(container.findViewById<AppCompatEditText>(R.id.editTextPinSecond).text?.trim())
                append(container.findViewById<AppCompatEditText>(R.id.editTextPinThird).text?.trim())
                append(container.findViewById<AppCompatEditText>(R.id.editTextPinFourth).text?.trim())
        }

        // Only a combined length of exactly 4 is submitted; for example, boxes holding 1, 2, 3 and
        // 4 give "1234". Any other length keeps the entered text and shows a toast instead.
        if (pinBuilder.length == 4) {
            // The boxes are cleared and focus goes back to the first box before verification
            // starts, so a retry begins empty whatever the result.
            container.findViewById<AppCompatEditText>(R.id.editTextPinFirst).setText("")
            container.findViewById<AppCompatEditText>(R.id.editTextPinSecond).setText("")
            container.findViewById<AppCompatEditText>(R.id.editTextPinThird).setText("")
            container.findViewById<AppCompatEditText>(R.id.editTextPinFourth).setText("")
            container.findViewById<AppCompatEditText>(R.id.editTextPinFirst).requestFocus()
            
            // The builder already holds its own copy of the characters, so clearing the boxes
            // above does not empty the PIN.
            val pinString = pinBuilder.toString()
            fragment.viewLifecycleOwner.lifecycleScope.launch {
                pinDialogCoroutine(
                    dialog,
                    textView,
                    fragment,
                    pinString,
                    pinVerified
                )
            }
        } else {
            context.showToastMessage(fragment.requireContext().getString(com.streamnxt.plus.R.string.invalid_pin_entered))
        }
    }
}
