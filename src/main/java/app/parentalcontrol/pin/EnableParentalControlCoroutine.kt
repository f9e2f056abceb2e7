/*
 * Suspend invoke asks the fragment's presenter to set the PIN status to "ENABLED", passing null as
 * the second argument.
 */
package app.parentalcontrol.pin

import com.melvebex.vlive.android.ui.setting.parentalcontrol.ParentalControlFragment

class EnableParentalControlCoroutine(private var fragment: ParentalControlFragment) {

    suspend operator fun invoke() {
        ParentalControlFragment.presenterOf(fragment).updatePinStatus("ENABLED", null)
    }
}
