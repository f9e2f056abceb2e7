package app.browse.presenter

import android.content.Context
import androidx.lifecycle.LiveData
import app.sdk.network.ApiError
import app.sdk.network.ApiResult
import app.content2.FireContentLoader as FirebaseContentRepository
import app.content.util.AppUtils
import app.content.util.enqueue
import app.content.util.execute
import app.login.social.ApiErrorCallback
import app.network.calls.ApiRepository
import app.network.calls.AvailabilityRepository
import app.network.calls.ClearContentListLambda
import app.network.calls.ContentListCallback
import app.network.calls.RemoteRepository as ContentRepository
import app.network.calls.ProfileRepository
import app.network.calls.ApiErrorHandler2
import app.network.calls.ClientRequestWrapper
import app.network.calls.SeasonExcludingFilter
import app.network.calls.SubscriptionRepository
import app.ui.common.clearApiCache
import app.ui.common.Outcome
import com.api.db.AppDatabase
import com.api.db.PrefManager
import com.api.model.AvailabilityData
import com.api.model.Choice
import com.api.model.Search
import com.api.model.Stream
import com.api.model.Success
import com.api.model.content.Content
import com.api.model.content.ObjectType
import com.api.model.content.genre.ContentList
import com.api.model.plan.Plan
import com.api.model.subscriber.Profile
import com.api.model.subscriber.Subscriber
import java.util.LinkedHashMap
import java.util.Locale
import javax.inject.Inject
import kotlin.jvm.internal.Ref
import retrofit2.Call
import ui.mvp.BaseCancellable

/**
 * Implements SearchInteractor on top of several repositories, the local database, preferences and
 * the Firebase loader. It keeps the handle of the latest search, content-page and profile-switch
 * request in the fields searchCall, contentCall and switchCall. Each new request overwrites the
 * handle stored before it.
 */
