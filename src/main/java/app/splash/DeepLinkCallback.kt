/*
 * Copies Branch session parameters into the splash activity: whether a link was clicked, the
 * deep-link path (Android key first, iOS key if empty), and the acquisition channel on first
 * sessions. With null parameters, hasDeepLink becomes false and the path stays null.
 */
package app.splash

import io.branch.referral.Branch
import io.branch.referral.BranchError
import org.json.JSONObject

class DeepLinkCallback(private val activity: BaseSplashActivity) : Branch.BranchReferralInitListener {
    override fun onInitFinished(referringParams: JSONObject?, error: BranchError?) {
        activity.hasDeepLink = referringParams?.optBoolean("+clicked_branch_link") ?: false
        activity.deepLinkPath = referringParams?.optString("\$android_deeplink_path", null)
        if (activity.deepLinkPath.isNullOrEmpty()) {
            activity.deepLinkPath = referringParams?.optString("\$ios_deeplink_path", null)
        }
        val isFeedbackScreen =
            activity.deepLinkPath?.split("/")?.last() == "FEEDBACK"
        if (isFeedbackScreen && !(referringParams?.optString("~referring_link")).isNullOrEmpty()) {
            // Keeps only the text after the last question mark, so "p?a=1" stores "a=1", and a
            // link without one is stored whole.
            activity.prefManager.referringLink =
                referringParams?.getString("~referring_link")?.split("?")?.last()
        }
        if (referringParams?.optBoolean("+is_first_session") == true) {
            activity.userAvailability.acquisitionType = referringParams.optString("~channel", null)
        }
    }
}
