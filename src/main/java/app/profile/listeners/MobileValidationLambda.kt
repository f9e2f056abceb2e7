package app.profile.listeners

import com.api.model.LookUpType
import com.melvebex.vlive.android.ui.setting.profile.ProfileFragment
import com.streamnxt.plus.R
import app.content.util.i_2

class MobileValidationLambda(private val fragment: ProfileFragment) : (String) -> Unit {

    override fun invoke(mobileno: String) {
        // The lookup runs only when i_2.y1 accepts the number. Otherwise the invalid-mobile text
        // goes to i_2.p3.
        if (i_2.y1(mobileno)) fragment.presenterOf
            .applyLookUp(LookUpType.MOBILE, mobileno, false) else i_2.p3(
            fragment.requireActivity(), fragment.getString(R.string.error_invalid_mobile)
        )
    }
}
