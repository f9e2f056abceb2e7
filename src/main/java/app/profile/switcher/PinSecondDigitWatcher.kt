/*
 * Links the second PIN box to its neighbours: emptying it returns focus to the first box, while
 * any other edit, or a null editable, moves focus on to the third.
 */
package app.profile.switcher

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import kotlinx.android.synthetic.main.dialog_switch.view.*

class PinSecondDigitWatcher(private val rootView: View?) : TextWatcher {
    override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(editable: Editable?) {
        if (editable?.isEmpty() == true) {
            rootView!!.editTextPinFirst.requestFocus()
        } else {
            rootView!!.editTextPinThird.requestFocus()
        }
    }

}
