package app.setting.actions

import android.widget.CompoundButton
import com.melvebex.vlive.android.ui.setting.MobileSettingFragment

/**
 * Handles settings switch changes in MobileSettingFragment.
 * 
 * Responsibilities:
 * - Passes the new switch state to the presenter
 */
class SettingSwitchListener(
    private val fragment: MobileSettingFragment
) : CompoundButton.OnCheckedChangeListener {

    /**
     * The switch state goes straight to setLoading. buttonView may be null and is never used.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // Pass the new switch state to the presenter
        fragment.presenter().setLoading(isChecked)
    }
}
