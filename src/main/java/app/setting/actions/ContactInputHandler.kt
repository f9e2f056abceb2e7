/*
 * Opens a verification dialog when the user asks to change contact details. An email value opens
 * the email dialog right away. A mobile value starts a coroutine in the view lifecycle scope,
 * which opens the mobile dialog through showVerifyDialogCoroutine. A submitted value goes to the
 * presenter's lookUp.
 */
package app.setting.actions

import androidx.lifecycle.lifecycleScope
import com.api.model.LookUpType
import com.melvebex.vlive.android.ui.profile.chooseprofile.VerifyEmailNumberDialog
import com.melvebex.vlive.android.ui.setting.MobileSettingFragment
import com.streamnxt.plus.R
import kotlinx.coroutines.launch
import app.content.util.isNotNull
import app.content.util.showToastMessage

class ContactInputHandler(private val fragment: MobileSettingFragment) :
    (String?, String?) -> Unit {
    override fun invoke(email: String?, mobileno: String?) {
        // Email is checked first, so when both arguments pass isNotNull only the email dialog
        // opens.
        if (email.isNotNull()) {
            // The dialog is prefilled with the subscriber's current email, or an empty string when
            // getSubscriber returns null.
            val verifyEmailNumberDialog = VerifyEmailNumberDialog.newInstance(
                { newEmail ->
                    if (newEmail.isNotNull()) {
                        fragment.presenter()
                            .lookUp(LookUpType.EMAIL, newEmail, false)
                    } else {
                        fragment.requireActivity().showToastMessage(
                            fragment.getString(R.string.error_invalid_email)
                        )
                    }
                },
                LookUpType.EMAIL,
                fragment.presenter()
                    .getSubscriber()?.email ?: "",
                null
            )
            // A commit after the activity has saved its state throws IllegalStateException; it is
            // caught, so the dialog is just not shown then.
            try {
                fragment.activity?.supportFragmentManager?.beginTransaction()
                    ?.add(verifyEmailNumberDialog, null)?.commit()
            } catch (e: IllegalStateException) {
            }

        } else if (mobileno.isNotNull()) {
            fragment.viewLifecycleOwner.lifecycleScope.launch {
                showVerifyDialogCoroutine(fragment)
            }
        }
    }
}
