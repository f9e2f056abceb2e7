package app.profile.listeners

import android.text.Editable
import android.text.TextWatcher
import androidx.appcompat.widget.AppCompatEditText
import com.melvebex.vlive.android.R
import com.melvebex.vlive.android.ui.setting.profile.ManageProfileDialog
import app.content.util.hideKeyboard

class DialogPinThirdWatcher(private val dialog: ManageProfileDialog) : TextWatcher {

    /**
     * This is the last watcher in the dialog chain, so a filled field goes to hideKeyboard instead of
     * moving focus.
     */
    override fun afterTextChanged(s: Editable?) {
        if (s != null && s.isEmpty()) {
            // As in the other dialog watchers, the flag is raised only when the field becomes
            // empty.
            dialog.pinChanged = true
            dialog.requireView().findViewById<AppCompatEditText>(R.id.editTextPinThird)!!.requestFocus()
        } else {
            dialog.requireActivity().hideKeyboard(dialog.requireView().findViewById<AppCompatEditText>(R.id.editTextPinFourth)!!)
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
}
