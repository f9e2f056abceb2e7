/*
 * Opens VerifyEmailNumberDialog for an email lookup from the profile screen. The dialog is
 * prefilled with the subscriber's email and added through the activity's fragment manager without
 * a tag.
 */
package app.profile.listeners

import android.view.View
import com.api.model.LookUpType
import com.melvebex.vlive.android.ui.profile.chooseprofile.VerifyEmailNumberDialog
import com.melvebex.vlive.android.ui.setting.profile.ProfileFragment

class VerifyEmailClickListener(private val fragment: ProfileFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        fragment.run {
            // The email falls back to an empty string when there is no subscriber or no email;
            // EmailValidationLambda receives the fragment itself.
            VerifyEmailNumberDialog.newInstance(
                EmailValidationLambda(this),
                LookUpType.EMAIL,
                presenter().getSubscriber()?.email.orEmpty(),
                null
            )
        }.also { dialog ->
            try {
                // With no attached activity the transaction is null, so the dialog is silently not
                // added.
                val transaction = fragment.activity?.supportFragmentManager?.beginTransaction()
                transaction?.add(dialog, null)
                transaction?.commit()
            } catch (e: IllegalStateException) {
                // The dialog is not shown when the transaction cannot be committed
            }
        }
    }
}
