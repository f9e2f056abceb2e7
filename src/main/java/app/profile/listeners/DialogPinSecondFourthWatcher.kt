/*
 * Same focus step for another PIN field of ManageProfileDialog: clearing it sets pinChanged and
 * focuses editTextPinSecond, while typed or null text focuses editTextPinFourth.
 */
package app.profile.listeners

import android.text.Editable
import android.text.TextWatcher
import androidx.appcompat.widget.AppCompatEditText
import com.melvebex.vlive.android.R
import com.melvebex.vlive.android.ui.setting.profile.ManageProfileDialog

class DialogPinSecondFourthWatcher(private val dialog: ManageProfileDialog) : TextWatcher {

    override fun afterTextChanged(s: Editable?) {
        if (s != null && s.isEmpty()) {
            // pinChanged is set only on clearing, so typing a digit leaves the flag as it was.
            dialog.pinChanged = true
            dialog.requireView().findViewById<AppCompatEditText>(R.id.editTextPinSecond)!!.requestFocus()
        } else {
            dialog.requireView().findViewById<AppCompatEditText>(R.id.editTextPinFourth)!!.requestFocus()
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
}
