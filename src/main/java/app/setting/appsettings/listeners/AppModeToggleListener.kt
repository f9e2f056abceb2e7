/*
 * Switches the app between night and day theme when the toggle changes, then restarts the activity
 * after a short delay.
 */
package app.setting.appsettings.listeners

import android.os.Handler
import android.widget.CompoundButton
import androidx.appcompat.app.AppCompatDelegate
import app.ui.common.RestartActivityTask
import com.melvebex.vlive.android.ui.main.MainActivity
import com.melvebex.vlive.android.ui.setting.tab.appsettings.AppSettingFragment

class AppModeToggleListener constructor(private val fragment: AppSettingFragment) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        (fragment.context as MainActivity).intent.putExtra("from", "setting")
        fragment.presenter().setTheme(if (isChecked) AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO)
        // The 200 ms delayed RestartActivityTask is posted only while the fragment is attached to
        // an activity.
        fragment.activity?.let {
            Handler().postDelayed(RestartActivityTask(isChecked, it, fragment.requireActivity()), 200L)
        }
    }

}
