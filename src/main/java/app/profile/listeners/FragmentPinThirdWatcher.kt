package app.profile.listeners

import android.text.Editable
import android.text.TextWatcher
import androidx.appcompat.widget.AppCompatEditText
import com.melvebex.vlive.android.R
import com.melvebex.vlive.android.ui.setting.profile.ProfileFragment
import app.content.util.hideKeyboard

class FragmentPinThirdWatcher(private val fragment: ProfileFragment) : TextWatcher {

    /**
     * A null Editable also counts as filled here, so it reaches hideKeyboard.
     */
    override fun afterTextChanged(s: Editable?) {
        if (s?.length == 0) {
            fragment.requireView().findViewById<AppCompatEditText>(R.id.editTextPinThird)!!.requestFocus()
        } else {
            // The fourth field loses focus before hideKeyboard receives it, unlike the dialog version.
            fragment.requireView().findViewById<AppCompatEditText>(R.id.editTextPinFourth)!!.clearFocus()
            fragment.requireActivity().hideKeyboard(fragment.requireView().findViewById<AppCompatEditText>(R.id.editTextPinFourth)!!)
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
}
