/*
 * Handles the delete key for the third PIN digit. On key-down it clears a filled third field, or
 * moves focus back to the second field when the third is already empty.
 */
package app.parentalcontrol.pin

import android.view.KeyEvent
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import com.melvebex.vlive.android.R
import com.melvebex.vlive.android.ui.setting.parentalcontrol.ParentalControlFragment

class PinBackspaceKeyListener(
    private val fragment: ParentalControlFragment
) : View.OnKeyListener {
    override fun onKey(view: View?, keyCode: Int, event: KeyEvent?): Boolean {
        if (event?.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL) {
            val root = fragment.requireView()
            val thirdPinField = root.findViewById<AppCompatEditText>(R.id.editTextPinThird)
            // Backspace on an empty third digit moves focus back to the second one.
            if (thirdPinField?.text?.isEmpty() == true) {
                root.findViewById<AppCompatEditText>(R.id.editTextPinSecond).requestFocus()
            } else {
                // A filled field is emptied without moving focus, so one press removes the digit
                // and a second press steps back to the second field.
                thirdPinField.setText("")
            }
        }
        // Returning false leaves the event unconsumed, so other handlers can still process the
        // delete key.
        return false
    }
}
