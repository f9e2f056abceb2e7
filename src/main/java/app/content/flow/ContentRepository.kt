/*
 * Connects presenter calls to the injected network handlers, the local database and preferences,
 * and the Firebase-backed content loader. Most methods pass the caller's callbacks straight
 * through, but some add local steps: fetchProfiles saves and reorders profiles, fetchSubscriber
 * rewrites the stored subscriber and renews topic subscriptions, and fetchPlans runs an
 * availability check before reporting. The Retrofit calls stored by loadContentsWithCount and
 * fetchSubscriber are held in fields so that cancel() can abort them.
 */
package app.content.flow

import app.ui.common.clearApiCache
import android.content.Context
import androidx.lifecycle.LiveData
import retrofit2.Call
import app.sdk.network.ApiError
import app.sdk.network.ApiResult
import app.content2.FireContentLoader as FirebaseContentRepository
import app.network.calls.ApiRepository
import app.network.calls.AvailabilityRepository
import app.network.calls.ProfileRepository
import app.network.calls.SubscriptionRepository
import app.content.util.AppUtils
import app.ui.common.Outcome
import com.api.db.AppDatabase
import com.api.db.PrefManager
import com.api.model.AvailabilityData
import com.api.model.Choice
import com.api.model.FireContent
import com.api.model.Stream
import com.api.model.Success
import com.api.model.content.Content
import com.api.model.content.ObjectType
import com.api.model.content.genre.ContentList
import com.api.model.plan.Plan
import com.api.model.subscriber.Profile
import com.api.model.subscriber.Subscriber
import ui.mvp.BaseCancellable
import javax.inject.Inject

