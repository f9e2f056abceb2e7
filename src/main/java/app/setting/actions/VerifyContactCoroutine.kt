/*
 * Suspending action that sends the contact to code validation when emailOnly is true, otherwise to
 * lookup verification with the given type and value.
 */
package app.setting.actions

import com.api.model.LookUpType
import com.melvebex.vlive.android.ui.setting.MobileSettingFragment

class VerifyContactCoroutine(private val emailOnly: Boolean?, private val fragment: MobileSettingFragment, private val contact: String, private val lookUpType: LookUpType?, private val value: String?) {

    suspend operator fun invoke() {
        if (emailOnly == true) {
            MobileSettingFragment.presenterOf(fragment).validateCode(contact)
        } else {
            // A null emailOnly also lands here, and both lookUpType and value must then be
            // non-null, or the assertions throw.
            MobileSettingFragment.presenterOf(fragment).verifyLookUp(lookUpType!!, value!!, contact)
        }
    }
}
