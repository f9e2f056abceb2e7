/*
 * Handles text changes on a PIN field. Emptying it moves focus back to the third field. Entered
 * text, or a null Editable, ends entry by clearing the fourth field's focus and hiding the
 * keyboard through hideKeyboard on the given context.
 */
package app.download.fragment

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import com.melvebex.vlive.android.R
import app.content.util.hideKeyboard

class PinFocusWatcher(private val view: View, private val context: Context) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) {
        if (s != null) {
            if (s.isEmpty()) {
                view.findViewById<AppCompatEditText>(R.id.editTextPinThird).requestFocus()
            } else {
                // Focus is cleared on the fourth field before the keyboard is hidden against that
                // same field.
                view.findViewById<AppCompatEditText>(R.id.editTextPinFourth).clearFocus()
                context.hideKeyboard(view.findViewById<AppCompatEditText>(R.id.editTextPinFourth))
            }
        } else {
            view.findViewById<AppCompatEditText>(R.id.editTextPinFourth).clearFocus()
            context.hideKeyboard(view.findViewById<AppCompatEditText>(R.id.editTextPinFourth))
        }
    }
}
