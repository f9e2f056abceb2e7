/*
 * Passes every switch change to the settings presenter's updateWifiStatus with the new checked
 * state; no filtering or debouncing happens here.
 */
package app.setting.appsettings.listeners

import android.widget.CompoundButton
import com.melvebex.vlive.android.ui.setting.tab.appsettings.AppSettingFragment
import app.injection.viewmodel.profile.SettingsPresenter

class AppSettingSwitchListener constructor(private val fragment: AppSettingFragment) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        fragment.presenter().updateWifiStatus(isChecked)
    }

}