class ContentRepository @Inject constructor(
        private val contentApiHandler: app.network.calls.RemoteRepository,
        private val prefManager: PrefManager,
        private val appDatabase: AppDatabase,
        private val profileApiHandler: ProfileRepository,
        private val subscriptionApiHandler: SubscriptionRepository,
        private val availabilityApiHandler: AvailabilityRepository,
        private val firebaseContract: FirebaseContentRepository,
        private val drmApiHandler: ApiRepository,
        private val context: Context,
) : BaseCancellable<ContentPresenter>(), AccountPresenter {
    /**
     * Holds only the latest call from loadContentsWithCount, because each call overwrites it, so
     * cancel() can abort just that one.
     */
    private var contentCall: Call<*>? = null
    /**
     * Set by fetchSubscriber; like contentCall, it keeps only the most recent request.
     */
    private var profileCall: Call<ApiResult<Success>>? = null


    /**
     * Fetches the item by id with objecttype SERIES and hands the loaded Content to saveContent;
     * any error is dropped by the empty callback.
     */
    override suspend fun removeContent(id: String) {
        val params = mutableMapOf<String, String>().apply {
            put("objecttype", ObjectType.SERIES.name)
        }
        contentApiHandler.fetchUrlContent(id, params, onSuccess = {
            firebaseContract.saveContent(it)
        }, onError = {})
    }

  override suspend fun fetchContent(path:String, params:Map<String, String>?, onSuccess:(Content) -> Unit, onFailure: (ApiError) -> Unit)  =
            contentApiHandler.fetchUrlContent(path, params,onSuccess, onFailure)

    override suspend fun fetchContentList(page: Int, params: HashMap<String, String>, onSuccess: (List<Content>) -> Unit, onFailure: (ApiError) -> Unit) {
        // The second value passed to the success lambda is ignored; only the content list reaches
        // onSuccess.
        contentApiHandler.fetchContentPage(params, { contents, _ ->
            onSuccess(contents)
        }, {
            onFailure(it)
        })
    }

    override fun cancel() {
        contentCall?.cancel()
        profileCall?.cancel()
    }

    override fun addContent(content: FireContent) {
        firebaseContract.observeContent(content)
    }

    override fun loadContentsWithCount(baseUri: String?, parameter: Map<String, String>, page: Int, onLoadSuccess: (List<Content>, Int) -> Unit, onFailure: (ApiError) -> Unit) {
        // The keys are removed from a mutable copy, so the caller's map keeps "title" and
        // "endpoint".
        val params: MutableMap<String, Any?> = parameter.toMutableMap()
        params.remove("title")
        params.remove("endpoint")
        val config = prefManager.appConfig
        // The URL is built by plain concatenation: vCMS "H/" plus endPoint "api/" gives "H/api/",
        // and appending baseUri "list" gives "H/api/list". No separators are added, so each part
        // must carry its own slashes.
        val baseUrl = config?.providerDetails?.baseUrls?.vCMS + (config?.providerDetails?.endPoint)
       // The requested page is passed back with the results so the caller can tell which page
       // arrived.
       contentCall= contentApiHandler.fetchContentByUrl("$baseUrl$baseUri", params, success = {
            onLoadSuccess(it,page)
        }, error = {
            onFailure(it)
        }, page = page)
    }

    override fun getContentsLiveData(): LiveData<Pair<Int, List<FireContent>>>? {
        return firebaseContract.observeContents(-1)
    }

    override fun getSectionId(): String {
       return  prefManager.countryCode
    }

    override fun fetchProfiles(onSuccess: (List<Profile>) -> Unit, onFailure: (ApiError) -> Unit) {
       // On success the full list is saved first, then the profile whose id matches the stored
       // subscriber moves to the front. For example, [A, B, C] with current B becomes [B, A, C].
       // If nothing matches, the order stays the same and updateSubscriberProfileInfo receives
       // null.
       profileApiHandler.fetchProfileList(success={
            appDatabase.saveProfiles(it)
            val updated = it as MutableList<Profile>
            val curr = updated.firstOrNull { it.profileId == appDatabase.getSubscriber()?.profileId }
            updated.remove(curr)
            curr?.let { it1 -> updated.add(0, it1) }
            appDatabase.updateSubscriberProfileInfo(curr)
            onSuccess(updated)
        },error=onFailure)
    }

   override suspend fun loadSubscription( onSuccess: (Success) -> Unit, onFailure: (ApiError) -> Unit)= contentApiHandler.fetchSuccess(onSuccess,onFailure)

    override fun getUiState(): Outcome {
        // Success2 is returned only when the current profile's kidsMode equals "ALL", ignoring
        // case; a missing profile or any other value gives Failure.
        return if (appDatabase.getCurrentProfile()?.kidsMode?.equals("ALL", ignoreCase = true) == true) Outcome.Success2
        else Outcome.Failure
    }

    /**
     * Reports whether a session is logged in in the local database; no network call is made.
     */
    override fun isSubscribed(): Boolean = appDatabase.isLoggedIn()

    override fun getLanguage(): String {
        return prefManager.languageCode
    }

    override fun getSubscriber(): Subscriber? = appDatabase.getSubscriber()

    override fun searchContent(bitrate: String?, playbackUrl: String?, drmSchemes: String?, contentId: String?, success: (data: String) -> Unit, failure: (ApiError) -> Unit) {
        // The same caller arguments are forwarded, plus a fixed Choice.NO.name value.
        drmApiHandler.submitRequest(bitrate, playbackUrl, drmSchemes, contentId, Choice.NO.name, success, failure)
    }

    override suspend fun startStream(contentId: String, bitrate: String, content: String?, callback: (Stream) -> Unit, onFailure: (ApiError) -> Unit)=
        contentApiHandler.fetchStream(contentId,bitrate,content,callback,onFailure)

    override suspend fun updateContents(items: List<FireContent>, result: (List<FireContent>) -> Unit) =
            contentApiHandler.groupAndFetchFireContent(items, result)

    override suspend fun fetchPlans(page:Int, params:Map<String, String>?,result: suspend (List<Plan>) -> Unit, error: suspend (ApiError) -> Unit)   {
         // Plans are requested with the configured defaultPageSize, which is null when there is no
         // app config. Success and failure both go through loadAvailabilityAndNotify, and a
         // failure passes null instead of a plan list.
         subscriptionApiHandler.fetchPlans(page,prefManager.appConfig?.defaultPageSize,params,onSuccess={
             loadAvailabilityAndNotify(it,result,error)
         },onError={
             loadAvailabilityAndNotify(null,result,error)
         })
    }

    override fun fetchSubscriber(profile: Profile, pin: String?, onResult: (Subscriber) -> Unit, onError: (ApiError) -> Unit) {
        // On success the API cache is cleared, the chosen profile's fields are copied into the
        // stored subscriber, and that subscriber is saved. onResult runs only if a stored
        // subscriber exists.
        profileCall = profileApiHandler.setProfilePin(profile = profile, pin = pin, success = {
            context.clearApiCache()
            val session = appDatabase.getSubscriber()
            session?.apply {
                profileId = profile.profileId
                profileName = profile.profileName
                picture = profile.picture
                kidsMode = profile.kidsMode
                gender = profile.gender
                dob = profile.dob
                age = profile.age.toString()
                created = profile.created
                appDatabase.updateSubscriber(this)
                // Stores the token value from the response; a null response leaves sessionJWT
                // null.
                prefManager.sessionJWT = it?.value
                onResult(this)
            }
            if (profile.kidsMode == Choice.YES.name) {
                firebaseContract.unsubscribeTopic(appDatabase.getSubscriber()?.subscriberId)
                firebaseContract.unsubscribeNotifications()
            } else {
                firebaseContract.unsubscribeTopic(appDatabase.getSubscriber()?.subscriberId)
                firebaseContract.unsubscribeNotifications()
                firebaseContract.subscribeTopic(appDatabase.getSubscriber()?.subscriberId)
                firebaseContract.subscribeNotifications()
            }

        }, error = onError)
    }

    // Runs the availability check, then hands the plans (or the error) to the callers
    private  suspend fun loadAvailabilityAndNotify(plans: List<Plan>?, success: suspend (List<Plan>) -> Unit, error: suspend (ApiError) -> Unit) {
        // The availability page result is discarded. If availability succeeds, the plans are
        // reported, or an empty list when the plan fetch failed. If availability fails, the plans
        // are still reported when present; otherwise the availability error is passed on. The
        // original plan-fetch error never reaches the caller.
        availabilityApiHandler.searchAvailability(null, onPage = {
            success(plans.orEmpty())
        }, onError = {
            if (plans != null) success(plans) else error(it)
        })
    }

    override suspend fun fetchAvailability(result: AvailabilityData?, onSuccess: suspend (List<AvailabilityData>) -> Unit, error: suspend (ApiError) -> Unit) {
        // Passes the optional starting item and both callbacks straight to the availability
        // handler.
        availabilityApiHandler.searchAvailability(result,onSuccess,error)
    }




}
