/*
 * After each edit, focuses secondPin if the watched field holds any text and firstPin if it was
 * cleared, so typing advances and deleting steps back.
 */
package app.parentalcontrol.pin

import android.text.Editable
import android.text.TextWatcher
import androidx.appcompat.widget.AppCompatEditText

class PinNextFocusWatcher(
    private val firstPin: AppCompatEditText,
    private val secondPin: AppCompatEditText
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun afterTextChanged(s: Editable?) {
        // A null Editable is treated the same as empty text.
        if (s == null || s.length == 0) {
            firstPin.requestFocus()
        } else {
            secondPin.requestFocus()
        }
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
}
