/*
 * Declares the presenter contract that drives a ContentView. It loads single items, pages,
 * recommendations, availability and subscription status, starts playback for a given action type,
 * switches profiles and removes content. Most loading members are suspend functions and must be
 * called from a coroutine. It also exposes the same state getters that AccountPresenter offers.
 */
package app.content.flow

import androidx.lifecycle.LiveData
import app.sdk.network.ApiError
import app.deeplink.ContentActionType
import app.deeplink.filter.ContentFilter
import app.ui.common.Outcome
import ui.mvp.Presenter
import com.api.model.AvailabilityData
import com.api.model.FireContent
import com.api.model.Success
import com.api.model.content.Content
import com.api.model.subscriber.Profile
import com.api.model.subscriber.Subscriber

interface ContentPresenter : Presenter<ContentView> {
    suspend fun addContents(contents: List<FireContent>)

    /**
     * The id may be null, and the ContentFilter is passed in addition to the free-form options
     * map.
     */
    suspend fun loadContent(
        id: String?,
        filter: ContentFilter,
        options: Map<String, String>?,
        onSuccess: (Content) -> Unit,
        onError: (ApiError) -> Unit
    )

    /**
     * Takes no callbacks; ContentView.showStream accepts a Stream together with this same title
     * and action.
     */
    suspend fun startPlayback(
        id: String,
        title: String,
        url: String?,
        action: ContentActionType
    )

    fun openContent(content: FireContent)

    suspend fun fetchPage(page: Int, params:Map<String,String>?)

    suspend fun loadSubscription(
        onSuccess: (Success) -> Unit,
        onError: (ApiError) -> Unit
    )

    suspend fun checkAvailability(data: AvailabilityData?)

    suspend fun loadRecommendations(page: Int, params:HashMap<String,String>)

    suspend fun removeContent(id: String)
    fun switchProfile(profile: Profile, url:String?)
    fun getUiState(): Outcome

    fun getContentsLiveData(): LiveData<Pair<Int, List<FireContent>>>?

    fun getSectionId(): String
    fun getLanguage(): String

    fun isSubscribed(): Boolean
    fun getSubscriber(): Subscriber?
    fun searchContent(query:String?, genre:String?, sort:String?, language:String?, onSuccess:(String)->Unit, onError: (ApiError)-> Unit)

    fun refresh()
    /**
     * Options default to an empty map and priority to 0, so callers may pass only the event name.
     */
    fun trackEvent(event: String?, options: Map<String, String> = mapOf(), priority: Int = 0)
}
