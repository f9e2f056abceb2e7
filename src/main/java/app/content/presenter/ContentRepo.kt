/*
 * Serves as the presenter's data layer. Most overrides forward to one of the injected network
 * handlers, the Firebase content store, the preference manager or the local database, and return
 * results through success and error callbacks rather than return values. The genre fetches turn
 * each NetworkResponse case into either the success callback or an ApiError with code 0. Plan
 * fetching chains two calls: the plans pass through the availability search before the caller
 * hears back. The only shared state is pendingCall, which fetchContentPage sets and cancel uses.
 */
package app.content.presenter

import android.content.Context
import app.content2.FireContentLoader as FirebaseContentRepository
import retrofit2.Call
import app.sdk.network.ApiError
import com.app.network.calls.AppServices as AccountRepository
import app.network.calls.ApiRepository
import app.network.calls.AvailabilityRepository
import app.network.calls.RemoteRepository as ContentRepository
import app.network.calls.PaymentRepository
import app.network.calls.ProfileRepository
import app.network.calls.SubscriptionRepository
import app.network.response.NetworkResponse
import app.ui.common.Outcome
import com.api.db.AppDatabase
import com.api.db.PrefManager
import com.api.model.AvailabilityData
import com.api.model.Choice
import com.api.model.FireContent
import com.api.model.Stream
import com.api.model.Success
import com.api.model.config.LiveChanelGenre
import com.api.model.config.LiveChannelGenreResponse
import com.api.model.config.MovieGenre
import com.api.model.config.TVShowGenre
import com.api.model.content.Content
import com.api.model.content.ObjectType
import com.api.model.content.genre.ContentList
import com.api.model.deckingconfig.Screens
import com.api.model.plan.Plan
import com.api.model.plan.PlanCategory
import com.api.model.subscriber.Profile
import com.api.model.subscriber.Subscriber
import ui.mvp.BaseCancellable
import javax.inject.Inject

/**
 * paymentApiHandler and mContext are plain constructor parameters rather than properties, so
 * nothing in the class body can reach them.
 */
