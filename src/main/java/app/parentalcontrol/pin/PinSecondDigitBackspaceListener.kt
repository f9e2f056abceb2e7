/*
 * Key listener for the second PIN box that handles backspace. When the box is already empty, it
 * moves focus to the first box; otherwise it empties the second box.
 */
package app.parentalcontrol.pin

import android.view.KeyEvent
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import com.melvebex.vlive.android.R
import com.melvebex.vlive.android.ui.setting.parentalcontrol.ParentalControlFragment

internal class PinSecondDigitBackspaceListener(private val fragment: ParentalControlFragment) :
    View.OnKeyListener {
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        // Only key-down events are handled, so one press is processed once rather than on both
        // down and up.
        if (event?.action == KeyEvent.ACTION_DOWN) {
            // Backspace on an empty second digit moves focus back to the first one.
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                // The boxes are looked up through the fragment's view on each press rather than
                // taken from the v argument.
                val second = fragment.view?.findViewById<AppCompatEditText>(R.id.editTextPinSecond)
                if (second?.text?.length == 0) {
                    fragment.requireView().findViewById<AppCompatEditText>(R.id.editTextPinFirst)
                        .requestFocus()
                } else second!!.setText("")
            }
        }
        // Returning false leaves the event unconsumed, so the EditText's own key handling still
        // runs after this.
        return false
    }
}
