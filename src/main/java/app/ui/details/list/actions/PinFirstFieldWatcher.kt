/*
 * Moves focus between the PIN fields of a shared view after the watched text changes. An empty
 * text keeps focus on editTextPinFirst, and any other text sends it to editTextPinThird. Only
 * afterTextChanged acts.
 */
package app.ui.details.list.actions

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import com.melvebex.vlive.android.R

class PinFirstFieldWatcher(private val view: View) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable?) {
        // A null Editable counts as non-empty, because the null-safe check yields null rather than
        // true.
        if (s?.isEmpty() ==true){
            view.findViewById<AppCompatEditText>(R.id.editTextPinFirst).requestFocus()
        }else{
            view.findViewById<AppCompatEditText>(R.id.editTextPinThird).requestFocus()
        }
    }
}
