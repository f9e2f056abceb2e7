/*
 * Steps focus between the PIN fields of ProfileFragment: an empty field focuses editTextPinFirst,
 * and other text focuses editTextPinThird; unlike the dialog watchers, it keeps no changed flag.
 */
package app.profile.listeners

import android.text.Editable
import android.text.TextWatcher
import androidx.appcompat.widget.AppCompatEditText
import com.melvebex.vlive.android.R
import com.melvebex.vlive.android.ui.setting.profile.ProfileFragment

class FragmentPinFirstWatcher(private val fragment: ProfileFragment) : TextWatcher {

    override fun afterTextChanged(s: Editable?) {
        // s?.length == 0 is false for null, so a null Editable also goes to editTextPinThird.
        if (s?.length == 0) {
            fragment.requireView().findViewById<AppCompatEditText>(R.id.editTextPinFirst)!!.requestFocus()
        } else {
            fragment.requireView().findViewById<AppCompatEditText>(R.id.editTextPinThird)!!.requestFocus()
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
}
