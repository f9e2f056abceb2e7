/*
 * Declares the presenter contract for a ContentView, joining synchronous session getters with
 * suspend and plain calls for subscribers, profiles, genres, content pages, tags and playback.
 * Fetches of subscriber, profile, genre and detail data hand their results to onSuccess and
 * onError callbacks. Content pages, tag contents, rails and playback requests take no callbacks
 * and return nothing, so their outcome never reaches the caller directly.
 */
package app.content.presenter

import androidx.lifecycle.LiveData
import app.deeplink.ContentActionType
import app.deeplink.filter.ContentFilter
import app.sdk.network.ApiError
import app.ui.common.Outcome
import ui.mvp.Presenter
import com.api.model.AvailabilityData
import com.api.model.FireContent
import com.api.model.Success
import com.api.model.config.LiveChanelGenre
import com.api.model.config.LiveChannelGenreResponse
import com.api.model.config.MovieGenre
import com.api.model.config.Screen
import com.api.model.config.TVShowGenre
import com.api.model.content.Content
import com.api.model.content.Tag
import com.api.model.deckingconfig.Screens
import com.api.model.subscriber.Profile
import com.api.model.subscriber.Subscriber

interface ContentPresenter : Presenter<ContentView> {

    fun getPageSize(): Int

    fun getProfile(): Profile

    fun getDecks(): List<Screens>?

    fun getScreens(): List<Screen>?

    fun getLanguage(): String

    fun getToken(): String

    fun isSignedIn(): Boolean

    fun isKidsMode(): Boolean

    fun getSubscriber(): Subscriber?

    suspend fun fetchSubscriber(
        onSuccess: (subscriber: Success) -> Unit,
        onError: (error: ApiError) -> Unit
    )

    /**
     * Not suspending, unlike most fetches here; screenId may be null and params is a mutable map
     * whose values may be null.
     */
    fun fetchRailContents(screenId: String?, position: Int, params: MutableMap<String, Any?>)

    suspend fun fetchProfileDetails(
        id: String,
        onSuccess: (data: Success) -> Unit,
        onError: (error: ApiError) -> Unit
    )

    suspend fun setParentalLock(pIn: String, latLock: Boolean?)

    /**
     * Unlike ProfilePresenter's version, id may be null and a ContentFilter is required.
     */
    suspend fun fetchContentDetails(
        id: String?,
        filter: ContentFilter,
        additional: Map<String, String>?,
        onSuccess: (details: Content) -> Unit,
        onError: (error: ApiError) -> Unit
    )

    suspend fun deleteProfile(id: String)

    suspend fun fetchMovieGenres(
        onSuccess: (details: LiveChannelGenreResponse<MovieGenre>) -> Unit,
        onError: (error: ApiError) -> Unit
    )

    /**
     * Callers that omit deleteId pass 0.
     */
    suspend fun updateAvailability(profiles: AvailabilityData?, deleteId: Int = 0)

    suspend fun fetchTvShowGenres(
        onSuccess: (details: LiveChannelGenreResponse<TVShowGenre>) -> Unit,
        onError: (error: ApiError) -> Unit
    )

    fun login(
        email: String?,
        password: String?,
        deviceUniqueId: String?,
        fcmToken: String?,
        onSuccess: (details: String) -> Unit,
        onError: (error: ApiError) -> Unit
    )

    suspend fun fetchLiveGenres(
        onSuccess: (details: LiveChannelGenreResponse<LiveChanelGenre>) -> Unit,
        onError: (error: ApiError) -> Unit
    )

    fun logout()

    /**
     * Unlike the other fetches, takes only a success callback, which receives a Boolean.
     */
    suspend fun checkSubscription(
        userId: String,
        streamId: String,
        profileId: String,
        onSuccess: (details: Boolean) -> Unit
    )

    suspend fun saveRecentContents(page: Int, cacheContents: List<FireContent>)

    suspend fun fetchContentPage(
        page: Int,
        additional: Map<String, String>?,
        forceReload: Boolean
    )

    /**
     * The LiveData may be null, so callers must check before observing; each value pairs an Int
     * with a FireContent list.
     */
    fun getPagedContents(page: Int): LiveData<Pair<Int, List<FireContent>>>?

    fun saveContent(action: FireContent)

    suspend fun fetchTagContents(
        tag: Tag,
        filters: HashMap<String, String>,
        title: String
    )

    fun removeContent(action: FireContent)

    /**
     * The actionType has the same type that ContentView.showStream receives, and StreamTask passes
     * such a value to it.
     */
    suspend fun requestPlayback(
        id: String,
        source: String,
        additional: String?,
        actionType : ContentActionType
    )

    fun getContentRepository(): Outcome
}
