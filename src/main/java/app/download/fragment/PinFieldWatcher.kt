/*
 * Text watcher for a PIN digit field that moves focus between the PIN fields of the given view
 * after each change; the before and on-change callbacks do nothing.
 */
package app.download.fragment

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import com.melvebex.vlive.android.R.id

class PinFieldWatcher(
    private val view: View
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable?) {
        // a cleared digit moves focus back, an entered one moves it forward
        if (s?.length == 0) {
            view.findViewById<AppCompatEditText>(id.editTextPinFirst).requestFocus()
        } else {
            view.findViewById<AppCompatEditText>(id.editTextPinThird).requestFocus()
        }
    }
}
