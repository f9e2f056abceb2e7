/*
 * Text watcher for a PIN field that runs after each change. It returns focus to the first digit
 * when the field is emptied, or drops focus from the selected field when it has text. Either way
 * the keyboard is then hidden.
 */
package app.parentalcontrol.pin

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import androidx.appcompat.widget.AppCompatEditText
import app.content.util.hideKeyboard

class PinFieldWatcher(
    private val firstDigitField: AppCompatEditText,
    private val selectedField: AppCompatEditText,
    private val context: Context
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun afterTextChanged(s: Editable?) {
        if (s == null || s.length == 0) {
            firstDigitField.requestFocus()
        } else {
            selectedField.clearFocus()
        }
        // Runs after both branches, so the keyboard is hidden on every edit, including clearing.
        context.hideKeyboard(selectedField)
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
}
