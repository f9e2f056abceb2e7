/*
 * Implements DetailsRepository as a facade over the injected repositories, the Firebase loader,
 * PrefManager and AppDatabase. Most methods pass success and failure callbacks straight through to
 * a repository, or read a single flag from the stored app config or database. Two fields hold
 * state: the profile-switch network call and a closure that detaches the current Firebase content
 * listener. fetchFireContent swaps that listener on each call, selectProfile stores its call, and
 * cancel() releases both. loadPlans chains a plan fetch into an availability search before
 * reporting.
 */
package app.details.presenter

import android.content.Context
import app.content2.ContentLiveData
import app.content2.FireContentListener
import app.content2.FireContentLoader as FirebaseContentRepository
import app.content2.LikeListener
import app.content2.WatchlistToggleListener
import app.details.tabs.ContentSection
import com.app.network.calls.AppServices as AccountRepository
import app.network.calls.ApiRepository
import app.network.calls.AvailabilityRepository
import app.network.calls.RemoteRepository as ContentRepository
import app.network.calls.ProfileRepository
import app.network.calls.SubscriptionRepository
import app.ui.common.clearApiCache
import ui.mvp.BaseCancellable
import com.api.db.AppDatabase
import com.api.db.PrefManager
import com.api.db.UserAvailabilityCheck
import com.api.model.AvailabilityData
import com.api.model.Choice
import com.api.model.FireContent
import com.api.model.ParentalControlResponse
import com.api.model.Stream
import com.api.model.Success
import com.api.model.content.Content
import com.api.model.content.genre.ContentList
import com.api.model.plan.Plan
import com.api.model.subscriber.Profile
import com.api.model.subscriber.Subscriber
import com.melvebex.vlive.android.ui.main.details.model.ListInfo
import app.sdk.network.ApiError
import app.sdk.network.ApiResult
import retrofit2.Call
import java.util.Date
import javax.inject.Inject

