/*
 * Acts as a (Country) -> Unit callback; each call overwrites the dialog's selectedCountry value
 * with the chosen country.
 */
package app.profile.dialog

import com.api.model.Country
import com.melvebex.vlive.android.ui.profile.chooseprofile.VerifyEmailNumberDialog

class CountrySelectionHandler(private val dialog: VerifyEmailNumberDialog) : (Country) -> Unit {
    override fun invoke(selectedCountry: Country) {
        dialog.selectedCountry.value = selectedCountry
    }
}
