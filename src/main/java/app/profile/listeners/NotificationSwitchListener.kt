/*
 * Mirrors the switch state into prefManager.notification_status. Through the fragment's presenter,
 * it shows the progress indicator when the switch is turned on and hides it when the switch is
 * turned off.
 */
package app.profile.listeners

import android.widget.CompoundButton
import com.melvebex.vlive.android.ui.setting.profile.ProfileFragment

class NotificationSwitchListener(private val fragment: ProfileFragment) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(compoundButton: CompoundButton?, checked: Boolean) {
        with(fragment) {
            if (checked) {
                presenter().showProgress()
                prefManager.notification_status = true
            } else {
                presenter().hideProgress()
                prefManager.notification_status = false
            }
        }
    }
}
