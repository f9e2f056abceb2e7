/*
 * Serves the about-screen data straight from the preferences manager and reads each value again on
 * every call, with no caching. Only the website has a fallback, so the social, terms and privacy
 * lookups can return null. cancel does nothing because no work is ever pending.
 */
package app.about.info

import android.content.Context
import com.api.db.PrefManager
import com.api.model.config.Social
import com.streamnxt.plus.R
import ui.mvp.BaseCancellable
import javax.inject.Inject

/**
 * About repository implementation which reads the about information from the preferences
 */
@SuppressWarnings("unused")
internal class AboutRepositoryImpl @Inject constructor(private val context: Context, private val prefs: PrefManager):
    BaseCancellable<AboutDataSource>(), AboutRepository {

    override fun getSocial(): Social? {
        return prefs.appConfig?.providerDetails?.social
    }

    override fun getWebsite(): String {
        // Falls back to the bundled web_site string when the config, its provider details or the
        // website is null.
        return prefs.appConfig?.providerDetails?.website ?: context.getString(R.string.web_site)
    }

    override fun getTermsUrl(): String? {
        return prefs.termsUrl
    }

    override fun getPrivacyPolicyUrl(): String? {
        return prefs.privacyPolicyUrl
    }

    override fun getAboutText(): String {
        return prefs.getAboutText()
    }

    override fun cancel() {
        // Nothing to cancel
    }
}
