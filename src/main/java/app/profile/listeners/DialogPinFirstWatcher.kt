/*
 * Moves focus between the PIN fields of a ManageProfileDialog as text changes: an emptied field
 * marks dialog.pinChanged and focuses editTextPinFirst, and any other text focuses
 * editTextPinThird.
 */
package app.profile.listeners

import android.text.Editable
import android.text.TextWatcher
import androidx.appcompat.widget.AppCompatEditText
import com.melvebex.vlive.android.R
import com.melvebex.vlive.android.ui.setting.profile.ManageProfileDialog

class DialogPinFirstWatcher(private val dialog: ManageProfileDialog) : TextWatcher {

    override fun afterTextChanged(s: Editable?) {
        // A cleared digit moves focus back, a typed one moves it forward
        if (s != null && s.isEmpty()) {
            dialog.pinChanged = true
            // requireView throws when the dialog has no view, and the !! throws if the layout
            // lacks this id.
            dialog.requireView().findViewById<AppCompatEditText>(R.id.editTextPinFirst)!!.requestFocus()
        } else {
            dialog.requireView().findViewById<AppCompatEditText>(R.id.editTextPinThird)!!.requestFocus() }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
}
