/*
 * Reacts to the notification switch. Checking it calls clearState, and unchecking it calls
 * refreshScreen. Either way, the new value is then stored in the preference.
 */
package app.setting.actions

import android.widget.CompoundButton
import com.melvebex.vlive.android.ui.setting.MobileSettingFragment

class NotificationToggleListener(private val fragment: MobileSettingFragment) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
        if (isChecked) {
            fragment.presenter().clearState()
            fragment.prefManager.notification_status = true
        } else {
            fragment.presenter().refreshScreen()
            fragment.prefManager.notification_status = false
        }
    }
}