class ContentPresenter @Inject constructor(val database: AppDatabase,
                                           val contentApi: ContentRepository,
                                           val profileApi: ProfileRepository,
                                           val prefs: PrefManager,
                                           val subscriptionApi: SubscriptionRepository,
                                           val availabilityApi: AvailabilityRepository,
                                           val drmApi: ApiRepository,
                                           val firebase: FirebaseContentRepository,
                                           val context: Context): BaseCancellable<SearchPresenter>(), SearchInteractor {

    /**
     * Set on every call to searchContentList. It becomes null when the device was offline, because
     * no request was built.
     */
    var searchCall: Call<ContentList>? = null

    /**
     * Holds whatever fetchContentByUrl returned for the most recent loadContentPage, so its
     * element type is left open.
     */
    var contentCall: Call<*>? = null

    /**
     * Returns the stored country code from preferences. It is separate from the query argument the
     * search methods take.
     */
    override val query: String
        get() = prefs.countryCode

    /**
     * Reads the same history that saveSetting adds to and applySearch removes from, filtered by
     * the from key.
     */
    override fun observeSearch(from: String): LiveData<List<Search>> = database.searchHistoryLiveData(from)

    /**
     * Asynchronous search. When offline it reports ApiError(-1) at once and sends nothing.
     * Otherwise it enqueues the request: results pass through ContentListCallback to success, and
     * failures reach apiError directly and through ApiErrorHandler2. Unlike searchContent, it
     * sends no page or pagesize.
     */
    override fun searchContentList(query: String, category: String?, success: (List<Content>) -> Unit, apiError: (ApiError) -> Unit, extra: String?) {
        val call: Call<ContentList>?
        if (!AppUtils.isNetworkConnected(context)) {
            apiError.invoke(ApiError(-1, "No Internet connection"))
            call = null
        } else {
            // LinkedHashMap keeps the parameters in the order they are inserted.
            val map = LinkedHashMap<String, String?>()
            map["query"] = query
            // A null category leaves the key out entirely instead of sending an empty value.
            if (category != null) {
                map["category"] = category
            }
            map["displaylanguage"] = contentApi.prefManager.appLanguage
            call = contentApi.apiService.searchContent(map)
            call.enqueue(ContentListCallback(success), ApiErrorHandler2(apiError), apiError, ClientRequestWrapper(contentApi))
        }
        // Assigned in both branches, so an offline attempt replaces the previous handle with null.
        searchCall = call
    }

    /**
     * Blocking variant that returns the list directly and gives an empty list when offline or when
     * the request fails. For example, query "news", no category and defaultPageSize 20 build
     * {query=news, page=1, pagesize=20, displaylanguage=<app language>}.
     */
    override fun searchContent(query: String, category: String?, extra: String?): List<Content> {
        val list: List<Content>
        if (!AppUtils.isNetworkConnected(context)) {
            list = emptyList()
        } else {
            val map = LinkedHashMap<String, String?>()
            map["query"] = query
            if (category != null) {
                map["category"] = category
            }
            // Only the first page is ever requested here.
            map["page".lowercase(Locale.getDefault())] = 1.toString()
            // Added only when both appConfig and defaultPageSize are non-null; otherwise the key
            // is omitted.
            contentApi.prefManager.appConfig?.defaultPageSize?.toString()?.let { map["pagesize"] = it }
            map["displaylanguage"] = contentApi.prefManager.appLanguage
            val call = contentApi.apiService.searchContent(map)
            // Filled in by the callbacks while the call runs; stays empty on failure
            val result = Ref.ObjectRef<List<Content>>()
            result.element = emptyList()
            // The success filter and the error lambda both receive the same ref, and that ref is
            // the only route by which results reach list. A null response body leaves the empty
            // list in place. result.element is read right after execute returns.
            call.execute({ it?.let(SeasonExcludingFilter(result)) }, null, ClearContentListLambda(result), ClientRequestWrapper(contentApi))
            list = result.element
        }
        return list
    }

    override fun saveSetting(query: String, from: String) {
        database.insertSearchKey(query, from)
    }

    /**
     * Deletes the given entry from the stored history; nothing is searched.
     */
    override fun applySearch(search: Search) {
        database.deleteSearchKey(search)
    }

    /**
     * Mutates the caller's map by removing title and endpoint before it is sent as parameters. The
     * URL is the vCMS base, the endPoint and pageId joined with no separator. The page number is
     * passed back to success with the items, so page=2 yields success(items, 2).
     */
    override fun loadContentPage(pageId: String?, map: MutableMap<String, String>, page: Int, success: (items: List<Content>, next: Int) -> Unit, error: (ApiError) -> Unit) {
        map.remove("title")
        map.remove("endpoint")
        contentCall = contentApi.fetchContentByUrl(prefs.appConfig?.providerDetails?.baseUrls?.vCMS + prefs.appConfig?.providerDetails?.endPoint + pageId, HashMap<String, Any?>(map), { call -> success.invoke(call, page)}, { err ->  error.invoke(err) }, page)
    }

    override fun fetchSearchResults(transactionId: String?, plan: String?, playerID: String?, upgradePlan: String?, success: (String) -> Unit, error: (ApiError) -> Unit) {
        // Submits the request through drmApi with Choice.NO.name as a fixed argument.
        drmApi.submitRequest(transactionId, plan, playerID, upgradePlan, Choice.NO.name, success, error)
    }

    override val subscriber: Subscriber?
        get() = database.getSubscriber()

    override suspend fun loadAvailability(map: AvailabilityData?, onSuccess: suspend (List<AvailabilityData>) -> Unit, onError: suspend (ApiError) -> Unit) {
        return availabilityApi.searchAvailability(map, onSuccess ,onError)
    }

    // Runs the availability check after the plans request, whether or not that request succeeded
    private suspend fun checkAvailability(plans: List<Plan>?, onSuccess: suspend (List<Plan>) -> Unit, onError: suspend (ApiError) -> Unit) {
        availabilityApi.searchAvailability(
            null,
            onPage = { onSuccess.invoke(plans.orEmpty()) },
            onError = { err -> if (plans != null) onSuccess.invoke(plans) else onError.invoke(err) }
        )
    }

    override suspend fun loadPlans(type: Int, map: Map<String, String>?, onSuccess: suspend (List<Plan>) -> Unit, onError: suspend (ApiError) -> Unit) {
        subscriptionApi.fetchPlans(
            type, prefs.appConfig?.defaultPageSize, map,
            { plans: List<Plan> ->
                checkAvailability(plans, onSuccess, onError)
            },
            {
                // The plans error itself is dropped; any error reported comes from the
                // availability call.
                checkAvailability(null, onSuccess, onError)
            }
        )
    }

    override suspend fun loadStream(url: String, transactionId: String, token: String?, onSuccess: (Stream) -> Unit, onError: (ApiError) -> Unit) {
        return contentApi.fetchStream(url, transactionId, token, onSuccess, onError)
    }

    /**
     * Returns the database's logged-in flag.
     */
    override fun isLoading(): Boolean = database.isLoggedIn()

    /**
     * Returns whether anything is downloaded, according to the database.
     */
    override fun isSubscribed(): Boolean = database.isAnyDownloaded()

    override suspend fun loadContentDetail(url: String, map: Map<String, String>?, onSuccess: (Content) -> Unit, onError: (ApiError) -> Unit) {
        contentApi.fetchUrlContentWithLanguage(url, map, onSuccess, onError)
    }

    /**
     * Fetches the URL with objecttype=SERIES and hands the content to firebase.saveContent.
     * Failures are ignored by the empty error lambda.
     */
    override suspend fun resetPassword(url: String) {
        var map = LinkedHashMap<String, String>()
        map.put("objecttype", ObjectType.SERIES.name)
        contentApi.fetchUrlContentWithLanguage(url, map, {call -> firebase.saveContent(call)}, {  })
    }

    override suspend fun refreshSession(onSuccess: (Success) -> Unit, onError: (ApiError) -> Unit) {
        contentApi.fetchSuccess(onSuccess ,onError)
    }

    /**
     * Saves the list in the order received, then moves the current subscriber's profile to the
     * front. For example, [A, B, C] with current B becomes [B, A, C]. With no match, remove(null)
     * changes nothing, the order stays the same, and updateSubscriberProfileInfo receives null.
     */
    override fun loadProfiles(success: (List<Profile>) -> Unit, error: (ApiError) -> Unit) {
        profileApi.fetchProfileList({ list ->
            database.saveProfiles(list)
            val profiles = list as MutableList<Profile>
            val profile = profiles.find { it.profileId == database.getSubscriber()?.profileId }
            profiles.remove(profile)
            if(profile != null) {
                profiles.add(0,profile)
            }
            database.updateSubscriberProfileInfo(profile)
            success.invoke(profiles)
        }, { err ->
            error.invoke(err)
        })
    }

    /**
     * On success it clears the API cache and copies the profile's fields onto the stored
     * subscriber. It then saves the subscriber, stores the new session JWT and calls success, but
     * only when a subscriber exists. Topic changes run after that and read the subscriber id from
     * the database again.
     */
    override fun switchProfile(profile: Profile, pin: String?, success: (Subscriber) -> Unit, error: (ApiError) -> Unit) {
        switchCall = profileApi.setProfilePin(profile, pin, { session ->
            context.clearApiCache()
            val subscriber = database.getSubscriber()
            subscriber?.let {
                subscriber.profileId = profile.profileId
                subscriber.profileName = profile.profileName
                subscriber.picture = profile.picture
                subscriber.kidsMode = profile.kidsMode
                subscriber.gender = profile.gender
                subscriber.dob = profile.dob
                subscriber.age = profile.age.toString()
                subscriber.created = profile.created
                database.updateSubscriber(subscriber)
                prefs.sessionJWT = session?.value
                success.invoke(subscriber)
            }
            // A kids profile (kidsMode "YES") only unsubscribes. Any other profile unsubscribes
            // and then subscribes again to the topic and to notifications.
            if(profile.kidsMode == Choice.YES.name) {
                firebase.unsubscribeTopic(database.getSubscriber()?.subscriberId)
                firebase.unsubscribeNotifications()
            } else {
                firebase.unsubscribeTopic(database.getSubscriber()?.subscriberId)
                firebase.unsubscribeNotifications()
                firebase.subscribeTopic(database.getSubscriber()?.subscriberId)
                firebase.subscribeNotifications()
            }
        }, error)
    }

    override fun getNavigator(): Outcome {
        // The comparison ignores case, so "all" also gives Success2. With no current profile, the
        // null kidsMode compares unequal and the result is Failure.
        return if (database.getCurrentProfile()?.kidsMode.equals("ALL", true))
            Outcome.Success2
        else
            Outcome.Failure
    }

    /**
     * Assigned in switchProfile to the pending profile-pin request.
     */
    var switchCall: Call<ApiResult<Success>>? = null

}
