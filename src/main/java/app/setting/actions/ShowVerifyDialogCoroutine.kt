/*
 * Opens the mobile-number verification dialog once the presenter's loadCountries delivers its
 * country list. The dialog is prefilled with the subscriber's current mobile number, or an empty
 * string. A submitted number that passes isNotNull goes to lookUp as MOBILE; otherwise an
 * invalid-mobile toast appears.
 */
package app.setting.actions

import com.api.model.LookUpType
import com.melvebex.vlive.android.ui.profile.chooseprofile.VerifyEmailNumberDialog
import com.melvebex.vlive.android.ui.setting.MobileSettingFragment
import com.streamnxt.plus.R
import app.content.util.isNotNull
import app.content.util.showToastMessage

suspend fun showVerifyDialogCoroutine(fragment: MobileSettingFragment) {
    fragment.presenter().loadCountries { codeCountries ->

        val verifyEmailNumberDialog = VerifyEmailNumberDialog.newInstance(
            { newNumber ->
                if (newNumber.isNotNull()) {
                    fragment.presenter().lookUp(LookUpType.MOBILE, newNumber, false)
                } else {
                    fragment.requireActivity().showToastMessage(fragment.getString(R.string.error_invalid_mobile))
                }
            }, LookUpType.MOBILE, null, mobile = fragment.presenter()
                .getSubscriber()?.mobileNo ?: "", countries = codeCountries
        )
        // The add-and-commit runs inside the countries callback, so no dialog appears unless that
        // callback fires. An IllegalStateException from a late commit is swallowed.
        try {
            fragment.activity?.supportFragmentManager?.beginTransaction()
                ?.add(verifyEmailNumberDialog, null)?.commit()
        } catch (e: IllegalStateException) {
        }
    }


}
