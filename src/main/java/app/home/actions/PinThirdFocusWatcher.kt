/*
 * Text watcher that ends PIN entry. Once the watched field holds text, it clears focus from the
 * fourth PIN field and hides the keyboard; emptying the field sends focus back to the third field
 * instead.
 */
package app.home.actions

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import com.melvebex.vlive.android.R
import app.content.util.hideKeyboard

/**
 * The context is used only to call hideKeyboard.
 */
class PinThirdFocusWatcher(private val view: View, private val context: Context) : TextWatcher {

    @Suppress("UNUSED_PARAMETER")
    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

    }

    @Suppress("UNUSED_PARAMETER")
    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

    }

    override fun afterTextChanged(s: Editable?) {
        // A null Editable takes the else branch, the same as non-empty text.
        if (s != null && s.isEmpty()) {
            view.findViewById<AppCompatEditText>(R.id.editTextPinThird)
                .requestFocus()
        } else {
            // Focus is cleared before the keyboard is hidden, so no PIN field stays focused
            // afterwards.
            view.findViewById<AppCompatEditText>(R.id.editTextPinFourth)
                .clearFocus()
            context.hideKeyboard(view.findViewById<AppCompatEditText>(R.id.editTextPinFourth))
        }
    }

}
