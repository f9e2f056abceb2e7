/*
 * Moves focus between PIN boxes after the watched text changes. When the text becomes empty, focus
 * goes to the second PIN box. Otherwise it goes on to the fourth box.
 */
package app.parentalcontrol.pin

import android.text.Editable
import android.text.TextWatcher
import androidx.appcompat.widget.AppCompatEditText
import com.melvebex.vlive.android.R.id
import com.melvebex.vlive.android.ui.setting.parentalcontrol.ParentalControlFragment

class PinSecondDigitWatcher(private val fragment: ParentalControlFragment) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        // A null Editable falls through to the else branch, so focus also moves to the fourth box.
        if (s != null && s.isEmpty()) {
            fragment.requireView().findViewById<AppCompatEditText>(id.editTextPinSecond).requestFocus()
        } else {
            fragment.requireView().findViewById<AppCompatEditText>(id.editTextPinFourth).requestFocus()
        }
    }

}
