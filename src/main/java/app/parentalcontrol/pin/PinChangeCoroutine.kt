/*
 * Forwards both PIN strings to the presenter's changePin; a null argument throws
 * NullPointerException.
 */
package app.parentalcontrol.pin

import com.melvebex.vlive.android.ui.setting.parentalcontrol.ParentalControlFragment

suspend fun pinChangeCoroutine(
    parentalControlFragment: ParentalControlFragment,
    newPin: String?,
    confirmPin: String?
) {
    parentalControlFragment.presenter().changePin(newPin!!, confirmPin!!)
}
