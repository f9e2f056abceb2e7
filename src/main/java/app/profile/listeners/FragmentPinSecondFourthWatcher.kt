/*
 * Moves focus for another ProfileFragment PIN field: when it is emptied, focus returns to
 * editTextPinSecond; otherwise it advances to editTextPinFourth.
 */
package app.profile.listeners

import android.text.Editable
import android.text.TextWatcher
import androidx.appcompat.widget.AppCompatEditText
import com.melvebex.vlive.android.R
import com.melvebex.vlive.android.ui.setting.profile.ProfileFragment

class FragmentPinSecondFourthWatcher(private val fragment: ProfileFragment) : TextWatcher {

    override fun afterTextChanged(s: Editable?) {
        if (s?.length == 0) {
            // requireView throws before the fragment's view exists or after it is destroyed, and
            // the !! throws if the layout lacks this id.
            fragment.requireView().findViewById<AppCompatEditText>(R.id.editTextPinSecond)!!.requestFocus()
        } else {
            fragment.requireView().findViewById<AppCompatEditText>(R.id.editTextPinFourth)!!.requestFocus()
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
}
