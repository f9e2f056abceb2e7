/*
 * Builds a VerifyEmailNumberDialog for mobile lookup, prefilled with the subscriber's number and
 * the given country list, and adds it through the activity's fragment manager.
 */
package app.profile.listeners

import com.api.model.Country
import com.api.model.LookUpType
import com.melvebex.vlive.android.ui.profile.chooseprofile.VerifyEmailNumberDialog
import com.melvebex.vlive.android.ui.setting.profile.ProfileFragment

fun showVerifyDialog(fragment: ProfileFragment, list: List<Country>?) {

    // A missing subscriber or mobile number becomes an empty string.
    val mobileNo = ProfileFragment.presenterOf(fragment).getSubscriber()?.mobileNo ?: ""

    val newInstance = VerifyEmailNumberDialog.newInstance(
        MobileValidationLambda(fragment), LookUpType.MOBILE, null, mobileNo, list
    )

    try {

        // With no attached activity, the safe-call chain yields null and no dialog is added.
        fragment.activity?.supportFragmentManager?.beginTransaction()?.let {
            it.add(
                newInstance, null
            )
            it.commit()
        }
    } catch (e: IllegalStateException) {
        // The dialog is not shown once the activity state is saved
    }
}
