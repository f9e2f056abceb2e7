/*
 * Sends the email to the presenter. A true flag requests an OTP for it, while false or null
 * verifies the account with the given type and value, which must then both be non-null.
 */
package app.profile.listeners

import com.api.model.LookUpType
import com.melvebex.vlive.android.ui.setting.profile.ProfileFragment

class SubmitLookUpCoroutine(
    private val flag: Boolean?,
    private val fragment: ProfileFragment,
    private val email: String,
    private val type: LookUpType?,
    private val value: String?
) {
    suspend fun execute() {
        when (flag) {
            true -> ProfileFragment.presenterOf(fragment).requestOtp(email)
            else -> ProfileFragment.presenterOf(fragment).verifyAccount(type!!, value!!, email)
        }
    }
}
