/*
 * Declares what a browse screen presenter must provide: it is bound to a BrowseView through
 * Presenter and also receives session events as a SessionListener. Slow work, such as loading
 * countries or plans, checking the subscription, searching and playing content, is exposed as
 * suspend functions that report results through callbacks instead of return values. Session,
 * profile and subscriber state is read through plain getters.
 */
package app.browse

import app.deeplink.ContentActionType
import app.deeplink.filter.ContentFilter
import app.deeplink.listener.SessionListener
import app.ui.common.Outcome
import com.api.model.Country
import com.api.model.LookUpType
import com.api.model.Success
import com.api.model.config.Menu
import com.api.model.content.Content
import com.api.model.plan.Plan
import com.api.model.subscriber.Profile
import com.api.model.subscriber.Subscriber
import app.sdk.network.ApiError
import ui.mvp.Presenter

interface BrowsePresenter :
        Presenter<BrowseView>,
        SessionListener {
    /**
     * The callback itself suspends, and its list parameter is nullable, so implementations may
     * pass null instead of a list.
     */
    suspend fun loadCountries(onCountries: suspend (List<Country>?) -> Unit)
    fun selectProfile(profile: Profile, pin: String?)
    fun getSessionId(): String
    fun getProfiles(): List<Profile>?
    fun getActiveProfile(): Profile
    fun isKidsMode(): Boolean
    fun getRetryCount(): Int
    fun stopPlayback()
    fun getSubscriber():Subscriber?
    fun isOffline(): Boolean
    fun getState():Outcome
    fun refresh()
    fun logout()
    suspend fun checkSubscription(onSuccess: ((Success) -> Unit), onFailure: ((ApiError) -> Unit))
    fun isSubscribed():Boolean
    suspend fun playContent(content: Content, source: String, categoryName: String?, origin: ContentActionType)
    suspend fun searchContent(query: String?, filter: ContentFilter, ordering:Map<String, String>?, onContent: ((Content) -> Unit), onError: ((ApiError) -> Unit))
    fun getSubscriberData(): List<Menu>?
    fun getToken():String
    fun clearSession()
    fun trackLookUp(type: LookUpType, id: String, typeLiveTv: Boolean)
    /**
     * Unlike searchContent and checkSubscription, both callbacks here suspend, so they can call
     * other suspend functions directly.
     */
    suspend fun loadPlans(slug: Map<String, String>?, ids: ArrayList<String>?, onPlans: suspend (List<Plan>?) -> Unit, onError: suspend (ApiError) -> Unit)
    /**
     * This is not a suspend function, so the result comes only through onSuccess with a String or
     * onFailure with an ApiError.
     */
    fun requestStream(
            qos: String?,
            removeAds: String?,
            id: String?,
            contentId: String?,
            onSuccess: ((String) -> Unit),
            onFailure: ((ApiError) -> Unit)
    )
}
