/*
 * When run, shows an ApiError with code -1 and a no-internet message through the activity's
 * showError.
 */
package app.splash

import app.sdk.network.ApiError

class NoInternetRunnable(private val activity: BaseSplashActivity) : Runnable {
    override fun run() = activity.showError(ApiError(-1, "No Internet connection"))
}
