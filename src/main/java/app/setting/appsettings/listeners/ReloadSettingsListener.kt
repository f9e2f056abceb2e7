/*
 * Behaves like RefreshSettingsListener: each click calls the fragment's openParentalControl.
 */
package app.setting.appsettings.listeners

import android.view.View
import com.melvebex.vlive.android.ui.setting.tab.appsettings.AppSettingFragment

class ReloadSettingsListener constructor(private val fragment: AppSettingFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        fragment.openParentalControl()
    }

}
