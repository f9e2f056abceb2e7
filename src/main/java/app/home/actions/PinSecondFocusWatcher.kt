/*
 * Text watcher for moving PIN focus: emptying the watched field sends focus to the second PIN
 * field, and any other text sends it to the fourth.
 */
package app.home.actions

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import com.melvebex.vlive.android.R

class PinSecondFocusWatcher(private val view: View) : TextWatcher {

    /**
     * Focus moves only after an edit is complete, so this hook and onTextChanged are left empty.
     */
    @Suppress("UNUSED_PARAMETER")
    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
    }

    @Suppress("UNUSED_PARAMETER")
    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        // Only a non-null, empty Editable counts as cleared; a null Editable also moves focus to
        // the fourth field.
        if (s != null && s.isEmpty()) {
            view.findViewById<AppCompatEditText>(R.id.editTextPinSecond)
                .requestFocus()
        } else {
            view.findViewById<AppCompatEditText>(R.id.editTextPinFourth)
                .requestFocus()
        }
    }

}
