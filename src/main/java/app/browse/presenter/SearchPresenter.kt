/*
 * Declares what the search screen's presenter offers its SearchView: subscriber and query state,
 * searches and saved searches, content detail, playback requests, profile selection, paging,
 * session refresh and analytics logging. Many methods mirror SearchInteractor, while
 * requestPlayback, selectProfile, applyAvailability, loadPage and refresh take no callbacks and
 * return nothing to the caller.
 */
package app.browse.presenter

import androidx.lifecycle.LiveData
import app.deeplink.ContentActionType
import app.deeplink.filter.ContentFilter
import app.ui.common.Outcome
import com.api.model.AvailabilityData
import com.api.model.Search
import com.api.model.Success
import com.api.model.content.Content
import com.api.model.subscriber.Profile
import com.api.model.subscriber.Subscriber
import app.sdk.network.ApiError
import ui.mvp.Presenter

interface SearchPresenter : Presenter<SearchView> {

    fun getSubscriber(): Subscriber?

    fun getNavigator(): Outcome

    fun isSubscribed(): Boolean

    fun isLoading(): Boolean

    fun getQuery(): String

    fun searchContent(query: String, ord: String?, pg: String?): List<Content>

    fun applySearch(search: Search)

    fun observeSearch(s: String): LiveData<List<Search>>

    fun logEvent(pageName: String?, event: Map<String, String>, level: Int, timeStamp: String?)

    fun trackEvent(type: String, action: String?, label: String?)

    /**
     * Unlike SearchInteractor.loadContentDetail, the id and both callback arguments are nullable
     * here, so callers must handle null content and null errors.
     */
    suspend fun fetchContentDetail(
        id: String?, filter: ContentFilter, params: Map<String, String>?,
        callback: (Content?) -> Unit, error: (ApiError?) -> Unit
    )


    fun saveSetting(key: String, value: String)

    suspend fun refreshSession(result: (Success) -> Unit, error: (ApiError) -> Unit)

    /**
     * Has no callback parameters, so no result is returned to the caller directly.
     */
    suspend fun requestPlayback(streamType: String, contentType: String, id: String?, action: ContentActionType)

    fun selectProfile(profile: Profile, code: String?)

    fun fetchSearchResults(
        query: String?, category: String?, sortBy: String?, page: String?,
        result: (String) -> Unit, error: (ApiError) -> Unit
    )

    suspend fun resetPassword(email: String)

    suspend fun applyAvailability(data: AvailabilityData?)

    suspend fun loadPage(index: Int, sort: Map<String, String>?)

    fun refresh()
}
