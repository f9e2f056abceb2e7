/*
 * Serves a content-details screen by forwarding most requests to injected network handlers with
 * success and error callbacks, and by reading local state from AppDatabase, PrefManager and
 * UserAvailabilityCheck. Only two flows write state back: loadProfiles saves the fetched profiles
 * and updates the subscriber's profile info, and switchProfile rewrites the stored subscriber, the
 * session token and the Firebase topic subscriptions. The one piece of state the class keeps
 * itself is currentCall, which switchProfile sets and cancel() reads, so cancelling only affects a
 * profile switch that is still running.
 */
package app.content.actions

import app.ui.common.clearApiCache
import android.content.Context
import app.content2.FireContentLoader as FirebaseContentRepository
import app.details.tabs.ContentSection as ListTypes
import com.app.network.calls.AppServices as AccountRepository
import app.network.calls.ApiRepository
import app.network.calls.RemoteRepository as ContentRepository
import app.network.calls.ProfileRepository
import app.content.util.AppUtils
import app.ui.common.Outcome
import com.api.db.AppDatabase
import com.api.db.PrefManager
import com.api.db.UserAvailabilityCheck
import com.api.model.Choice
import com.api.model.Stream
import com.api.model.Success
import com.api.model.content.Content
import com.api.model.content.ObjectType
import com.api.model.content.genre.ContentList
import com.api.model.plan.Plan
import com.api.model.subscriber.Profile
import com.api.model.subscriber.Subscriber
import com.melvebex.vlive.android.ui.main.details.model.ListInfo
import app.sdk.network.ApiError
import app.sdk.network.ApiResult
import javax.inject.Inject
import ui.mvp.BaseCancellable

