/*
 * Moves focus between PIN fields after a text change. An emptied field sends focus to the second
 * field, while any entered text, or a null Editable, sends it to the fourth.
 */
package app.download.fragment

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import com.melvebex.vlive.android.R

class PinEntryWatcher(private val view: View) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) {
        if (s != null) {
            // Clearing the field works as a step back, so focus returns to the second field.
            if (s.isEmpty()) {
                view.findViewById<AppCompatEditText>(R.id.editTextPinSecond).requestFocus()
            } else {
                view.findViewById<AppCompatEditText>(R.id.editTextPinFourth).requestFocus()
            }
        } else {
            view.findViewById<AppCompatEditText>(R.id.editTextPinFourth).requestFocus()
        }

    }
}
