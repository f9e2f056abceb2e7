/*
 * Handles a Boolean from the splash activity's no-internet flow. On true, it removes the
 * no-internet view and may clear the cache and reload config. On false, with a connection, it
 * reinitialises player config, runs post-setup when ready, and proceeds to the next screen.
 */
package app.splash

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.main.MainApplication
import kotlinx.coroutines.launch

class NoInternetCallback(private val activity: BaseSplashActivity) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        if (value) {
            (activity.findViewById<View>(android.R.id.content).rootView as? ViewGroup)?.removeView(
                activity.noInternetView
            )
            if (!activity.configLoaded && activity.errorShown) {
                activity.cacheDir.deleteRecursively()
                activity.lifecycleScope.launch { activity.presenter.loadConfig() }
            }
        } else {
            val isConnected = BaseSplashActivity.getViewModel(activity).isConnected()
            if (isConnected) (activity.application as MainApplication?)?.initPlayerConfig2()
            if (isConnected && BaseSplashActivity.getViewModel(activity).isReady()) activity.onAfterSetup()
            if (isConnected) BaseSplashActivity.proceedToNextScreen(activity)
        }
        // This is set only after the branches, so a first true call never reloads config and a
        // later one can.
        if (!activity.errorShown) {
            activity.errorShown = true
        }
    }
}
