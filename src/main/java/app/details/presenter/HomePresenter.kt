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
) : BaseCancellable<ContentRepoContract>(), ContentView {


    private var pendingCall: Call<ApiResult<Success>>? = null

    override fun isWifiConnected(): Boolean {
        return prefManager.wifiStatus
    }

    override fun hasSubscription(): Boolean {
        var avail: Boolean = false
        // No stored plan and an empty plan both count as no subscription.
        userAvailability.subscribedPlan?.let {
            avail = it.isNotEmpty()
        }
        return avail
    }

    override suspend fun checkAvailability(availData: AvailabilityData?, success: suspend (List<AvailabilityData>) -> Unit,
                                           failure: suspend (ApiError) -> Unit) {
        availabilityApiHandler.searchAvailability(availData, success, failure)
    }

    override fun isContentShareEnabled(): Boolean {
        return prefManager.appConfig?.featureEnabled?.contentShareEnabled ?: false
    }

    override suspend fun fetchContent(
        contentId: String, params: Map<String, String>?, success: (Content) -> Unit,
        failure: (ApiError) -> Unit
    ) {
        contentApiHandler.fetchUrlContentWithLanguage(contentId, params, success, failure)
    }

    override suspend fun fetchRelatedList(
        url: String, listId: String, success: (ListInfo) -> Unit,
        failure: (ApiError) -> Unit, assetId: String?
    ) {
        contentApiHandler.fetchPageContent(url,
            listId,
            {
                success.invoke(
                    ListInfo(
                        listType = ContentSection.RELATED,
                        objectId = url,
                        contentList = it.data,
                        listTotalCount = it.totalcount,
                        epgChannelId = listId.toIntOrNull() ?: null,
                        isDataLoaded = true
                    )
                )
            }, {
                failure.invoke(it)
            })
    }

    override suspend fun fetchContentsByTags(
        id: String,
        queryMap: HashMap<String, String>,
        success: (List<Content>) -> Unit,
        failure: (ApiError) -> Unit
    ) {
        // "CT-" ids are looked up by tag instead of category
        if (id.contains("CT-")) {
            // This changes the caller's map, so the category filter is gone from it after the
            // call.
            queryMap.remove("category")
            queryMap.put("tags", id)
        }
        contentApiHandler.fetchContentPage(queryMap,
            { included, _ ->
                success.invoke(included)
            }, {
                failure.invoke(it)
            })
    }

    override suspend fun fetchContentsByCategory(
        id: String, success: (ContentList) -> Unit,
        failure: (ApiError) -> Unit
    ) {
        contentApiHandler.fetchGenreContent(id, success, failure)
    }

    override fun loadProfiles(success: (MutableList<Profile>) -> Unit, error: (ApiError) -> Unit) {
        profileApiHandler.fetchProfileList({
            appDatabase.saveProfiles(it)
            // The cast means the list handed back is reordered in place. saveProfiles has already
            // been called with it before the reorder.
            var resultProfile: MutableList<Profile> = it as MutableList<Profile>
            // move the subscriber's current profile to the front
            var defaultProfile = it.find { it.profileId == appDatabase?.subscriber?.profileId }
            // When no profile matches, defaultProfile is null, so nothing is removed or re-added
            // and the order stays as fetched.
            resultProfile.remove(defaultProfile)
            defaultProfile?.let { resultProfile.add(0, defaultProfile) }
            //updating default profile
            appDatabase.updateSubscriberProfileInfo(defaultProfile)
            success.invoke(resultProfile)
        }, {
            error.invoke(it)
        })
    }

    override suspend fun fetchStreams(
        contentId: String, keyType: String, deviceId: String?,
        success: (Stream) -> Unit, failure: (ApiError) -> Unit
    ) {
        contentApiHandler.fetchStream(contentId, keyType, deviceId, success, failure)
    }

    override fun loadFireContent(contentId: String, fireContent: (FireContent?) -> Unit) {
        val query = firebaseContract.childQuery(contentId)
        val listener = FireContentListener(fireContent)
        query.addValueEventListener(listener)
    }

    override suspend fun fetchSubscriptionSuccess(
        id: String, success: (Success) -> Unit,
        error: (ApiError) -> Unit
    ) {
        subscriberApiHandler.sendPin(id, success, error)
    }

    override fun getRatingInterval(): Long {
        // Used when the provider details give no interval.
        return prefManager.appConfig?.providerDetails?.ratingInterval
            ?: 1296000L
    }

    override fun getContentState(content: Content): ContentLiveData? {
        // Logged-out users get no live state, so callers must handle null.
        return if (firebaseContract.appDatabase.isLoggedIn()) {
            ContentLiveData(firebaseContract.contentReference(content), true)
        } else {
            null
        }
    }

    override fun rateContent(content: Content, choice: String) {
        // Does nothing when logged out or when no reference exists for the content.
        if (firebaseContract.appDatabase.isLoggedIn()) {
            val reference = firebaseContract.contentReference(content)
            if (reference != null) {
                reference.addListenerForSingleValueEvent(LikeListener(content, choice, firebaseContract, reference))
            }
        }
    }

    override fun recordContent(content: Content?) {
        firebaseContract.saveContent(content)
    }

    override fun fetchSeriesDetails(seriesId: String, success: (String, String) -> Unit) {
        firebaseContract.fetchNextEpisode(seriesId, success)
    }

    override fun setContentWatchlisted(content: Content, flag: Boolean) {
        // Silently skipped when logged out or when the content has no reference.
        if (firebaseContract.appDatabase.isLoggedIn()) {
            val reference = firebaseContract.contentReference(content)
            if (reference != null) {
                reference.addListenerForSingleValueEvent(WatchlistToggleListener(content, flag, firebaseContract, reference, null))
            }
        }
    }

    override fun setLastReviewDate(date: Date) {
        prefManager.lastReviewDate = date
    }

    override suspend fun fetchSuccess(success: (Success) -> Unit, failure: (ApiError) -> Unit) {
        contentApiHandler.fetchSuccess(success, failure)
    }

    override suspend fun fetchPlans(
        assetId: Int, queryParams: Map<String, String>?,
        success: suspend (List<Plan>) -> Unit, failure: suspend (ApiError) -> Unit
    ) {

        subscriptionApiHandler.fetchPlans(
            assetId,
            prefManager?.appConfig?.defaultPageSize,
            queryParams,
            { plans ->
                fetchAvailability(plans, success, failure)
            }, {
                // A plan fetch error is dropped here and never reaches failure. Availability is
                // still fetched with no plans, so the caller sees either an empty list or the
                // availability error.
                fetchAvailability(null, success, failure)
            })
    }

    /**
     * Maps both outcomes onto success where it can. On availability success the plans go through,
     * or an empty list if none were fetched. On availability failure, fetched plans still go
     * through, and the error only surfaces when there are no plans.
     */
    private suspend fun fetchAvailability(
        planList: List<Plan>?,
        success: suspend (List<Plan>) -> Unit,
        failure: suspend (ApiError) -> Unit
    ) {
        availabilityApiHandler.fetchAvailabilityList(
            success = {
                success.invoke(planList ?: emptyList())
            },
            failure = {
                if (planList != null) success.invoke(planList) else failure.invoke(it)
            })
    }

    override fun switchProfile(
        profile: Profile, pin: String?, success: (Subscriber?) -> Unit,
        error: (ApiError) -> Unit
    ) {
        // Holds only the most recent switch request for cancel(). A second switch replaces the
        // reference without cancelling the first.
        pendingCall =
            profileApiHandler.setProfilePin(profile, pin, { savedSuccess ->
                mContext.clearApiCache()
                // success is only invoked when a subscriber is stored. Otherwise the caller gets
                // no callback, although the topic updates below still run.
                appDatabase?.subscriber?.let {
                    it.profileId = (profile?.profileId)
                    it.profileName = (profile?.profileName)
                    it.picture = (profile?.picture)
                    it.kidsMode = (profile?.kidsMode)
                    it.gender = (profile?.gender)
                    it.dob = (profile?.dob)
                    it.age = (profile?.age).toString()
                    it.created = (profile?.created)
                    appDatabase?.updateSubscriber(it)
                    // The session token from the pin call replaces the stored one, so later
                    // requests run as the new profile.
                    prefManager.sessionJWT = savedSuccess?.value
                    success?.invoke(it)
                }
                // Case-sensitive match against Choice.YES. Kids profiles leave the subscriber
                // topic and notifications; other profiles unsubscribe first and then subscribe
                // again.
                if (profile.kidsMode == Choice.YES.name) {
                    //update notification firebase topic
                    firebaseContract.unsubscribeTopic(appDatabase?.subscriber?.subscriberId)
                    firebaseContract.unsubscribeNotifications()
                } else {
                    //update notification firebase topic
                    firebaseContract.unsubscribeNotifications()
                    firebaseContract.unsubscribeTopic(appDatabase?.subscriber?.subscriberId)
                    firebaseContract.subscribeTopic(appDatabase?.subscriber?.subscriberId)
                    firebaseContract.subscribeNotifications()
                }
            }, error)
    }

    override fun submitChoice(
        streamId: String?,
        orderId: String?,
        keyType: String?,
        deviceId: String?,
        success: (String) -> Unit,
        error: (ApiError) -> Unit
    ) {
        // The choice sent is always Choice.NO, whatever the caller wants.
        drmApiHandler.submitRequest(
            streamId, orderId, keyType, deviceId, Choice.NO.name,
            {
                success.invoke(it)
            }, { error.invoke(it) })
    }

    override fun getActiveProfile(): Profile {
        // Throws NullPointerException when there is no current profile.
        return appDatabase.getProfileById(appDatabase.currentProfile?.profileId!!)
    }

    override fun getSubscriber(): Subscriber? {
        return appDatabase.subscriber
    }

    override fun isOfflineModeEnabled(): Boolean {
        return prefManager.appConfig?.featureEnabled?.offlineMode ?: false
    }

    override fun isLoggedIn(): Boolean {
        return appDatabase.isLoggedIn()
    }

    override fun isKidsProfile(): Boolean {
        // Null or empty kidsMode counts as not a kids profile, and the match ignores case.
        return !appDatabase.currentProfile?.kidsMode.isNullOrEmpty() &&
                appDatabase.currentProfile?.kidsMode.equals(Choice.YES.name, true)
    }

    override fun getCountryCode(): String {
        return prefManager.countryCode
    }

    override fun getDeepLinkWebsite(): String? {
        return prefManager.appConfig?.providerDetails?.deepLinkWebsite
    }

    override fun isInAppRatingEnabled(): Boolean {
        // Defaults to true when config is missing, while the other feature flags here default to
        // false.
        return prefManager.appConfig?.providerDetails?.inAppRating ?: true
    }

    override fun resetWatchCompletely() {
        prefManager.watchCompletely = false
    }

    override fun isWatchCompletely(): Boolean {
        return prefManager.isWatchCompletely
    }

    override fun getLastReviewDate(): Date? {
        return prefManager.lastReviewDate
    }

    override fun getPrefManager(): PrefManager {
        return prefManager
    }

    override fun cancel() {
        // Only the profile switch call is tracked, so other requests started here are not
        // cancelled.
        pendingCall?.cancel()
    }
}
