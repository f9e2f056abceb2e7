/*
 * On a submit click, reads the four PIN fields from the fragment's view, trims each one and joins
 * them. It opens the PIN dialog in update mode only when the joined result has exactly four
 * characters.
 */
package app.parentalcontrol.pin

import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import com.melvebex.vlive.android.R
import com.melvebex.vlive.android.ui.setting.parentalcontrol.ParentalControlFragment

class PinSubmitClickListener(
    private val fragment: ParentalControlFragment
) : View.OnClickListener {
    override fun onClick(view: View?) {
        val pinBuilder = StringBuilder()
        val root = fragment.requireView()
        // Each field is trimmed, so stray spaces add nothing; digits 1, 2, empty, 4 join to "124",
        // which has length 3, so nothing happens.
        pinBuilder.append(root.findViewById<AppCompatEditText>(R.id.editTextPinFirst).text?.trim())
        pinBuilder.append(
            root.findViewById<AppCompatEditText>(R.id.editTextPinSecond).text
                ?.trim()
        )
        pinBuilder.append(root.findViewById<AppCompatEditText>(R.id.editTextPinThird).text?.trim())
        pinBuilder.append(
            root.findViewById<AppCompatEditText>(R.id.editTextPinFourth).text
                ?.trim()
        )
        // Only a complete four-digit PIN is submitted.
        if (pinBuilder.toString().length == 4) {
            // The joined PIN itself is not passed on; the dialog is only opened with isUpdate set.
            fragment.showPinDialog(
                fragment.requireContext(),
                isUpdate = true
            )
        }
    }
}
