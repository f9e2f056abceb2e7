/*
 * Handles a click by dismissing the activity's loading dialog and, when verification is required,
 * showing a non-cancelable change-password dialog. Once that dialog reports completion, a
 * verification dialog follows. If a current password was given, it is an email dialog. Otherwise,
 * if a new password was given, it is a mobile dialog built after the presenter loads countries.
 * Each verification callback passes a non-null value to the presenter's trackLookUp, or shows an
 * invalid-input toast when the value is null.
 */
package app.main2

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.api.model.Choice
import com.api.model.LookUpType
import com.melvebex.vlive.android.ui.profile.chooseprofile.VerifyEmailNumberDialog
import com.melvebex.vlive.android.ui.setting.changepassword.ChangePasswordDialog
import com.streamnxt.plus.R
import kotlinx.coroutines.launch
import app.content.util.showToastMessage
import app.content.util.isNotNull

class ChangePasswordClickListener(
    private val activity: BaseMainActivity,
    private val isVerificationRequired: Boolean?,
    private val currentPassword: String?,
    private val newPassword: String?
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // The !! throws if loadingDialog is null, so the activity must have created that dialog
        // before this listener is clicked.
        activity.loadingDialog!!.dismiss()
        // A null or false flag leaves only the dismissal, and no dialog is shown.
        if (isVerificationRequired == true) {
            val changePasswordDialog = ChangePasswordDialog.newInstance(Choice.YES, null) { isComplete ->
                if (isComplete) {
                    // The email branch wins: if both passwords are non-null, only the email
                    // verification dialog appears.
                    if (currentPassword.isNotNull()) {
                        val dialog = VerifyEmailNumberDialog.newInstance({ email ->
                            if (email.isNotNull())
                                activity.presenter.trackLookUp(LookUpType.EMAIL, email, false)
                            else
                                showToastMessage(activity, activity.getString(R.string.error_invalid_email));
                        }, LookUpType.EMAIL, activity.presenter.getSubscriber()?.email
                                ?: "", null)
                        try {
                            activity.supportFragmentManager
                                ?.beginTransaction()
                                ?.apply {
                                    // Adding with a null tag attaches the dialog without show().
                                    // Committing after the activity's state is saved throws
                                    // IllegalStateException, which the catch absorbs.
                                    add(dialog, null)
                                    commit()
                                }
                        } catch (e: IllegalStateException) {
                            // the dialog is skipped when the transaction can't be committed
                        }
                    } else if (newPassword.isNotNull()) {
                        activity.lifecycleScope.launch {
                            // The mobile dialog is built inside the loadCountries callback, whose
                            // result (it) is passed as the dialog's last argument.
                            activity.presenter.loadCountries {
                                val dialog = VerifyEmailNumberDialog.newInstance({ mobileno ->
                                    if (mobileno.isNotNull())
                                        activity.presenter.trackLookUp(LookUpType.MOBILE, mobileno, false)
                                    else
                                        showToastMessage(activity, activity.getString(R.string.error_invalid_mobile));
                                }, LookUpType.MOBILE, null, activity.presenter.getSubscriber()?.mobileNo
                                        ?: "", it)
                                try {
                                    activity.supportFragmentManager
                                        ?.beginTransaction()
                                        ?.apply {
                                            add(dialog, null)
                                            commit()
                                        }
                                } catch (e: IllegalStateException) {
                                    // the dialog is skipped when the transaction can't be committed
                                }

                            }
                        }
                    }
                }
            }
            // Non-cancelable, so back presses and outside touches do not dismiss it before its
            // completion callback runs.
            changePasswordDialog.isCancelable = false
            changePasswordDialog.show(activity.supportFragmentManager, activity.getString(R.string.password));
        }
    }
}
