/*
 * Watches the last PIN box. Clearing it sends focus back to pinFocusTarget, while entering a digit
 * removes focus from the box. In both cases the soft keyboard is hidden afterwards, ending entry
 * on the final digit.
 */
package app.parentalcontrol.pin

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import app.content.util.hideKeyboard

internal class PinFourthDigitWatcher(
    private val pinFocusTarget: AppCompatEditText,
    private val pinFourth: AppCompatEditText,
    private val rootView: View,
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable?) {
        if (s.isNullOrEmpty()) {
            pinFocusTarget.requestFocus()
        } else {
            pinFourth.clearFocus()
        }
        // This runs after every change, deletions included, so the keyboard also closes when focus
        // moves back to an earlier box.
        rootView.context.hideKeyboard(pinFourth)
    }
}
