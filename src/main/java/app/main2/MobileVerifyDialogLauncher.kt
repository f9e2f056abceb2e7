/*
 * Loads the country list through the presenter and then shows a dialog for entering a mobile
 * number, pre-filled with the subscriber's number or empty. A valid entry goes to trackLookUp as a
 * MOBILE lookup, and an entry that fails AppUtils.isNotNull shows an error toast instead.
 */
package app.main2

import app.content.util.AppUtils
import com.api.model.LookUpType
import com.melvebex.vlive.android.ui.profile.chooseprofile.VerifyEmailNumberDialog
import com.streamnxt.plus.R
import app.content.util.showToastMessage

/**
 * Loads the list from the presenter and then shows the
 * dialog for verifying the mobile number.
 */
internal class MobileVerifyDialogLauncher(
    private val activity: BaseMainActivity
) {

    suspend fun launch() {
        activity.presenter.loadCountries { countries ->
            val dialog = VerifyEmailNumberDialog.newInstance(
                { input ->
                    if (AppUtils.isNotNull(input)) {
                        activity.presenter.trackLookUp(LookUpType.MOBILE, input, false)
                    } else {
                        showToastMessage(
                            activity,
                            activity.getString(R.string.error_invalid_mobile)
                        )
                    }
                },
                LookUpType.MOBILE,
                null,
                activity.presenter.getSubscriber()?.mobileNo.orEmpty(),
                countries
            )

            // If the commit throws IllegalStateException, it is swallowed and the dialog is not
            // shown.
            try {
                activity.supportFragmentManager
                    .beginTransaction()
                    .add(dialog, null)
                    .commit()
            } catch (ignored: IllegalStateException) {
            }
        }
    }
}
