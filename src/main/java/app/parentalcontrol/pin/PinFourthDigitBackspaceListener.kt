/*
 * Handles backspace in the fourth PIN field of the fragment's own view. It finds the digit fields
 * by id on each key press rather than holding references, so the fragment must have a view.
 */
package app.parentalcontrol.pin

import android.view.KeyEvent
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import com.melvebex.vlive.android.R
import com.melvebex.vlive.android.ui.setting.parentalcontrol.ParentalControlFragment

class PinFourthDigitBackspaceListener(private val fragment: ParentalControlFragment) :
    View.OnKeyListener {

    // On backspace: move back to the third digit when the fourth is already empty, else clear it.
    override fun onKey(view: View?, keyCode: Int, event: KeyEvent?): Boolean {
        // Only key-down is handled, so one press acts once rather than again on key-up.
        if (event?.action == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                var editTextPinFourth: AppCompatEditText? =
                    fragment.requireView()!!.findViewById(R.id.editTextPinFourth)
                if (editTextPinFourth != null && editTextPinFourth!!.text?.isEmpty() == true) {
                    fragment.requireView()!!.findViewById<AppCompatEditText>(R.id.editTextPinThird)
                        .requestFocus()
                } else {
                    fragment.requireView()!!.findViewById<AppCompatEditText>(R.id.editTextPinFourth)
                        .setText("")
                }
            }
        }
        // Returning false leaves the event unconsumed, so the field's normal delete handling still
        // runs.
        return false
    }
}
