/*
 * Declares a callback-based presenter contract, a Cancellable typed on ContentPresenter, covering
 * plans, subscribers, profiles and their settings, genres, availability, stream urls, login,
 * recent, tag and paged content. Every fetch method takes at least an onSuccess callback, and most
 * also take onError. Several members repeat ContentPresenter's getters and fetches under the same
 * names. Many signatures carry JvmSuppressWildcards, which keeps the Java signatures exact, such
 * as List<Plan> rather than List<? extends Plan>.
 */
package app.content.presenter

import androidx.lifecycle.LiveData
import app.sdk.network.ApiError
import app.ui.common.Outcome
import ui.mvp.Cancellable
import com.api.model.AvailabilityData
import com.api.model.FireContent
import com.api.model.Stream
import com.api.model.Success
import com.api.model.config.LiveChanelGenre
import com.api.model.config.LiveChannelGenreResponse
import com.api.model.config.MovieGenre
import com.api.model.config.Screen
import com.api.model.config.TVShowGenre
import com.api.model.content.Content
import com.api.model.deckingconfig.Screens
import com.api.model.plan.Plan
import com.api.model.subscriber.Profile
import com.api.model.subscriber.Subscriber

interface ProfilePresenter : Cancellable<ContentPresenter> {

    fun getPageSize(): Int

    fun getProfile(): Profile

    fun getDecks(): List<Screens>?

    fun getScreens(): List<Screen>?

    fun getToken(): String

    fun isSignedIn(): Boolean

    /**
     * Both callbacks are suspend lambdas, so they may call suspend functions; the plan list passed
     * to onSuccess may be null.
     */
    suspend fun fetchPlans(
        page: Int,
        additional: Map<String, String>?,
        onSuccess: suspend (response: List<@JvmSuppressWildcards Plan>?) -> Unit,
        onError: suspend (error: ApiError) -> Unit,
        statusCode: Int
    )

    suspend fun fetchSubscriber(
        onSuccess: (subscriber: Success) -> @JvmSuppressWildcards Unit,
        onError: (error: ApiError) -> @JvmSuppressWildcards Unit
    )

    suspend fun fetchProfileList(
        subscriberId: String,
        onSuccess: (profiles: Success) -> Unit,
        onError: (error: ApiError) -> Unit
    )

    /**
     * Not suspending, unlike fetchProfileList, and its success callback gets a Profile list
     * instead of a Success.
     */
    fun fetchProfiles(
        onSuccess: (response: List<@JvmSuppressWildcards Profile>) -> Unit,
        onError: (error: ApiError) -> Unit
    )

    /**
     * Takes only a success callback, which receives the image url string.
     */
    fun fetchProfileImage(id: String, onSuccess: (imageUrl: String) -> Unit)

    suspend fun updateProfileSettings(
        contentId: String,
        action: String,
        onSuccess: (data: Success) -> Unit,
        onError: (error: ApiError) -> Unit
    )

    suspend fun fetchProfileDetails(
        id: String,
        onSuccess: (data: Success) -> Unit,
        onError: (error: ApiError) -> Unit
    )

    /**
     * Here id must be non-null and no filter is taken, unlike the ContentPresenter version.
     */
    suspend fun fetchContentDetails(
        id: String,
        additional: Map<String, String>?,
        onSuccess: (content: Content) -> Unit,
        onError: (error: ApiError) -> Unit
    )

    suspend fun deleteProfile(id: String)

    suspend fun fetchMovieGenres(
        onSuccess: (details: LiveChannelGenreResponse<MovieGenre>) -> @JvmSuppressWildcards Unit,
        onError: (error: ApiError) -> @JvmSuppressWildcards Unit
    )

    suspend fun fetchLiveGenres(
        onSuccess: (details: LiveChannelGenreResponse<LiveChanelGenre>) -> Unit,
        onError: (error: ApiError) -> Unit
    )

    /**
     * Callbacks are suspend lambdas, as in fetchPlans; the success list holds AvailabilityData,
     * the type ContentView.showAvailability takes.
     */
    suspend fun fetchAvailability(
        profiles: AvailabilityData?,
        onSuccess: suspend (response: List<@JvmSuppressWildcards AvailabilityData>) -> Unit,
        onError: suspend (error: ApiError) -> Unit
    )

    suspend fun fetchTvShowGenres(
        onSuccess: (details: LiveChannelGenreResponse<TVShowGenre>) -> @JvmSuppressWildcards Unit,
        onError: (error: ApiError) -> @JvmSuppressWildcards Unit
    )

    /**
     * Shares id, source and additional with ContentPresenter.requestPlayback but returns the
     * Stream through onSuccess.
     */
    suspend fun fetchStreamUrl(
        id: String,
        source: String,
        additional: String?,
        onSuccess: (stream: Stream) -> Unit,
        onError: (error: ApiError) -> Unit
    )

    fun login(
        email: String?,
        password: String?,
        deviceUniqueId: String?,
        fcmToken: String?,
        onSuccess: (data: String) -> Unit,
        onError: (error: ApiError) -> Unit
    )

    fun getLanguage(): String

    /**
     * Only a success callback, receiving a FireContent list.
     */
    suspend fun fetchRecentContents(
        page: Int,
        cacheContents: List<FireContent>,
        onSuccess: (response: List<@JvmSuppressWildcards FireContent>) -> Unit
    )

    fun saveContent(action: FireContent)

    /**
     * Returns only Content, while ContentPresenter.fetchTagContents also takes a Tag and title,
     * which ContentView.showTagContents shows.
     */
    suspend fun fetchTagList(
        id: String,
        filters: HashMap<String, String>,
        onSuccess: (data: List<@JvmSuppressWildcards Content>) -> @JvmSuppressWildcards Unit,
        onError: (error: ApiError) -> @JvmSuppressWildcards Unit
    )

    fun getContentRepository(): Outcome

    fun getPagedContents(page: Int): LiveData<Pair<Int, List<FireContent>>>?

    fun fetchContentPage(
        id: String?,
        page: Int,
        additional: MutableMap<String, Any?>,
        onSuccess: (page: Int, data: List<Content>) -> Unit,
        onError: (error: ApiError) -> Unit
    )

    fun getSubscriber(): Subscriber?

    fun isKidsMode(): Boolean
}
