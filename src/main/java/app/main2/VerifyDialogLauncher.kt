/*
 * Opens a verification flow when invoked with an email text and a phone text. If the email text
 * passes the check, the email dialog opens; otherwise the mobile flow starts if the phone text
 * passes. When both pass, only the email dialog opens.
 */
package app.main2

import app.content.util.AppUtils
import androidx.lifecycle.lifecycleScope
import com.api.model.LookUpType
import com.melvebex.vlive.android.ui.profile.chooseprofile.VerifyEmailNumberDialog
import kotlinx.coroutines.launch

internal class VerifyDialogLauncher(private val activity: BaseMainActivity) :
    Function2<String, String, Unit> {

    override fun invoke(emailVerifyText: String, phoneVerifyText: String) {
        if (AppUtils.isNotNull(emailVerifyText)) {
            val fragment = VerifyEmailNumberDialog.newInstance(
                EmailInputCallback(activity),
                LookUpType.EMAIL,
                activity.presenter.getSubscriber()?.email ?: "",
                null
            )
            try {
                activity.supportFragmentManager.beginTransaction().apply {
                    // The fragment is added with no container view and no tag.
                    add(fragment, null)
                    commit()
                }
            } catch (e: IllegalStateException) {
            }
        } else if (AppUtils.isNotNull(phoneVerifyText)) {
            // Runs inside a coroutine on the activity's lifecycleScope, which is cancelled when
            // the activity is destroyed.
            activity.lifecycleScope.launch {
                MobileVerifyDialogLauncher(activity).launch()
            }
        }
    }
}
