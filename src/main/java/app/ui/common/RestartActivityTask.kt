/*
 * Sets the app-wide night mode on or off and gives the host activity a theme-transition window
 * animation. It then relaunches SplashActivity in a new, cleared task so the app restarts under
 * the new mode. If any of these steps throws, the same relaunch still runs.
 */
package app.ui.common

import android.content.Intent
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.FragmentActivity
import com.melvebex.vlive.android.ui.splash.SplashActivity
import com.streamnxt.plus.R

class RestartActivityTask(private val nightMode: Boolean, private val hostActivity: FragmentActivity?, private val requireActivity: FragmentActivity) :
    Runnable {
    override fun run() {
        try {
            if (nightMode) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            } else {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            }
            hostActivity?.window?.setWindowAnimations(R.style.AppTheme_ThemeTransitionAnimation)
            // Restart the app from the splash screen in a fresh task
            val intent = requireActivity.getApplicationContext()?.let {
                Intent(
                    it, SplashActivity::class.java
                )
            }
            // NEW_TASK allows starting from the application context; together with CLEAR_TASK it
            // finishes the existing activities in that task before the splash screen opens.
            intent?.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            requireActivity.getApplicationContext()?.startActivity(intent)

        } catch (e: Exception) {
            // Relaunches even when setting the night mode or the window animation failed.
            val intent = requireActivity.getApplicationContext()?.let {
                Intent(
                    it, SplashActivity::class.java
                )
            }
            intent?.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            requireActivity.getApplicationContext()?.startActivity(intent)
        }
    }
}
