/*
 * Turns on the parentalControlPinUpdate setting through the fragment's presenter.
 */
package app.parentalcontrol.pin

import com.melvebex.vlive.android.ui.setting.parentalcontrol.ParentalControlFragment

suspend fun pinEnableCoroutine(parentalControlFragment: ParentalControlFragment) {
    parentalControlFragment.presenter().updateSetting(
        "parentalControlPinUpdate",
        true
    )
}
