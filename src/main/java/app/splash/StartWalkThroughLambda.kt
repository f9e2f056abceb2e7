/*
 * Starts WalkThroughActivity with three extras: an empty screen, a null deep-link path and the
 * saved language code. Any exception from building or starting the intent is caught and ignored.
 */
package app.splash

import android.content.Intent
import com.melvebex.vlive.android.ui.walk_throgh.WalkThroughActivity

class StartWalkThroughLambda(private val activity: BaseSplashActivity) {
    fun invoke() {
        val selectedLanguage = activity.prefManager.languageCode
        try {
            val intent = Intent(activity, WalkThroughActivity::class.java)
            intent.putExtra("screen", "")
            intent.putExtra("android_deeplink_path", null as String?)
            intent.putExtra("language", selectedLanguage)
            activity.startActivity(intent)
        } catch (exception: Exception) {

        }
    }
}
