/*
 * Declares the requests a presenter serves for its view: account, login, content, streams,
 * seasons, plans, playback reporting, list info and genres. Most are suspend functions that report
 * through onSuccess or onError callbacks instead of a return value, with ApiError carrying
 * failures. A few, such as getPlaybackToken, getDeviceId, getRegionCode and getSubscriber, return
 * values directly.
 */
package app.content.interactor

import app.sdk.network.ApiError
import com.api.model.Season
import com.api.model.Stream
import com.api.model.Success
import com.api.model.content.Content
import com.api.model.content.genre.ContentList
import com.api.model.plan.Plan
import com.api.model.subscriber.Subscriber
import com.melvebex.vlive.android.ui.main.details.model.ListInfo
import com.api.model.config.LiveChanelGenre
import com.api.model.config.LiveChannelGenreResponse
import ui.mvp.Cancellable

interface ContentActionsPresenter : Cancellable<ContentActionsView> {
    suspend fun fetchAccount(id: String, onSuccess: (Success) -> Unit, onError: (ApiError) -> Unit)
    fun getPlaybackToken(): String?
    fun submitLogin(mobile: String?, password: String?, countryCode: String?, siteId: String?,
                    onSuccess: (String?) -> Unit, onError: (ApiError) -> Unit)
    suspend fun fetchContentItem(id: String, type: String, pinCode: Map<String, String>?,
                       onSuccess: (Content) -> Unit, onError: (ApiError) -> Unit)
    suspend fun fetchContentByQuery(query: String, pinCode: Map<String, String>?, onSuccess: (Content) -> Unit,
                            onError: (ApiError) -> Unit)
    /**
     * pageNumber defaults to 0 and comes after both callbacks, so the callbacks cannot be passed
     * as a trailing lambda.
     */
    suspend fun loadGenreContent(genreId: String, onSuccess: (ContentList) -> Unit,
                         onError: (ApiError) -> Unit, pageNumber: Int = 0)
    fun setAutoPlay(autoPlay: Boolean)
    fun getDeviceId(): String
    fun recordPlayback(content: Content, messageType: Long, sessionId: String, reason: String?)
    suspend fun fetchStreamUrl(contentId: String, type: String, provider: String?,
                       onSuccess: (Stream) -> Unit, onError: (ApiError) -> Unit)
    /**
     * Unlike the other fetches this is not a suspend function, and its result maps each Season to
     * its Content list.
     */
    fun loadSeasons(programId: String, onSuccess: (Map<Season, List<Content>>) -> Unit,
                    onError: (ApiError) -> Unit, requiredAction: String?)
    fun getRegionCode(): String
    /**
     * The Long result arrives through onSuccess only, because the signature offers no error
     * callback.
     */
    fun fetchWatchProgress(content: Content, onSuccess: (Long) -> Unit)
    suspend fun cancelSubscription(subscriptionId: String, onSuccess: (Success) -> Unit,
                           onError: (ApiError) -> Unit)
    /**
     * Both callbacks are suspend lambdas, so handlers may call other suspend functions, and
     * requiredAction is an Int here.
     */
    suspend fun fetchPlans(requiredAction: Int, pinCode: Map<String, String>?,
                   onSuccess: suspend (List<Plan>) -> Unit, onError: suspend (ApiError) -> Unit)
    fun getSubscriber(): Subscriber?
    suspend fun fetchContentIds(contentType: String, type: String, idsFormatted: List<String>,
                        onSuccess: (String?) -> Unit,
                        onError: (ApiError) -> Unit)
    suspend fun uploadMetadata(title: String?, description: String?, imageUrl: String?,
                       videoUrl: String?, onSuccess: (String?) -> Unit,
                       onError: (ApiError) -> Unit)
    suspend fun loadListInfo(partnerId: String, conversationId: String, onSuccess: (ListInfo) -> Unit,
                     onError: (ApiError) -> Unit, pageNumber: String?)
    suspend fun fetchGenres(onSuccess: (LiveChannelGenreResponse<LiveChanelGenre>) -> Unit, onError: (ApiError) -> Unit)
}
