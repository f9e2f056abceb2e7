/*
 * Moves focus between two PIN fields as text changes: to the second field once the watched field
 * has text, and back to the first when it is emptied.
 */
package app.parentalcontrol.pin

import android.text.Editable
import android.text.TextWatcher
import androidx.appcompat.widget.AppCompatEditText

class PinFocusTextWatcher(
    private val firstPinField: AppCompatEditText,
    private val secondPinField: AppCompatEditText
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun afterTextChanged(s: Editable?) {
        // Only the final text matters; the before and during callbacks do nothing.
        if (s == null || s.length == 0) {
            firstPinField.requestFocus()
        } else {
            secondPinField.requestFocus()
        }
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
}