class SubscriptionRepository @Inject constructor(
    private val prefManager: PrefManager,
    private val firebaseContract: FirebaseContentRepository,
    private val appDatabase: AppDatabase,
    private val contentApiHandler: ContentRepository,
    private val drmApiHandler: ApiRepository,
    private val profileApiHandler: ProfileRepository,
    private val subscriberApiHandler: AccountRepository,
    private val subscriptionApiHandler: app.network.calls.SubscriptionRepository,
    private val userAvailability: UserAvailabilityCheck,
    private val context: Context
) : BaseCancellable<ContentDetailsPresenter>(), ContentListPresenter {

    /**
     * Cancels only the call held in currentCall, which only switchProfile sets; other requests
     * made here are not tracked, and if currentCall is null nothing happens.
     */
    override fun cancel() {
        currentCall?.cancel()
    }

    override fun login(
        id: String?,
        mobileNumber: String?,
        email: String?,
        languageSelected: String?,
        success: (String) -> Unit,
        error: (ApiError) -> Unit
    ) {
        // Choice.NO.name is always passed as the fifth argument, and both callbacks are passed
        // through unchanged.
        drmApiHandler.submitRequest(
            id,
            mobileNumber,
            email,
            languageSelected,
            Choice.NO.name,
            success,
            error
        )
    }

    override suspend fun loadSubscription(
        onSuccess: (Success) -> Unit,
        onError: (ApiError) -> Unit
    ) {
        contentApiHandler.fetchSuccess(onSuccess, onError)
    }

    override val repository: Outcome
        get() {
        // The comparison ignores case, so "yes" or "Yes" also gives Success2; a missing current
        // profile or a null kidsMode gives Failure.
        return if (appDatabase.getCurrentProfile()?.kidsMode?.equals("YES", true) == true) Outcome.Success2 else Outcome.Failure
    }

    override suspend fun cancelSubscription(id: String, onSuccess: (Success) -> Unit, onError: (ApiError) -> Unit) {
        subscriberApiHandler.sendPin(id, onSuccess, onError)
    }

    override fun loadProfiles(success: (List<Profile>) -> Unit, error: (ApiError) -> Unit) {
        // The profiles are saved before they are reordered, and the reordering changes the same
        // list object that success receives, because profiles and it are one list. Example: with
        // [A, B, C] and a stored subscriber profileId of B, success gets [B, A, C]. If nothing
        // matches, defaultProfile is null, the order stays as it is, and
        // updateSubscriberProfileInfo is called with null.
        profileApiHandler.fetchProfileList({
            appDatabase.saveProfiles(it)
            val profiles = it as MutableList<Profile?>
            // Move the subscriber's active profile to the top of the list
            val defaultProfile = it.find { profile ->
                profile.profileId == appDatabase.getSubscriber()?.profileId
            }
            profiles.remove(defaultProfile)
            defaultProfile?.let { profile ->
                profiles.add(0, profile)
            }
            appDatabase.updateSubscriberProfileInfo(defaultProfile)
            success(it)
        }, error)
    }

    override suspend fun loadStream(
        requestType: String,
        id: String,
        ageid: String?,
        onSuccess: (Stream) -> Unit,
        onError: (ApiError) -> Unit
    ) {
        contentApiHandler.fetchStream(requestType, id, ageid, onSuccess, onError)
    }

    override val currentProfile: Profile
        get() {
        // When there is no current profile, the lookup is made with an empty id.
        return appDatabase.getProfileById(appDatabase.getCurrentProfile()?.profileId.orEmpty())
    }

    override suspend fun loadPlans(
        page: Int,
        id: Map<String, String>?,
        onSuccess: suspend (List<Plan>) -> Unit,
        onError: suspend (ApiError) -> Unit
    ) {
        // The page size comes from the app config and is null when no config is stored.
        return subscriptionApiHandler.fetchPlans(page, prefManager.appConfig?.defaultPageSize, id, onSuccess, onError)
    }

    override suspend fun loadContentDetail(
        url: String,
        requestArgs: Map<String, String>?,
        onSuccess: (Content) -> Unit,
        onError: (ApiError) -> Unit
    ) {
        contentApiHandler.fetchUrlContent(url, requestArgs, onSuccess, onError)
    }

    override fun switchProfile(
        profile: Profile,
        userId: String?,
        success: (Subscriber) -> Unit,
        error: (ApiError) -> Unit
    ) {
        // The call is kept in currentCall so that cancel() can stop it; each new switch replaces
        // the previous reference.
        currentCall = profileApiHandler.setProfilePin(profile, userId, {
            context.clearApiCache()
            // If no subscriber is stored, success is never called and sessionJWT is left as it is,
            // but the Firebase step below still runs. Otherwise the profile's fields are copied
            // onto the stored subscriber, and age is stored as text.
            appDatabase.getSubscriber()?.let { oldValue ->
                oldValue.profileId = profile.profileId
                oldValue.profileName = profile.profileName
                oldValue.picture = profile.picture
                oldValue.kidsMode = profile.kidsMode
                oldValue.gender = profile.gender
                oldValue.dob = profile.dob
                oldValue.age = profile.age.toString()
                oldValue.created = profile.created
                appDatabase.updateSubscriber(oldValue)
                prefManager.sessionJWT = it?.value
                success(oldValue)
            }
            // Kids profiles stay unsubscribed; other profiles are subscribed again
            when {
                // This check is an exact, case-sensitive match on "YES". A kidsMode of "yes"
                // therefore takes the else branch here, while the repository getter treats the
                // same value as kids mode. Both branches unsubscribe first, and only the non-kids
                // branch subscribes again under the subscriber id.
                profile.kidsMode == Choice.YES.name -> {
                    firebaseContract.unsubscribeTopic(appDatabase.getSubscriber()?.subscriberId)
                    firebaseContract.unsubscribeNotifications()
                }
                else -> {
                    firebaseContract.unsubscribeTopic(appDatabase.getSubscriber()?.subscriberId)
                    firebaseContract.unsubscribeNotifications()
                    firebaseContract.subscribeTopic(appDatabase.getSubscriber()?.subscriberId)
                    firebaseContract.subscribeNotifications()
                }
            }
        }, error)
    }

    override fun fetchPreference(
        seriesId: String,
        success: (newPreference: String, key: String) -> Unit
    ) {
        // Null values from fetchNextEpisode become empty strings, so success always gets two
        // non-null strings.
        firebaseContract.fetchNextEpisode(seriesId) { first, second -> success(first.orEmpty(), second.orEmpty()) }
    }

    override suspend fun loadRelatedContent(
        id: String,
        vodId: String,
        genreId: List<String>,
        onSuccess: (String) -> Unit,
        onError: (ApiError) -> Unit
    ) {
        contentApiHandler.fetchEpgSchedule(id, vodId, genreId, onSuccess, onError)
    }

    override suspend fun loadListInfo(
        albumId: String,
        page: String,
        onSuccess: (ListInfo) -> Unit,
        onError: (ApiError) -> Unit,
        genreId: String?
    ) {
        // The page string is parsed only to fill latestPageLoaded: "3" gives 3, and a non-numeric
        // page gives null. Every result is tagged as RELATED.
        contentApiHandler.fetchPageContent(albumId, page, {
            onSuccess(
                ListInfo(
                    ListTypes.RELATED,
                    albumId,
                    contentList = it.data,
                    listTotalCount = it.totalcount,
                    latestPageLoaded = page.toIntOrNull()
                )
            )
        }, onError)
    }

    override val isKidsMode: Boolean
        get() = prefManager.wifiStatus

    /**
     * This is true only when subscribedPlan is neither null nor empty.
     */
    override val isCastEnabled: Boolean
        get() = !userAvailability.subscribedPlan.isNullOrEmpty()

    override suspend fun loadContentsByIds(
        ids: List<String>,
        onSuccess: (List<Content>) -> Unit,
        onError: (ApiError) -> Unit
    ) {
        contentApiHandler.fetchContentListByIds(ids, onSuccess, onError)
    }

    override suspend fun loadContentByPage(
        trackId: String,
        contentType: Int,
        page: Int,
        onSuccess: (List<Content>, Int) -> Unit,
        onError: (ApiError) -> Unit,
        id: String?
    ) {
        // The query uses the keys seriesid, objecttype, seasonnum and page. For example,
        // contentType 2 and page 1 send seasonnum "2" and page "1", with objecttype always
        // CONTENT.
        contentApiHandler.fetchContentPage(
            hashMapOf(
                "seriesid" to trackId,
                "objecttype" to ObjectType.CONTENT.name,
                "seasonnum" to contentType.toString(),
                "PAGE".lowercase() to page.toString()
            ),
            onSuccess,
            onError
        )
    }

    /**
     * This is a direct pass-through to sendOtp with the same id and callbacks.
     */
    override suspend fun loadTrailer(id: String, onSuccess: (Success) -> Unit, onError: (ApiError) -> Unit) =
        subscriberApiHandler.sendOtp(id, onSuccess, onError)

    /**
     * This is a direct pass-through to setPin; trackId and contentType are passed on in that
     * order.
     */
    override suspend fun loadSeasons(
        trackId: String,
        contentType: String,
        onSuccess: (Success) -> Unit,
        onError: (ApiError) -> Unit
    ) = subscriberApiHandler.setPin(trackId, contentType, onSuccess, onError)

    override val title get() = prefManager.countryCode

    /**
     * This is a direct pass-through to fetchSeasonEpisodes.
     */
    override suspend fun loadGenreContents(
        id: String,
        page: Int,
        onSuccess: (ContentList) -> Unit,
        onError: (ApiError) -> Unit
    ) = contentApiHandler.fetchSeasonEpisodes(id, page, onSuccess, onError)

    override suspend fun loadMoreContents(
        id: String?,
        onSuccess: (List<Content>) -> Unit,
        onError: (ApiError) -> Unit,
        type: String?
    ) {
        // albumid is added only when id is not null, so a null id sends just objecttype. The page
        // count that fetchContentPage returns is dropped before onSuccess is called.
        contentApiHandler.fetchContentPage(hashMapOf<String, String>().apply {
            id?.let { put("albumid", it) }
            put("objecttype", ObjectType.CONTENT.name)
        }, { list, page -> onSuccess(list) }, onError)
    }

    /**
     * This reads the database on every access; nothing is cached here.
     */
    override val subscriber: Subscriber? get() = appDatabase.getSubscriber()

    override val isLoading get() = appDatabase.isLoggedIn()

    /**
     * This holds the in-flight request from the latest switchProfile and stays set after that
     * request finishes.
     */
    var currentCall: retrofit2.Call<ApiResult<Success>>? = null


}
