/*
 * Gives the details, player and plan screens one entry point to several repositories, the local
 * database and preferences. Most calls hand their callbacks straight to a repository, while some
 * reshape the result: a page becomes a ListInfo, seasons are listed before their episodes are
 * loaded, plans are checked against availability, and channel genres are turned from a
 * NetworkResponse into callbacks. The only state of its own is a coroutine scope, which
 * loadSeasons uses and cancel stops.
 */
package app.content.interactor

import app.content2.FireContentLoader as FirebaseContentRepository
import app.content2.WatchProgressListener
import app.content.util.AppUtils
import app.details.tabs.ContentSection
import app.sdk.network.ApiError
import app.network.calls.ApiRepository
import app.network.calls.AvailabilityRepository
import app.network.calls.RemoteRepository as ContentRepository
import app.network.calls.RepositoryRetrofitCall as DrmApiCallback
import app.network.calls.EnqueueCallbackLambda
import app.network.calls.SubscriptionRepository
import app.network.calls.SuccessValueHandler
import app.network.response.NetworkResponse
import com.api.db.AppDatabase
import com.api.db.PrefManager
import com.api.model.Choice
import com.api.model.Season
import com.api.model.Stream
import com.api.model.Success
import com.api.model.config.LiveChanelGenre
import com.api.model.config.LiveChannelGenreResponse
import com.api.model.content.Content
import com.api.model.content.ObjectType
import com.api.model.content.genre.ContentList
import com.api.model.plan.Plan
import com.api.model.subscriber.Subscriber
import com.melvebex.vlive.android.ui.main.details.model.ListInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import ui.mvp.BaseCancellable
import javax.inject.Inject

