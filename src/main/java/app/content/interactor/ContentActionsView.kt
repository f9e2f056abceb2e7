/*
 * Declares the operations exposed to the listing screen, typed against ListingView through
 * Presenter. They cover content details and pages, genre and section listings, streams, EPG data,
 * login, OTP and session refresh, subscriptions, watchlist, playback tracking and language
 * settings. Like ContentActionsPresenter, most request methods are suspend functions that report
 * through onSuccess and onError callbacks, though several differ from it in name or result type.
 */
package app.content.interactor

import app.deeplink.filter.ContentFilter
import app.cyneren.response.EpgResponse
import app.sdk.network.ApiError
import com.api.model.Stream
import com.api.model.Success
import com.api.model.config.LiveChanelGenre
import com.api.model.config.LiveChannelGenreResponse
import com.api.model.content.Content
import com.api.model.content.genre.ContentList
import com.api.model.subscriber.Subscriber
import ui.mvp.Presenter

interface ContentActionsView : Presenter<ListingView> {
    fun getAccessToken(): String?
    suspend fun verifyOtp(mobile: String, otp: String, countryCode: String?)
    suspend fun loadContentDetails(id: String?, filter: ContentFilter, pinCode: Map<String, String>?, onSuccess: (Content) -> Unit,
                           onError: (ApiError) -> Unit)
    suspend fun fetchContentDetail(id: String?, type: String, requiredAction: Map<String, String>?,
                                   onSuccess: (Content) -> Unit,
                                   onError: (ApiError) -> Unit)
    suspend fun loadGenreContent(genreId: String?, onSuccess: (ContentList) -> Unit,
                         onError: (ApiError) -> Unit, pageNumber: Int = 0)

    /**
     * Unlike its neighbours, onError comes before onSuccess here, so positional callers must keep
     * that order, and page defaults to 0.
     */
    suspend fun loadContentPage(sectionId: String?, onError: (ApiError) -> Unit,
                                onSuccess: (ContentList) -> Unit, page: Int = 0)
    fun getUserId(): String
    fun addToWatchlist(content: Content)
    fun trackPlayback(content: Content, messageType: Long, sessionId: String, reason: String?)
    suspend fun fetchStreamUrl(contentId: String, type: String, provider: String?,
                       onSuccess: (Stream) -> Unit, onError: (ApiError) -> Unit)
    /**
     * The caller supplies triesCount, together with an optional error map.
     */
    suspend fun refreshSession(triesCount: Int, error: Map<String, String>?)
    fun loginWithCredentials(mobile: String?, password: String?, countryCode: String?,
                             siteId: String?, onSuccess: (String?) -> Unit, onError: (ApiError) -> Unit)
    fun getLanguageCode(): String
    suspend fun cancelSubscription(subscriptionId: String, onSuccess: (Success) -> Unit,
                           onError: (ApiError) -> Unit)
    fun setPreferredLanguage(language: String, language1: String?)
    fun getSubscriber(): Subscriber?
    suspend fun fetchContentByIds(contentType: String, type: String, idsFormatted: List<String>, onSuccess: (EpgResponse) -> Unit,
                          onError: (ApiError) -> Unit)
    suspend fun uploadMetadata(title: String?, description: String?, imageUrl: String?,
                       videoUrl: String?, onSuccess: (String?) -> Unit,
                       onError: (ApiError) -> Unit)
    /**
     * Takes only an error callback, so no success result is part of the signature.
     */
    suspend fun fetchChannelEpg(channelId: String?, onError: (ApiError) -> Unit)
    fun setAutoPlay(autoPlay: Boolean)
    suspend fun fetchGenres(onSuccess: (LiveChannelGenreResponse<LiveChanelGenre>) -> Unit, onError: (ApiError) -> Unit)
    suspend fun fetchProfile(id: String, onSuccess: (Success) -> Unit, onError: (ApiError) -> Unit)
}
