package app.profile.listeners

import com.api.model.LookUpType
import com.melvebex.vlive.android.ui.setting.profile.ProfileFragment
import com.streamnxt.plus.R
import app.content.util.isNotNull
import app.content.util.showToastMessage

class MobileValidationLambda(private val fragment: ProfileFragment) : (String) -> Unit {

    override fun invoke(mobileno: String) {
        // The lookup runs only when isNotNull accepts the number. Otherwise the invalid-mobile text
        // goes to showToastMessage.
        if (mobileno.isNotNull()) ProfileFragment.presenterOf(fragment)
            .applyLookUp(LookUpType.MOBILE, mobileno, false) else fragment.requireActivity().showToastMessage(fragment.getString(R.string.error_invalid_mobile)
        )
    }
}