class ContentInteractor @Inject constructor(
    internal val contentApi: ContentRepository,
    internal val prefManager: PrefManager,
    private val firebaseContract: FirebaseContentRepository,
    private val drmApi: ApiRepository,
    private var appDatabase: AppDatabase,
    private val subscriptionApi: SubscriptionRepository,
    private val availabilityApi: AvailabilityRepository
) : BaseCancellable<ContentActionsView>(), ContentActionsPresenter {
    /**
     * Parent of every coroutine loadSeasons starts; cancel() stops those children, not this Job,
     * so the scope still works afterwards.
     */
    private val coroutineJob = Job()
    /**
     * Season and episode loading runs on the IO dispatcher, so the success and error callbacks are
     * called from background threads.
     */
    private val coroutineScope =
        CoroutineScope(Dispatchers.IO + coroutineJob)

    override suspend fun fetchAccount(
        userId: String,
        onSuccess: (Success) -> Unit,
        onError: (ApiError) -> Unit
    ) {
        contentApi.fetchSuccessById(userId, onSuccess, onError)
    }


    override suspend fun loadListInfo(
        objectId: String,
        pageUrl: String,
        onSuccess: (ListInfo) -> Unit,
        onError: (ApiError) -> Unit,
        language: String?
    ) {
        // The page result is wrapped as a RELATED section for objectId, starting at index 0,
        // carrying the fetched items and total count; every other ListInfo field is null or false.
        contentApi.fetchPageContent(objectId, pageUrl, { data ->
            val listInfo = ListInfo(ContentSection.RELATED,
                objectId,
                0,
                data.data,
                null,
                null,
                null,
                null,
                data.totalcount,
                null,
                false,
                null)
            onSuccess(listInfo)
        }, {
            onError(it)
        })
    }

    override suspend fun fetchStreamUrl(
        contentId: String,
        streamType: String,
        quality: String?,
        onSuccess: (Stream) -> Unit,
        onError: (ApiError) -> Unit
    ) {
        contentApi.fetchStream(contentId, streamType, quality, onSuccess, onError)
    }

    override suspend fun fetchContentIds(
        channelId: String,
        date: String,
        ids: List<String>,
        onSuccess: (String?) -> Unit,
        onError: (ApiError) -> Unit
    ) {
        contentApi.fetchEpgSchedule(channelId, date, ids, onSuccess, onError)
    }

    override suspend fun fetchContentItem(
        url: String,
        language: String,
        params: Map<String, String>?,
        onSuccess: (Content) -> Unit,
        onError: ((ApiError) -> Unit)
    ) {
        contentApi.fetchUrlContentWithLanguage(url, params, onSuccess, onError, language)
    }

    override suspend fun fetchContentByQuery(
        query: String,
        params: Map<String, String>?,
        onSuccess: (Content) -> Unit,
        onError: ((ApiError) -> Unit)
    ) {
        // Uses the same repository call as fetchContentItem but passes no language, so the query
        // string goes where a URL would.
        contentApi.fetchUrlContentWithLanguage(query, params, onSuccess, onError)
    }


    override fun loadSeasons(
        seriesId: String,
        success: (Map<Season, List<Content>>) -> Unit,
        error: (ApiError) -> Unit,
        tag: String?
    ) {
        coroutineScope.launch {
            // Kept as a var because the repository callback replaces it with the mapped seasons.
            var seasons: MutableList<Season> = mutableListOf()
            // The query asks for SEASON objects of this series, for example objecttype=SEASON,
            // seriesid=<seriesId>, pagesize=<defaultPageSize>.
            val query = HashMap<String, String>().apply {
                put("objecttype", ObjectType.SEASON.name)
                put("seriesid", seriesId)
                // With no appConfig the page size is left out.
                prefManager.appConfig?.defaultPageSize?.let { put("pagesize", it.toString()) }
            }
            // An error from the season query reaches error(); success is only called later, by
            // SeasonContentLoader, with a map from each season to its episodes.
            contentApi.fetchContentMap(query, { contents ->
                seasons = contents.map {
                    // A season without seasonNum or episodeCount throws a NullPointerException
                    // inside this callback, so no result is delivered.
                    Season(it.title, it.seasonNum!!, false, it.episodeCount!!)
                }.toMutableList()
                // load the episodes of every season on a new coroutine
                coroutineScope.launch { with(SeasonContentLoader(seasons, this@ContentInteractor, seriesId, success)) { load() } }
            }, { error(it) })
        }
    }

    override fun recordPlayback(
        content: Content,
        watchedDuration: Long,
        status: String,
        nextEpisodeId: String?
    ) {
        // Progress is written only for a logged-in user whose content has a database reference;
        // otherwise the call does nothing.
        if (firebaseContract.appDatabase.isLoggedIn()) {
            val reference = firebaseContract.contentItemReference(content)
            if (reference != null) {
                // Reads the node once; the listener gets the content, the watched duration, the
                // status, the next episode id and the same reference.
                reference.addListenerForSingleValueEvent(
                    WatchProgressListener(
                        content,
                        watchedDuration,
                        status,
                        firebaseContract,
                        nextEpisodeId,
                        reference
                    )
                )
            }
        }
    }

    override fun fetchWatchProgress(content: Content, success: (Long) -> Unit) {
        firebaseContract.fetchWatchedDuration(content, success)
    }

    override fun getPlaybackToken(): String? = appDatabase.getSubscriberId()

    override fun getDeviceId(): String = prefManager.countryCode

    override fun cancel() {
        // Cancelling only the children keeps coroutineJob active, so a later loadSeasons call can
        // launch again.
        coroutineScope.coroutineContext[Job]?.children?.forEach { i -> i.cancel() }
    }

    override fun submitLogin(
        username: String?,
        password: String?,
        deviceId: String?,
        otp: String?,
        onSuccess: ((username: String?) -> Unit),
        onError: ((ApiError) -> Unit)
    ) {
        // The fifth argument is always Choice.NO.name; all the other values and both callbacks
        // pass through as given.
        drmApi.submitRequest(
            username,
            password,
            deviceId,
            otp,
            Choice.NO.name,
            onSuccess,
            onError
        )
    }

    /**
     * Throws a NullPointerException when no subscriber is stored or the subscriber has no country.
     */
    override fun getRegionCode(): String = appDatabase.getSubscriber()?.subscribercountry!!

    override fun setAutoPlay(isAuto: Boolean) {
        prefManager.isWatchCompletely = isAuto
    }

    override suspend fun loadGenreContent(
        genreId: String,
        onSuccess: (ContentList) -> Unit,
        onError: (ApiError) -> Unit,
        page: Int
    ) {
        contentApi.fetchGenreContent(genreId, onSuccess, onError, page)
    }

    override fun getSubscriber(): Subscriber? {
        return appDatabase.getSubscriber()
    }

    override suspend fun fetchPlans(
        page: Int,
        filters: Map<String, String>?,
        onSuccess: suspend (List<Plan>) -> Unit,
        onError: suspend (ApiError) -> Unit
    ) {
        // The page size is null when appConfig is missing. Both outcomes go to loadWithFallback; a
        // failed plan fetch drops its error and sends null plans.
        subscriptionApi.fetchPlans(page,
            prefManager.appConfig?.defaultPageSize,
            filters, {
                loadWithFallback(it, onSuccess, onError)
            }, {
                loadWithFallback(null, onSuccess, onError)
            })
    }

    /**
     * Availability is searched with a null first argument and its page result is ignored, so only
     * whether the search succeeds decides the branch. For example, null plans and a failed search
     * call onError with the search error, while plans [a, b] with a failed search still call
     * onSuccess([a, b]).
     */
    private suspend fun loadWithFallback(
        it: List<Plan>?,
        onSuccess: suspend (List<Plan>) -> Unit,
        onError: suspend (ApiError) -> Unit
    ) {
        // On availability success the plans go through (an empty list when none were fetched);
        // on failure fetched plans still go through, and the error only when there are none.
        availabilityApi.searchAvailability(null, onPage = { _ ->
            onSuccess(it.orEmpty())
        }, onError = { error ->
            if (it != null) onSuccess(it) else onError(error)
        })
    }

    override suspend fun cancelSubscription(
        deviceId: String,
        onSuccess: (success: Success) -> Unit,
        onError: (ApiError) -> Unit
    ) {
        contentApi.fetchSuccessWithDevice(deviceId, { success ->
            onSuccess(success)
        }, { error ->
            onError(error)
        })
    }

    override suspend fun uploadMetadata(
        contentId: String?,
        userId: String?,
        sessionId: String?,
        token: String?,
        onSuccess: (String?) -> Unit,
        onError: (ApiError) -> Unit
    ) {
        // The token request always asks for online playback.
        val offline = Choice.NO.name
        // Only token, userId and sessionId are checked; a null contentId or a null secLevel in
        // preferences throws at the forced unwraps below.
        if (AppUtils.isNotNull(token) && AppUtils.isNotNull(userId) && AppUtils.isNotNull(sessionId)) {
            val apiCall = drmApi.service.run {
                requestDrmToken(
                    contentId!!,
                    token!!,
                    userId!!,
                    sessionId!!,
                    drmApi.prefManager.secLevel!!,
                    offline
                )
            }
            // The call is queued with a success handler that gives onSuccess the value, no handler
            // in the third slot, and an error handler wrapping onError, together with a
            // RepositoryRetrofitCall that holds drmApi.
            AppUtils.requestWithDefaults(
                apiCall,
                SuccessValueHandler(onSuccess),
                null,
                EnqueueCallbackLambda(onError),
                DrmApiCallback(drmApi)
            )

        } else {
            // A missing token, user or session is reported as code 0 and no request is made.
            onError(ApiError(0, "Parameter is missing"))
        }
    }

    override suspend fun fetchGenres(
        onSuccess: (LiveChannelGenreResponse<LiveChanelGenre>) -> Unit,
        onError: (ApiError) -> Unit
    ) {
        // fetchChannels returns a NetworkResponse whose four cases are turned into callbacks
        // below, so exactly one of onSuccess or onError runs.
        val apiCall = contentApi.fetchChannels()
        when (apiCall) {
            is NetworkResponse.Success -> {
                onSuccess(apiCall.body)
            }
            is NetworkResponse.Failed -> {
                // A failed response passes on its decoded error body; if that body is null, this
                // line throws.
                onError(apiCall.body!!)
            }
            is NetworkResponse.NetworkError -> {
                val error = apiCall.exception.message
                // Network and unknown errors both become code 0, with the exception message or a
                // retry text when there is no message.
                onError(ApiError(0, error ?: "Please try again.."))
            }

            is NetworkResponse.UnknownError -> {
                val error = apiCall.throwable?.message
                onError(ApiError(0, error ?: "Please try again.."))
            }

        }

    }

}
