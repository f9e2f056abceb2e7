package app.profile.listeners

import com.api.model.LookUpType
import com.melvebex.vlive.android.ui.setting.profile.ProfileFragment
import com.streamnxt.plus.R
import app.content.util.isNotNull
import app.content.util.showToastMessage

class EmailValidationLambda(private val fragment: ProfileFragment) : (String) -> Unit {

    override fun invoke(email: String) {
        // The lookup runs only when isNotNull accepts the email. Otherwise the invalid-email text
        // goes to showToastMessage.
        if (email.isNotNull()) ProfileFragment.presenterOf(fragment)
            .applyLookUp(LookUpType.EMAIL, email, false) else fragment.requireActivity().showToastMessage(fragment.getString(R.string.error_invalid_email)
        )
    }
}
