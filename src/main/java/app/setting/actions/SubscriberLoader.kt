/*
 * Loads countries, then shows a VerifyEmailNumberDialog for a mobile lookup, prefilled with the
 * subscriber's number.
 */
package app.setting.actions

import com.api.model.LookUpType
import com.melvebex.vlive.android.ui.profile.chooseprofile.VerifyEmailNumberDialog
import com.melvebex.vlive.android.ui.setting.MobileSettingFragment

suspend fun subscriberLoader(fragment: MobileSettingFragment) {
    fragment.presenter().loadCountries { countries ->
        val type: LookUpType = LookUpType.MOBILE
        // Empty when there is no subscriber or no number.
        val mobile: String = fragment.presenter().getSubscriber()?.mobileNo ?: ""
        val isEmail: VerifyEmailNumberDialog = VerifyEmailNumberDialog.newInstance(MobileNumberCallback(fragment), type, null, mobile, countries)
        try {
            // A null activity makes the safe calls skip the transaction; an IllegalStateException
            // from commit is caught and the dialog is not shown.
            val activity = fragment.activity
            val transaction = activity?.supportFragmentManager?.beginTransaction()
            transaction?.add(isEmail, null)
            transaction?.commit()
        } catch (e: IllegalStateException) {
        }
    }
}
