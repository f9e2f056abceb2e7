/*
 * Handles the last of four PIN boxes: clearing it sends focus back to the third box, and any other
 * edit ends entry by dropping focus and hiding the keyboard.
 */
package app.profile.switcher

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import kotlinx.android.synthetic.main.dialog_switch.view.*
import app.content.util.hideKeyboard

class PinFourthDigitWatcher(private val rootView: View?, private val context: Context?) : TextWatcher {
    override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(editable: Editable?) {
        // A null editable fails this check and takes the finishing branch.
        if (editable?.isEmpty() == true) {
            rootView!!.editTextPinThird.requestFocus()
        } else {
            rootView!!.editTextPinFourth.clearFocus()
            context!!.hideKeyboard(rootView.editTextPinFourth)
        }
    }
}
