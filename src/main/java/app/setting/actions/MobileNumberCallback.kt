/*
 * Takes an entered mobile number and asks the presenter to look it up as a mobile, or shows an
 * invalid-mobile toast otherwise.
 */
package app.setting.actions

import app.content.util.isNotNull
import app.content.util.showToastMessage
import com.api.model.LookUpType
import com.melvebex.vlive.android.ui.setting.MobileSettingFragment
import com.streamnxt.plus.R

/**
 * subscriberLoader passes an instance of this to VerifyEmailNumberDialog as its callback.
 */
class MobileNumberCallback(
    private val fragment: MobileSettingFragment
) : (String) -> Unit {

    override fun invoke(mobileno: String) {
        if (mobileno.isNotNull()) fragment.presenter().lookUp(LookUpType.MOBILE, mobileno, false) else {
            fragment.requireActivity().showToastMessage(fragment.getString(R.string.error_invalid_mobile))
        }
    }
}