class HomePresenter @Inject constructor(private val prefManager: PrefManager,
                                        private val appDatabase: AppDatabase,
                                        private val firebaseContract: FirebaseContentRepository,
                                        private val contentApiHandler: ContentRepository,
                                        private val subscriptionApiHandler: SubscriptionRepository,
                                        private val availabilityApiHandler: AvailabilityRepository,
                                        private val subscriberApiHandler: AccountRepository,
                                        private val mContext: Context,
                                        private val userAvailability: UserAvailabilityCheck,
                                        private val drmApiHandler: ApiRepository,
                                        private val profileApiHandler: ProfileRepository
) : BaseCancellable<DetailsPresenter>(), DetailsRepository {


    /**
     * Set only by selectProfile and read only by cancel(), so cancel() can abort an unfinished
     * profile switch; each new switch overwrites it.
     */
    private var pendingCall: Call<ApiResult<Success>>? = null

    /**
     * Detaches the listener attached by the latest fetchFireContent call; null when no listener is
     * attached.
     */
    private var fireContentRemoval: (() -> Unit)? = null

    override fun isPlaying(): Boolean {
        return prefManager.wifiStatus
    }

    override fun hasActivePlan(): Boolean {
        // False when subscribedPlan is null or empty, so only a non-empty value counts as an
        // active plan.
        var avail: Boolean = false
        userAvailability.subscribedPlan?.let {
            avail = it.isNotEmpty()
        }
        return avail
    }

    override suspend fun checkAvailability(availData: AvailabilityData?, success: suspend (List<AvailabilityData?>) -> Unit,
                                           failure: suspend (ApiError) -> Unit) {
        availabilityApiHandler.searchAvailability(availData, success, failure)
    }

    override fun isSubscribed(): Boolean {
        // Falls back to false when the config or its featureEnabled block is absent.
        return prefManager.appConfig?.featureEnabled?.contentShareEnabled ?: false
    }

    override suspend fun loadContent(
        contentId: String, params: Map<String, String>?, success: (Content) -> Unit,
        failure: (ApiError) -> Unit
    ) {
        contentApiHandler.fetchUrlContentWithLanguage(contentId, params, success, failure)
    }

    override suspend fun loadList(
        url: String, listId: String, success: (ListInfo) -> Unit,
        failure: (ApiError) -> Unit, assetId: String?
    ) {
        // Wraps the page result in a ListInfo tagged RELATED; epgChannelId is set only when listId
        // parses as an integer, e.g. "42" gives "42", "007" gives "7" and "abc" gives null.
        contentApiHandler.fetchPageContent(url,
            listId,
            {
                success.invoke(
                    ListInfo(
                        listType = ContentSection.RELATED,
                        objectId = url,
                        contentList = it.data,
                        listTotalCount = it.totalcount,
                        epgChannelId = listId.toIntOrNull()?.toString(),
                        isDataLoaded = true
                    )
                )
            }, {
                failure.invoke(it)
            })
    }

    override suspend fun fetchTagContents(
        id: String,
        queryMap: HashMap<String, String>,
        success: (List<Content?>) -> Unit,
        failure: (ApiError) -> Unit
    ) {
        // "CT-" ids are looked up by tag instead of category
        if (id.contains("CT-")) {
            // This mutates the caller's map in place. For id "CT-12" the category key is dropped
            // and tags=CT-12 is added. The check is contains, not a prefix test, so "X-CT-1"
            // matches too.
            queryMap.remove("category")
            queryMap.put("tags", id)
        }
        // Only the included list reaches the caller; the callback's second argument is discarded.
        contentApiHandler.fetchContentPage(queryMap,
            { included, _ ->
                success.invoke(included)
            }, {
                failure.invoke(it)
            })
    }

    override suspend fun fetchContentList(
        id: String, success: (ContentList) -> Unit,
        failure: (ApiError) -> Unit
    ) {
        contentApiHandler.fetchGenreContent(id, success, failure)
    }

    override fun loadProfiles(success: (List<Profile?>) -> Unit, error: (ApiError) -> Unit) {
        profileApiHandler.fetchProfileList({
            // Profiles are saved in the order they were received, before the list is reordered.
            appDatabase.saveProfiles(it)
            // The cast means the reordering below mutates the same list object that was saved and
            // that the caller receives. For example, [A, B, C] with subscriber profile B becomes
            // [B, A, C]. If nothing matches, remove(null) changes nothing and
            // updateSubscriberProfileInfo receives null.
            var resultProfile: MutableList<Profile> = it as MutableList<Profile>
            // move the subscriber's current profile to the front
            var defaultProfile = it.find { it.profileId == appDatabase?.getSubscriber()?.profileId }
            resultProfile.remove(defaultProfile)
            defaultProfile?.let { resultProfile.add(0, defaultProfile) }
            //updating default profile
            appDatabase.updateSubscriberProfileInfo(defaultProfile)
            success.invoke(resultProfile)
        }, {
            error.invoke(it)
        })
    }

    override suspend fun loadStream(
        contentId: String, keyType: String, deviceId: String?,
        success: (Stream?) -> Unit, failure: (ApiError) -> Unit
    ) {
        contentApiHandler.fetchStream(contentId, keyType, deviceId, success, failure)
    }

    override fun fetchFireContent(contentId: String, fireContent: (FireContent) -> Unit) {
        val query = firebaseContract.childContentReference(contentId)
        val listener = FireContentListener(fireContent)
        // Removing the previous listener first keeps at most one listener attached; the new
        // closure captures this query and listener for a later removal.
        fireContentRemoval?.invoke()
        query.addValueEventListener(listener)
        fireContentRemoval = { query.removeEventListener(listener) }
    }

    override suspend fun activate(
        id: String, success: (Success) -> Unit,
        error: (ApiError) -> Unit
    ) {
        // checks the profile's PIN (no OTP with it)
        subscriberApiHandler.verifyPin(id, "", success, error)
    }

    override fun getLastSyncTime(): Long {
        // This fallback is used when the config or its providerDetails is missing.
        return prefManager.appConfig?.providerDetails?.ratingInterval
            ?: 1296000L
    }

    override fun getContentInfo(content: Content): ContentLiveData? {
        // Callers get null while logged out and must handle it.
        return if (firebaseContract.appDatabase.isLoggedIn()) {
            ContentLiveData(firebaseContract.contentItemReference(content), true)
        } else {
            null
        }
    }

    override fun selectChoice(content: Content, choice: String) {
        if (firebaseContract.appDatabase.isLoggedIn()) {
            val reference = firebaseContract.contentItemReference(content)
            if (reference != null) {
                // A one-shot read; nothing happens when logged out or when no reference can be
                // built for the content.
                reference.addListenerForSingleValueEvent(LikeListener(content, choice, firebaseContract, reference))
            }
        }
    }

    override fun setCurrentContent(content: Content?) {
        firebaseContract.saveContent(content)
    }

    override fun storeSession(seriesId: String, success: (String, String) -> Unit) {
        // Null values from the lookup reach the callback as empty strings.
        firebaseContract.fetchNextEpisode(seriesId) { first, second -> success(first.orEmpty(), second.orEmpty()) }
    }

    override fun markWatched(content: Content, flag: Boolean) {
        if (firebaseContract.appDatabase.isLoggedIn()) {
            val reference = firebaseContract.contentItemReference(content)
            if (reference != null) {
                // Same one-shot pattern as selectChoice, with the flag and a null last argument
                // handed to the watchlist listener.
                reference.addListenerForSingleValueEvent(WatchlistToggleListener(content, flag, firebaseContract, reference, null))
            }
        }
    }

    override fun onDateChanged(date: Date) {
        prefManager.lastReviewDate = date
    }

    override suspend fun requestSuccess(success: (Success) -> Unit, failure: (ApiError) -> Unit) {
        contentApiHandler.fetchSuccess(success, failure)
    }

    override suspend fun loadPlans(
        assetId: Int, queryParams: Map<String, String>?,
        success: suspend (List<Plan?>?) -> Unit, failure: suspend (ApiError) -> Unit
    ) {

        // A plan fetch failure is not reported directly; the availability search still runs, with
        // null plans.
        subscriptionApiHandler.fetchPlans(
            assetId,
            prefManager?.appConfig?.defaultPageSize,
            queryParams,
            { plans ->
                fetchAvailability(plans, success, failure)
            }, {
                fetchAvailability(null, success, failure)
            })
    }

    private suspend fun fetchAvailability(
        planList: List<Plan>?,
        success: suspend (List<Plan?>?) -> Unit,
        failure: suspend (ApiError) -> Unit
    ) {
        // The search results themselves are ignored. On success the caller gets the plans, or an
        // empty list when the plan fetch failed. On a search error, fetched plans are still
        // delivered, so failure fires only when both calls fail.
        availabilityApiHandler.searchAvailability(null,
            onPage = {
                success.invoke(planList ?: emptyList())
            },
            onError = {
                if (planList != null) success.invoke(planList) else failure.invoke(it)
            })
    }

    override fun selectProfile(
        profile: Profile, pin: String?, success: (Subscriber) -> Unit,
        error: (ApiError) -> Unit
    ) {
        pendingCall =
            profileApiHandler.setProfilePin(profile, pin, { savedSuccess ->
                mContext.clearApiCache()
                // The profile fields, the new session JWT and the success callback all depend on a
                // stored subscriber; without one, success is never invoked. An absent age becomes
                // the string "null".
                appDatabase?.getSubscriber()?.let {
                    it.profileId = (profile?.profileId)
                    it.profileName = (profile?.profileName)
                    it.picture = (profile?.picture)
                    it.kidsMode = (profile?.kidsMode)
                    it.gender = (profile?.gender)
                    it.dob = (profile?.dob)
                    it.age = (profile?.age).toString()
                    it.created = (profile?.created)
                    appDatabase?.updateSubscriber(it)
                    prefManager.sessionJWT = savedSuccess?.value
                    success?.invoke(it)
                }
                // This comparison is case-sensitive, unlike isExpired. A kids profile is removed
                // from the subscriber topic and notifications. Otherwise both are unsubscribed and
                // then subscribed again for the same subscriber id.
                if (profile.kidsMode == Choice.YES.name) {
                    //update notification firebase topic
                    firebaseContract.unsubscribeTopic(appDatabase?.getSubscriber()?.subscriberId)
                    firebaseContract.unsubscribeNotifications()
                } else {
                    //update notification firebase topic
                    firebaseContract.unsubscribeNotifications()
                    firebaseContract.unsubscribeTopic(appDatabase?.getSubscriber()?.subscriberId)
                    firebaseContract.subscribeTopic(appDatabase?.getSubscriber()?.subscriberId)
                    firebaseContract.subscribeNotifications()
                }
            }, error)
    }

    override fun login(
        streamId: String?,
        orderId: String?,
        keyType: String?,
        deviceId: String?,
        success: (String) -> Unit,
        error: (ApiError) -> Unit
    ) {
        // Choice.NO.name is always sent as the fixed flag argument.
        drmApiHandler.submitRequest(
            streamId, orderId, keyType, deviceId, Choice.NO.name,
            {
                success.invoke(it)
            }, { error.invoke(it) })
    }

    override fun getProfile(): Profile {
        // The !! throws a NullPointerException when there is no current profile or it has no id.
        return appDatabase.getProfileById(appDatabase.getCurrentProfile()?.profileId!!)
    }

    override fun getSubscriber(): Subscriber? {
        return appDatabase.getSubscriber()
    }

    override fun isOffline(): Boolean {
        return prefManager.appConfig?.featureEnabled?.offlineMode ?: false
    }

    override fun isLoggedIn(): Boolean {
        return appDatabase.isLoggedIn()
    }

    override fun isExpired(): Boolean {
        // True only when the current profile's kidsMode equals YES, ignoring case; null or empty
        // gives false.
        return !appDatabase.getCurrentProfile()?.kidsMode.isNullOrEmpty() &&
                appDatabase.getCurrentProfile()?.kidsMode.equals(Choice.YES.name, true)
    }

    override fun getUserId(): String {
        return prefManager.countryCode
    }

    override fun getSessionId(): String? {
        return prefManager.appConfig?.providerDetails?.deepLinkWebsite
    }

    override fun isPremium(): Boolean {
        // Unlike the other config flags here, this one defaults to true when the config is
        // missing.
        return prefManager.appConfig?.providerDetails?.inAppRating ?: true
    }

    override fun release() {
        // Resets the same flag that isRefreshing reads.
        prefManager.isWatchCompletely = false
    }

    override fun isRefreshing(): Boolean {
        return prefManager.isWatchCompletely
    }

    override fun getExpiryDate(): Date? {
        return prefManager.lastReviewDate
    }

    override fun getPrefManager(): PrefManager {
        return prefManager
    }

    override suspend fun fetchParentalControl(
        success: (ParentalControlResponse) -> Unit,
        failure: (ApiError) -> Unit
    ) {
        subscriberApiHandler.fetchParentalControl(success, failure)
    }

    override fun cancel() {
        // Aborts any unfinished profile switch and detaches the content listener. Nulling the
        // closure stops a later cancel() or fetchFireContent from removing the same listener
        // twice.
        pendingCall?.cancel()
        fireContentRemoval?.invoke()
        fireContentRemoval = null
    }
}
