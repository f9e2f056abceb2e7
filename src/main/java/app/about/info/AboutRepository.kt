package app.about.info

import com.api.model.config.Social
import ui.mvp.Cancellable

/**
 * Interface which represents the contract for the about repository used by the about presenter to access the about data
 */
internal interface AboutRepository : Cancellable<AboutDataSource> {
    /**
     * Mirrors the data source, so the presenter can pass each getter straight through.
     */
    fun getSocial(): Social?

    fun getWebsite() : String

    /**
     * May return null when no URL has been stored.
     */
    fun getTermsUrl(): String?

    fun getPrivacyPolicyUrl(): String?

    fun getAboutText(): String
}
