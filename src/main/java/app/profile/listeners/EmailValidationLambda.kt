package app.profile.listeners

import com.api.model.LookUpType
import com.melvebex.vlive.android.ui.setting.profile.ProfileFragment
import com.streamnxt.plus.R
import app.content.util.i_2

class EmailValidationLambda(private val fragment: ProfileFragment) : (String) -> Unit {

    override fun invoke(email: String) {
        // The lookup runs only when i_2.y1 accepts the email. Otherwise the invalid-email text
        // goes to i_2.p3.
        if (i_2.y1(email)) fragment.presenterOf
            .applyLookUp(LookUpType.EMAIL, email, false) else i_2.p3(
            fragment.requireActivity(), fragment.getString(R.string.error_invalid_email)
        )
    }
}
