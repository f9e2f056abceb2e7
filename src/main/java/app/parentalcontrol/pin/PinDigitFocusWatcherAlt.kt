/*
 * Behaves the same as PinDigitFocusWatcher. After an edit, an empty box sends focus to first, and
 * a box with text sends it to next, so entry advances forward and deletion steps back.
 */
package app.parentalcontrol.pin

import android.text.Editable
import android.text.TextWatcher
import androidx.appcompat.widget.AppCompatEditText

internal class PinDigitFocusWatcherAlt(
    private val first: AppCompatEditText,
    private val next: AppCompatEditText,
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable?) {
        // The check happens after the edit is applied, so it sees the box's final content.
        if (s.isNullOrEmpty()) {
            first.requestFocus()
        } else {
            next.requestFocus()
        }
    }
}
