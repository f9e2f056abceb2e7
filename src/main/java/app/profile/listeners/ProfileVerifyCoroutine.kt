/*
 * Does nothing unless enabled. Otherwise the presenter either loads the value when flag is true or
 * applies a lookup with the given type and value.
 */
package app.profile.listeners

import com.api.model.LookUpType
import com.melvebex.vlive.android.ui.setting.profile.ProfileFragment

class ProfileVerifyCoroutine(
    private val enabled: Boolean,
    private val flag: Boolean?,
    private val fragment: ProfileFragment,
    private val type: LookUpType?,
    private val value: String?
) {
    suspend fun execute() {
        if (enabled) {
            // A null flag counts as false, and that path needs non-null type and value or the !!
            // operators throw.
            when (flag) {
                true -> ProfileFragment.presenterOf(fragment).loadValue(true)
                else -> ProfileFragment.presenterOf(fragment).applyLookUp(type!!, value!!, true)
            }
        }
    }
}
