/*
 * Moves input focus to the fragment's editTextPinSecond field as soon as the watched field holds
 * any text, so the next PIN entry needs no tap.
 */
package app.parentalcontrol.pin

import android.text.Editable
import android.text.TextWatcher
import androidx.appcompat.widget.AppCompatEditText
import com.melvebex.vlive.android.R
import com.melvebex.vlive.android.ui.setting.parentalcontrol.ParentalControlFragment

class PinFocusWatcher(private val fragment: ParentalControlFragment) : TextWatcher {
    override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(editable: Editable?) {
        if (editable != null && editable.length != 0) {
            // requireView throws IllegalStateException if the fragment's view no longer exists.
            fragment.requireView().findViewById<AppCompatEditText>(R.id.editTextPinSecond).requestFocus()
        }
    }
}
