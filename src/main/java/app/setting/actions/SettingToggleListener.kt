package app.setting.actions

import android.widget.CompoundButton
import androidx.fragment.app.FragmentActivity
import app.ui.common.RestartActivityTask
import com.melvebex.vlive.android.ui.main.MainActivity
import com.melvebex.vlive.android.ui.setting.MobileSettingFragment
import android.os.Handler

/**
 * Handles the settings toggle change.
 * 
 * Responsibilities:
 * - Marks the activity intent as coming from the settings
 * - Passes the selected tab to the presenter
 * - Posts a delayed RestartActivityTask for the activity
 */
class SettingToggleListener(
    private val fragment: MobileSettingFragment
) : CompoundButton.OnCheckedChangeListener {
    
    override fun onCheckedChanged(compoundButton: CompoundButton?, isChecked: Boolean) {
        try {
            // A context that is not a MainActivity throws here, and the tab change and restart
            // below are skipped.
            val mainActivity: MainActivity = fragment.context as MainActivity
            mainActivity.intent.putExtra("from", "setting")
            // Checked selects tab 2, unchecked selects tab 1.
            fragment.presenter().selectTab(if (isChecked) 2 else 1)
            val activity: FragmentActivity? = fragment.activity
            if (activity != null) {
                // Handler() binds to the calling thread's looper. The restart is posted 200 ms
                // later.
                Handler().postDelayed(RestartActivityTask(isChecked, activity, fragment.requireActivity()), 200)
            }
        } catch (e: Exception) {
        }
    }
    
}
