package app.main2

import app.content.util.AppUtils
import app.deeplink.DeepLinkManager

internal class PreLoginRedirectTask(private val activity: BaseMainActivity) : Runnable {

    override fun run() {
        if (AppUtils.isNotNull(activity.prefManager.preLoginScreen)) {
            val url = activity.prefManager.preLoginScreen
            // An empty string counts as no URL, which is the value written after handling.
            if (url != null && url.isNotEmpty() && activity.presenter.isOffline()) {
                // Redirects only while presenter.isOffline() is true.
                DeepLinkManager(activity.prefManager.preLoginScreen!!, activity.prefManager, activity).handleDeepLink()

                //To reset the pre login url to empty, so that on visiting main page, again deeplink handling should not happen
                activity.prefManager.preLoginScreen = ""
            }
        }
    }

}
