/*
 * Text watcher that moves focus between PIN fields after each edit. When the watched text becomes
 * empty, focus goes back to the first field; otherwise it moves on to the third field.
 */
package app.home.actions

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import com.melvebex.vlive.android.R

internal class PinFocusWatcher(private val view: View) : TextWatcher {

    override fun afterTextChanged(s: Editable?) {
        // A null Editable also takes the else branch and moves focus to the third field.
        if (s != null && s.isEmpty()) {
            view.findViewById<AppCompatEditText>(R.id.editTextPinFirst).requestFocus()
        } else {
            view.findViewById<AppCompatEditText>(R.id.editTextPinThird).requestFocus()
        }
    }

    @Suppress("UNUSED_PARAMETER")
    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

    }

    @Suppress("UNUSED_PARAMETER")
    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

    }
}
