/*
 * Handles the last PIN field. An empty text sends focus back to editTextPinThird, and any other
 * text clears focus from editTextPinFourth. In both cases the keyboard is then hidden.
 */
package app.ui.details.list.actions

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import com.melvebex.vlive.android.R
import app.content.util.hideKeyboard

class PinFourthFieldWatcher (val view: View, val context: Context) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable?) {
        // A null Editable takes the else branch, because the null-safe check yields null rather
        // than true.
        if (s?.isEmpty() ==true){
            view.findViewById<AppCompatEditText>(R.id.editTextPinThird).requestFocus()
        }else{
            view.findViewById<AppCompatEditText>(R.id.editTextPinFourth).clearFocus()
        }

        // Runs on every change, so deleting a digit also closes the keyboard, not only entering
        // one.
        context.hideKeyboard(view.findViewById<AppCompatEditText>(R.id.editTextPinFourth))
    }
}
