/*
 * Click handler that opens the parental control flow through the settings fragment's
 * openParentalControl.
 */
package app.setting.appsettings.listeners

import android.view.View
import com.melvebex.vlive.android.ui.setting.tab.appsettings.AppSettingFragment

class RefreshSettingsListener constructor(private val fragment: AppSettingFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        fragment.openParentalControl()
    }

}