class ContentRepo @Inject constructor(
    private val contentApiHandler: ContentRepository,
    paymentApiHandler: PaymentRepository,
    private val prefManager: PrefManager,
    private val appDatabase: AppDatabase,
    private val firebaseContract: FirebaseContentRepository,
    private val availabilityApiHandler: AvailabilityRepository,
    private val subscriptionApiHandler: SubscriptionRepository,
    private val profileApiHandler: ProfileRepository,
    private val subscriberApiHandler: AccountRepository,
    private val drmApiHandler: ApiRepository,
    mContext: Context,
) : BaseCancellable<ContentPresenter>(), ProfilePresenter {

    /**
     * Holds only the Call from the most recent fetchContentPage, and cancel acts on that one; each
     * new page request overwrites it.
     */
    private var pendingCall: Call<*>? = null

    override suspend fun fetchSubscriber(success: (Success) -> Unit, error: (ApiError) -> Unit) {
        contentApiHandler.fetchSuccess(success, error)
    }

    override fun saveContent(fireContent: FireContent) {
        firebaseContract.observeContent(fireContent)
    }

    override suspend fun deleteProfile(
        profileId: String,
    ) {
        // profileId is used as the content URL, with objecttype set to the SERIES name. The
        // fetched content goes to firebaseContract.saveContent, and errors are dropped by the
        // empty lambda.
        contentApiHandler.fetchUrlContentWithLanguage(profileId,
            LinkedHashMap<String, String>().apply {
                this["objecttype"] = ObjectType.SERIES.name
            },
            {
                firebaseContract.saveContent(it)
            },
            {})
    }

    override suspend fun updateProfileSettings(
        field: String,
        value: String,
        success: (Success) -> Unit,
        error: (ApiError) -> Unit,
    ) {
        subscriberApiHandler.setPin(field, value, success, error)
    }

    override suspend fun fetchProfileDetails(profileId: String, success: (Success) -> Unit, error: (ApiError) -> Unit) {
        // checks the profile's PIN (no OTP with it)
        subscriberApiHandler.verifyPin(profileId, "", success, error)
    }

    override suspend fun fetchProfileList(otp: String, success: (Success) -> Unit, error: (ApiError) -> Unit) {
        // Passes otp to sendOtp together with both callbacks, unchanged.
        subscriberApiHandler.sendOtp(otp, success, error)
    }

    override fun getScreens() = prefManager.appConfig?.screens

    override fun getPagedContents(page: Int) = firebaseContract.observeContents(page)

    override fun fetchProfileImage(seriesId: String, success: (String) -> Unit) {
        // success fires only when fetchNextEpisode reports a non-null id, so a null id means no
        // callback at all. The second value is ignored.
        firebaseContract.fetchNextEpisode(seriesId) { id, _ ->
            if (id != null) success(id)
        }
    }

    /**
     * Decks come from deckingAppConfig only when the decking flag is exactly true. A missing
     * config or flag gives null, the same as false.
     */
    override fun getDecks(): MutableList<Screens>? = if (prefManager.appConfig?.featureEnabled?.isDeckingConfigEnabled == true) {
        prefManager.deckingAppConfig?.screens
    } else null

    override suspend fun fetchTvShowGenres(
        success: (LiveChannelGenreResponse<TVShowGenre>) -> Unit,
        error: (ApiError) -> Unit
    ) {
        // Builds an ordered query from the TVSHOW category and the current app language. Success
        // hands over the body and Failed hands over the server's ApiError body. Network and
        // unknown failures become an ApiError with code 0 and the exception message, or the fixed
        // fallback text when there is no message.
        when (val genre = contentApiHandler.apiService.getTvShowGenres(
            LinkedHashMap<String, String>().apply {
                this["objecttype"] = PlanCategory.TVSHOW.toString()
                this["displaylanguage"] = contentApiHandler.prefManager.appLanguage
            })) {
            is NetworkResponse.Success -> success(genre.body)
            is NetworkResponse.Failed -> error(genre.body!!)
            is NetworkResponse.NetworkError -> error(ApiError(0, genre.exception.message ?: "Please try again.."))
            is NetworkResponse.UnknownError -> error(ApiError(0, genre.throwable?.message ?: "Please try again.."))
        }
    }

    override suspend fun fetchMovieGenres(
        success: (LiveChannelGenreResponse<MovieGenre>) -> Unit,
        error: (ApiError) -> Unit
    ) {
        // Same response mapping as fetchTvShowGenres, with objecttype taken from the MOVIE
        // category.
        when (val genre = contentApiHandler.apiService.getMovieGenres(
            LinkedHashMap<String, String>().apply {
                this["objecttype"] = PlanCategory.MOVIE.toString()
                this["displaylanguage"] = contentApiHandler.prefManager.appLanguage
            })) {
            is NetworkResponse.Success -> success(genre.body)
            is NetworkResponse.Failed -> error(genre.body!!)
            is NetworkResponse.NetworkError -> error(ApiError(0, genre.exception.message ?: "Please try again.."))
            is NetworkResponse.UnknownError -> error(ApiError(0, genre.throwable?.message ?: "Please try again.."))
        }
    }

    override suspend fun fetchLiveGenres(
        success: (LiveChannelGenreResponse<LiveChanelGenre>) -> Unit,
        error: (ApiError) -> Unit,
    ) {
        // fetchChannels takes no query from here, but its four response cases are mapped the same
        // way as in the genre fetches above.
        when (val genre = contentApiHandler.fetchChannels()) {
            is NetworkResponse.Success -> success(genre.body)
            is NetworkResponse.Failed -> error(genre.body!!)
            is NetworkResponse.NetworkError -> error(ApiError(0, genre.exception.message ?: "Please try again.."))
            is NetworkResponse.UnknownError -> error(ApiError(0, genre.throwable?.message ?: "Please try again.."))
        }
    }

    /**
     * Falls back to 0 when appConfig or its page size is missing.
     */
    override fun getPageSize(): Int = prefManager.appConfig?.defaultPageSize ?: 0

    override fun getProfile(): Profile = appDatabase.getProfileById(
        appDatabase.getCurrentProfile()?.profileId!!
    )

    override fun getLanguage(): String = prefManager.languageCode

    override fun getToken(): String = prefManager.countryCode

    /**
     * True only when the firework flag is set; a missing config or flag counts as false.
     */
    override fun isKidsMode(): Boolean = prefManager.appConfig?.featureEnabled?.firework ?: false

    override suspend fun fetchStreamUrl(
        contentId: String,
        contentType: String,
        extra: String?,
        success: (Stream) -> Unit,
        error: (ApiError) -> Unit,
    ) {
        contentApiHandler.fetchStream(contentId, contentType, extra, success, error)
    }

    override fun login(
        liveToken: String?,
        mediaToken: String?,
        drmToken: String?,
        licenseUrl: String?,
        success: (String) -> Unit,
        error: (ApiError) -> Unit
    ) {
        // The four token and URL values go to submitRequest unchanged, with Choice.NO's name as
        // the fixed fifth argument.
        drmApiHandler.submitRequest(
            liveToken,
            mediaToken,
            drmToken,
            licenseUrl,
            Choice.NO.name,
            success,
            error
        )
    }

    override suspend fun fetchPlans(
        page: Int,
        search: Map<String, String>?,
        onSuccess: suspend (List<Plan>?) -> Unit,
        onError: suspend (ApiError) -> Unit,
        location: Int,
    ) {
        // The page size is read from appConfig and is null when no config is stored. On success
        // the plans go through fetchAvailableContent before the caller's onSuccess runs.
        subscriptionApiHandler.fetchPlans(
            page, prefManager.appConfig?.defaultPageSize,
            search,
            { plans ->
                fetchAvailableContent(plans, onSuccess, onError)
            },
            {
                // Error code 6066 is passed straight to the caller. Any other plan error still
                // runs the availability step with a null list, so the caller gets onSuccess(null) or, if
                // availability also fails, onError.
                when (it.code) {
                    6066 -> onError(it)

                    else -> fetchAvailableContent(null, onSuccess, onError)
                }
            }
        )
    }

    suspend fun fetchAvailableContent(
        list: List<Plan>?,
        onSuccess: suspend (List<Plan>?) -> Unit,
        onError: suspend (ApiError) -> Unit,
    ) {
        // Each plan's isAvailable comes from the availability entry with the same objectId. A plan
        // with no match, or a null result, counts as available. For example, with plans A and B
        // and a result that lists only A as unavailable, A becomes false and B true. If the search
        // fails, a non-empty list is still delivered through onSuccess with its flags unchanged;
        // only a null or empty list turns the failure into onError.
        availabilityApiHandler.searchAvailability(
            null,
            onPage = { availability ->
                list?.forEach { item ->
                    item.isAvailable =
                        availability?.find { it.objectId == item.objectId }?.isAvailable ?: true
                }
                onSuccess(list)
            },
            onError = {
                if (list.isNullOrEmpty()) onError(it) else onSuccess(list)
            }
        )
    }

    override suspend fun fetchAvailability(
        content: AvailabilityData?,
        success: suspend (List<AvailabilityData>) -> Unit,
        error: suspend (ApiError) -> Unit,
    ) {
        // Passes the AvailabilityData straight through; null is allowed, and fetchAvailableContent
        // sends null.
        availabilityApiHandler.searchAvailability(content, success, error)
    }

    override suspend fun fetchRecentContents(
        index: Int,
        list: List<FireContent>,
        success: (List<FireContent>) -> Unit,
    ) {
        // The whole list is handed to groupAndFetchFireContent, and this method offers the caller
        // no error callback.
        contentApiHandler.groupAndFetchFireContent(list, success)
    }

    override suspend fun fetchContentDetails(
        url: String,
        query: Map<String, String>?,
        success: (Content) -> Unit,
        error: (ApiError) -> Unit,
    ) {
        contentApiHandler.fetchUrlContentWithLanguage(url, query, success, error)
    }

    override suspend fun fetchTagList(
        tags: String,
        map: HashMap<String, String>,
        success: (List<Content>) -> Unit,
        error: (ApiError) -> Unit,
    ) {
        // A tags value containing CT- switches the query from category to tags filtering. For
        // example, "CT-12" removes category and sets tags to "CT-12". The caller's map is changed
        // in place.
        if (tags.contains("CT-")) {
            map.remove("category")
            map["tags"] = tags
        }
        // The second value from fetchContentPage is dropped, so only the content list reaches
        // success.
        contentApiHandler.fetchContentPage(map, { it, _ -> success(it) }, error)
    }

    override fun fetchContentPage(
        path: String?,
        page: Int,
        map: MutableMap<String, Any?>,
        success: (Int, List<Content>) -> Unit,
        error: (ApiError) -> Unit,
    ) {
        // Writes displaylanguage into the caller's map, replacing any value already there.
        map["displaylanguage"] = prefManager.appLanguage
        // The URL is built by plain string concatenation of the base URL, the endpoint and the
        // path. For example, "a/", "b/" and "c" give "a/b/c". A null part becomes the text "null"
        // inside the URL. success receives the requested page number back with the list.
        pendingCall = contentApiHandler.fetchContentByUrl(
            (prefManager.appConfig?.providerDetails?.baseUrls?.vCMS +
                    prefManager.appConfig?.providerDetails?.endPoint + path).toString(),
            map,
            { success(page, it) },
            error
        )
    }

    override fun cancel() {
        // Stops only the call stored by the last fetchContentPage; the other requests in this
        // class are not tracked.
        pendingCall?.cancel()
    }

    override fun isSignedIn(): Boolean = appDatabase.isLoggedIn()

    override fun getSubscriber(): Subscriber? = appDatabase.getSubscriber()

    /**
     * Returns Success2 when the current profile's kidsMode equals "ALL", ignoring case. No current
     * profile, or any other value, gives Failure.
     */
    override fun getContentRepository() = if (appDatabase.getCurrentProfile()?.kidsMode.equals(
            "ALL",
            true
        )
    ) Outcome.Success2
    else Outcome.Failure

    override fun fetchProfiles(
        success: (List<Profile>) -> Unit,
        error: (ApiError) -> Unit,
    ) {
        profileApiHandler.fetchProfileList(
            {
                // The fetched profiles are saved to the database in their original order, before
                // the reordering below.
                appDatabase.saveProfiles(it)
                // The cast treats the fetched list as mutable, and the reordering below changes
                // that same list.
                val profiles = it as MutableList<Profile>
                // The subscriber's own profile is moved to the front of the list
                val item = profiles.find { profile -> profile.profileId == appDatabase.getSubscriber()?.profileId }
                // Removing a null item changes nothing, so when no profile matches, the list keeps
                // the order it was fetched in.
                profiles.remove(item)
                item?.let { item ->
                    profiles.add(0, item)
                }
                // The moved profile, or null when none matched, is written back as subscriber
                // profile info before success runs.
                appDatabase.updateSubscriberProfileInfo(item)
                success(profiles)
            }, error
        )
    }

}
