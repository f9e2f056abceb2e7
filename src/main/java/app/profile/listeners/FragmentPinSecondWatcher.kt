/*
 * Advances focus to editTextPinSecond of ProfileFragment once the watched field holds text.
 */
package app.profile.listeners

import android.text.Editable
import android.text.TextWatcher
import androidx.appcompat.widget.AppCompatEditText
import com.melvebex.vlive.android.R
import com.melvebex.vlive.android.ui.setting.profile.ProfileFragment

class FragmentPinSecondWatcher(private val fragment: ProfileFragment) : TextWatcher {

    override fun afterTextChanged(s: Editable?) {
        // Null or empty text does nothing here, so deleting from this field leaves focus where it
        // is.
        if (!s.isNullOrEmpty()) {
            fragment.requireView().findViewById<AppCompatEditText>(R.id.editTextPinSecond)!!.requestFocus()
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
}
