/*
 * Takes an entered email and asks the presenter to look it up as an email, or shows an
 * invalid-email toast when isNotNull returns false.
 */
package app.setting.actions

import app.content.util.isNotNull
import app.content.util.showToastMessage
import com.api.model.LookUpType
import com.melvebex.vlive.android.ui.setting.MobileSettingFragment
import com.streamnxt.plus.R

class EmailCallback(
    private val fragment: MobileSettingFragment
) : (String) -> Unit {

    override fun invoke(email: String) {
        if (email.isNotNull()) fragment.presenter().lookUp(LookUpType.EMAIL, email, false) else {
            fragment.requireActivity().showToastMessage(fragment.getString(R.string.error_invalid_email))
        }
    }
}
