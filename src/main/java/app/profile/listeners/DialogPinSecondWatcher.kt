/*
 * Unlike its sibling watchers, acts only when the field holds text: it then sets pinChanged on
 * ManageProfileDialog and focuses editTextPinSecond.
 */
package app.profile.listeners

import android.text.Editable
import android.text.TextWatcher
import androidx.appcompat.widget.AppCompatEditText
import com.melvebex.vlive.android.R
import com.melvebex.vlive.android.ui.setting.profile.ManageProfileDialog

class DialogPinSecondWatcher(private val dialog: ManageProfileDialog) : TextWatcher {

    override fun afterTextChanged(s: Editable?) {
        // isNullOrEmpty covers both null and empty, so clearing this field neither moves focus nor
        // marks the PIN as changed.
        if (!s.isNullOrEmpty()) {
            dialog.pinChanged = true
            dialog.requireView().findViewById<AppCompatEditText>(R.id.editTextPinSecond)!!.requestFocus()
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
}
