/*
 * Writes the selected country's dial code into the verify dialog's country text view each time the
 * observed country changes.
 */
package app.profile.dialog

import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import com.api.model.Country
import com.melvebex.vlive.android.R.id
import com.melvebex.vlive.android.ui.profile.chooseprofile.VerifyEmailNumberDialog
import java.util.NoSuchElementException

class CountryTextObserver(val verifyDialog: VerifyEmailNumberDialog) : Observer<Country?> {
    override fun onChanged(t: Country?) {
        try {
            verifyDialog.requireView().findViewById<AppCompatTextView>(id.text_drop_down_choose_country)
                .apply {
                    // Surrounding spaces are removed, so a dial_code of " +44 " is shown as "+44".
                    text = t!!.dial_code.trim()
                }
        } catch (e: NoSuchElementException) {
        }
    }
}
