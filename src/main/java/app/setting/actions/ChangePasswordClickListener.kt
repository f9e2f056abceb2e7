/*
 * Handles the change-password tap on the settings fragment. It closes the fragment's dialog first.
 * Only when a password is needed does it open a non-cancelable change-password dialog. On success
 * it continues to verification, preferring email over phone. With an email it adds an email
 * verification dialog; otherwise, with a phone, it launches a subscriber reload.
 */
package app.setting.actions

import kotlinx.coroutines.launch
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.content.util.AppUtils
import com.api.model.Choice
import com.api.model.LookUpType
import com.melvebex.vlive.android.ui.profile.chooseprofile.VerifyEmailNumberDialog
import com.melvebex.vlive.android.ui.setting.MobileSettingFragment
import com.melvebex.vlive.android.ui.setting.changepassword.ChangePasswordDialog
import com.streamnxt.plus.R
import app.content.util.hasValue

class ChangePasswordClickListener(private val fragment: MobileSettingFragment, private val needsPassword: Boolean?, private val email: String?, private val phone: String?) :
    View.OnClickListener {

    override fun onClick(view: View?) {
        // Runs before the needsPassword check, so the settings dialog closes even when nothing
        // follows. A null dialog makes the assertion throw.
        fragment.dialog!!.dismiss()
        // A null flag counts as false.
        if (needsPassword == true) {
            ChangePasswordDialog.newInstance(Choice.YES, fragment.subscriber.loginType) { isSuccess ->
                when {
                    isSuccess ->
                        when {
                            email.hasValue() -> VerifyEmailNumberDialog.newInstance(
                                listener = EmailCallback(fragment),
                                lookUpType = LookUpType.EMAIL,
                                email = MobileSettingFragment.presenterOf(fragment).getSubscriber()?.email ?: "",
                                mobile = null
                            ).run {
                                try {
                                    // If the commit throws IllegalStateException, for example
                                    // after the activity's state is saved, the verification dialog
                                    // is silently not shown.
                                    fragment.activity?.supportFragmentManager?.beginTransaction()?.add(this, null)?.commit()
                                } catch (e: IllegalStateException) {
                                    // The dialog is simply not shown when the transaction cannot be committed
                                }
                            }
                            // Runs in the view lifecycle scope, so the reload is cancelled if the
                            // fragment's view is destroyed first.
                            phone.hasValue() -> fragment.viewLifecycleOwner.lifecycleScope.launch {
                                subscriberLoader(fragment)
                            }
                            else -> Unit
                        }
                }
            }.apply {
                // The user cannot dismiss it by back press or an outside tap.
                isCancelable = false
                show(fragment.childFragmentManager, fragment.getString(R.string.password))
            }
        }
    }
}
