package app.setting.actions

import androidx.lifecycle.lifecycleScope
import com.api.model.LookUpType
import com.melvebex.vlive.android.ui.profile.chooseprofile.VerifyEmailNumberDialog
import com.melvebex.vlive.android.ui.setting.MobileSettingFragment
import com.streamnxt.plus.R
import app.content.util.i_2
import kotlinx.coroutines.launch

/**
 * Email wins. The mobile number is used only when the email check fails.
 */
class ContactInputHandler(private val fragment: MobileSettingFragment) :
    (String?, String?) -> Unit {
    override fun invoke(email: String?, mobileno: String?) {
        if (i_2.y1(email)) {
            val verifyEmailNumberDialog = VerifyEmailNumberDialog.newInstance(
                { newEmail ->
                    if (i_2.y1(newEmail)) {
                        fragment.presenter()
                            .lookUp(LookUpType.EMAIL, newEmail, false)
                    } else {
                        i_2.p3(
                            fragment.requireActivity(),
                            fragment.getString(R.string.error_invalid_email)
                        )
                    }
                },
                LookUpType.EMAIL,
                fragment.presenter()
                    .getSubscriber()?.email ?: "",
                null
            )
            // If the commit throws IllegalStateException, the email dialog is silently not shown.
            try {
                fragment.activity?.supportFragmentManager?.beginTransaction()
                    ?.add(verifyEmailNumberDialog, null)?.commit()
            } catch (e: IllegalStateException) {
            }

        } else if (i_2.y1(mobileno)) {
            // Tied to the fragment's view lifecycle. viewLifecycleOwner requires the view to exist
            // when this runs.
            fragment.viewLifecycleOwner.lifecycleScope.launch {
                showVerifyDialogCoroutine(fragment)
            }
        }
    }
}
