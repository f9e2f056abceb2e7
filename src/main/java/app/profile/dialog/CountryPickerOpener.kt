/*
 * Opens a country selection dialog on top of the verify dialog's activity. It is given a
 * CountrySelectionHandler bound to the verify dialog and that dialog's country list.
 */
package app.profile.dialog

import android.view.View
import com.melvebex.vlive.android.ui.profile.chooseprofile.CountrySelectionDialog
import com.melvebex.vlive.android.ui.profile.chooseprofile.VerifyEmailNumberDialog

class CountryPickerOpener(val verifyDialog: VerifyEmailNumberDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        try {
            val dialog = CountrySelectionDialog.newInstance(
                CountrySelectionHandler(verifyDialog),
                verifyDialog.countries
            )
            // Without an activity the null chain skips the add and commit, and nothing is shown.
            // An IllegalStateException, for example from committing after state was saved, is
            // swallowed.
            val transaction = verifyDialog.activity?.supportFragmentManager?.beginTransaction()
            transaction?.add(dialog, null)
            transaction?.commit()
        } catch (e: IllegalStateException) {
        }
    }
}
