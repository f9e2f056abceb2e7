/*
 * Asks the fragment's presenter to set the parentalControlPinUpdate setting to true. run suspends,
 * so it must be called from a coroutine.
 */
package app.parentalcontrol.pin

import com.melvebex.vlive.android.ui.setting.parentalcontrol.ParentalControlFragment

class EnablePinUpdateFlag(
    private val fragment: ParentalControlFragment,
) {
    suspend fun run() {
        ParentalControlFragment.presenterOf(fragment).updateSetting("parentalControlPinUpdate", true)
    }
}
