package app.about.info

import com.api.model.config.Social
import ui.mvp.Presenter

/**
 * About presenter contract which provides access to the about data
 */
interface AboutDataSource : Presenter<AboutView> {

    /**
     * Social links may be absent, so callers must handle null.
     */
    fun getSocial() : Social?

    fun getWebsite() : String

    /**
     * Terms and privacy URLs may be null, unlike the website and about text.
     */
    fun getTermsUrl() : String?

    fun getPrivacyPolicyUrl() : String?

    fun getAboutText(): String
}
