package app.home.actions

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import com.melvebex.vlive.android.R

internal class PinFirstTextWatcher(private val view: View) : TextWatcher {

    /**
     * A digit in the first PIN box moves focus on to the second; clearing it keeps focus here.
     */
    override fun afterTextChanged(s: Editable?) {
        if (s != null && s.isNotEmpty()) {
            view.findViewById<AppCompatEditText>(R.id.editTextPinSecond).requestFocus()
        }
    }

    @Suppress("UNUSED_PARAMETER")
    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

    }

    @Suppress("UNUSED_PARAMETER")
    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

    }
}
