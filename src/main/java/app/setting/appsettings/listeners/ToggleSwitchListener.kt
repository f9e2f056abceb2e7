/*
 * Routes a switch change to the settings presenter: turning it on calls reloadSubscriber, and
 * turning it off calls updateSubscriberId.
 */
package app.setting.appsettings.listeners

import android.widget.CompoundButton
import app.injection.viewmodel.profile.SettingsPresenter
import com.melvebex.vlive.android.ui.setting.tab.appsettings.AppSettingFragment

class ToggleSwitchListener constructor(private val fragment: AppSettingFragment) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // Each change triggers exactly one of the two presenter calls.
        if (isChecked) {
            fragment.presenter().reloadSubscriber()
        } else {
            fragment.presenter().updateSubscriberId()
        }
    }

}
