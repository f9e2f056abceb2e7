/*
 * Watches PIN input text. When the watched text becomes empty, focus moves back to the third
 * field. Any other text ends entry on the fourth field: focus is cleared, the keyboard is hidden,
 * and a loading indicator shows for 1.5 seconds. Then the four digit fields are joined and
 * submitted to the fragment.
 */
package app.parentalcontrol.pin

import android.text.Editable
import android.text.TextWatcher
import androidx.appcompat.widget.AppCompatEditText
import androidx.lifecycle.lifecycleScope
import com.melvebex.vlive.android.R
import com.melvebex.vlive.android.ui.setting.parentalcontrol.ParentalControlFragment
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.content.util.hideKeyboard

class ParentalPinTextWatcher(private val fragment: ParentalControlFragment) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        // A null Editable gives a null length, not 0, so it takes the else branch.
        if (s?.length == 0) {
            fragment.requireView().findViewById<AppCompatEditText>(R.id.editTextPinThird).requestFocus()
        } else {
            fragment.requireView().findViewById<AppCompatEditText>(R.id.editTextPinFourth).clearFocus()
            fragment.context.hideKeyboard(fragment.requireView().findViewById<AppCompatEditText>(R.id.editTextPinFourth))
            // The coroutine is tied to the view lifecycle, so it is cancelled if the view is
            // destroyed during the delay. This keeps the later requireView calls from running
            // without a view.
            fragment.viewLifecycleOwner.lifecycleScope.launch {
                fragment.showLoading()
                delay(1500)
                fragment.hideLoading()

                // Each field is trimmed before joining. Fields "1", "2", "", "4" give "124", which
                // has length 3 and is not submitted.
                val entire = "${fragment.requireView().findViewById<AppCompatEditText>(R.id.editTextPinFirst).text?.trim()}" +
                        "${fragment.requireView().findViewById<AppCompatEditText>(R.id.editTextPinSecond).text?.trim()}" +
                        "${fragment.requireView().findViewById<AppCompatEditText>(R.id.editTextPinThird).text?.trim()}" +
                        fragment.requireView().findViewById<AppCompatEditText>(R.id.editTextPinFourth).text?.trim().toString()

                // Only a PIN of exactly four characters reaches requestPinUpdate.
                if (entire.length == 4) { fragment.requestPinUpdate(entire) }
            }
        }
    }
}
