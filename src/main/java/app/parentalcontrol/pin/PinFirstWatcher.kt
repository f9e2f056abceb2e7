package app.parentalcontrol.pin

import android.text.Editable
import android.text.TextWatcher
import androidx.appcompat.widget.AppCompatEditText

/**
 * Moves focus forward to next once the first field holds text. There is no field before the
 * first, so clearing it leaves focus where it is.
 */
internal class PinFirstWatcher(
    private val next: AppCompatEditText,
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable?) {
        if (!s.isNullOrEmpty()) {
            next.requestFocus()
        }
    }
}
