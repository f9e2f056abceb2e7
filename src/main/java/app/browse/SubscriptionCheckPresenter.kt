/*
 * Gives the browse screens one object for reaching the account, profile, plan, subscription,
 * availability, content and licence repositories, mostly by passing arguments and callbacks
 * straight through. No method returns a result: each one reports through the success and error
 * lambdas it is given. logout, setProfilePin, fetchProfileList and fetchContentPage first wrap the
 * caller's callbacks in handler objects that also receive this presenter. Only updateSubscriber,
 * logout and setProfilePin store their Retrofit Call in currentCall, and each one replaces the
 * last. So cancel() aborts just the most recent of those three, and never reaches the suspend
 * methods.
 */
package app.browse

import android.content.Context
import app.content2.FireContentLoader as FirebaseContentRepository
import app.sdk.network.ApiResult
import com.app.network.calls.AppServices as AccountRepository
import app.network.calls.ApiRepository
import app.network.calls.AvailabilityRepository
import app.network.calls.PlanRepository
import app.network.calls.ProfileRepository
import app.network.calls.RemoteRepository
import app.network.calls.SessionRepository
import app.network.calls.SubscriptionRepository
import com.api.db.AppDatabase
import com.api.db.PrefManager
import com.api.db.UserAvailabilityCheck
import com.api.model.Success
import androidx.lifecycle.LiveData
import app.sdk.network.ApiError
import com.api.model.AvailabilityData
import com.api.model.Country
import com.api.model.LookUpType
import com.api.model.Stream
import com.api.model.content.Content
import com.api.model.plan.Plan
import com.api.model.subscriber.Profile
import com.api.model.subscriber.Subscriber
import com.api.model.subscriber.UpdateSubscriber
import javax.inject.Inject
import retrofit2.Call
import ui.mvp.BaseCancellable
import ui.mvp.Cancellable

class SubscriptionCheckPresenter @Inject constructor(
    internal val appDatabase: AppDatabase,
    private val subscriberApiHandler: AccountRepository,
    internal val prefManager: PrefManager,
    internal val firebaseContract: FirebaseContentRepository,
    private val availabilityApiHandler: AvailabilityRepository,
    private val contentApiHandler: RemoteRepository,
    private val subscriptionApiHandler: SubscriptionRepository,
    private val profileApiHandler: ProfileRepository,
    private val drmApiHandler: ApiRepository,
    internal val context: Context,
    internal val userAvailabilityCheck: UserAvailabilityCheck,
    private val planApiHandler: PlanRepository,
    sessionApiHandler: SessionRepository
) : BaseCancellable<BrowsePresenter>(), Cancellable<BrowsePresenter> {

    /**
     * Null until updateSubscriber, logout or setProfilePin runs, so cancel() before then does
     * nothing. Afterwards it holds only the newest of their calls.
     */
    private var currentCall: Call<ApiResult<Success>>? = null

    override fun cancel() {
        currentCall?.cancel()
    }

    /**
     * Any type other than EMAIL is sent as a mobile number.
     */
    fun updateSubscriber(
        lookUpType: LookUpType,
        emailMobile: String,
        success: (Success) -> Unit,
        error: (ApiError) -> Unit
    ) {
        val updateSubscriber = UpdateSubscriber()
        if (lookUpType == LookUpType.EMAIL) {
            updateSubscriber.email = emailMobile
        } else {
            updateSubscriber.mobileno = emailMobile
        }
        // Storing the call makes cancel() target this update. An earlier stored call is dropped
        // from currentCall and keeps running.
        currentCall = profileApiHandler.updateSubscriber(updateSubscriber, success, error)
    }

    /**
     * The callback receives the LiveData itself, synchronously, not a number. The caller must
     * observe it to read the count.
     */
    fun getProfileCount(onCount: (LiveData<Int>) -> Unit) {
        onCount(appDatabase.getProfileCount())
    }

    fun fetchSubscriber(success: (Subscriber) -> Unit, error: (ApiError) -> Unit) {
        subscriberApiHandler.fetchSubscriber(success, error)
    }

    /**
     * Local session data is cleared whether the server call succeeds or fails; onSuccess follows
     * in both cases.
     */
    fun logout(onSuccess: (Success) -> Unit) {
        // Storing the call lets cancel() abort a pending logout.
        currentCall = subscriberApiHandler.logout(
            LogoutHandler(this, onSuccess),
            LogoutWithSubscriberHandler(this, onSuccess)
        )
    }

    suspend fun fetchStream(
        contentId: String,
        availabilityId: String,
        packageId: String?,
        success: (Stream) -> Unit,
        error: (ApiError) -> Unit
    ) {
        contentApiHandler.fetchStream(contentId, availabilityId, packageId, success, error)
    }

    /**
     * On success the stored subscriber takes the selected profile and the new session token.
     */
    fun setProfilePin(
        profile: Profile,
        pin: String?,
        success: (Subscriber) -> Unit,
        error: (ApiError) -> Unit
    ) {
        // Only success is wrapped, together with the chosen profile. error goes straight to the
        // repository, so failures bypass ProfileSwitchHandler.
        currentCall = profileApiHandler.setProfilePin(profile, pin, ProfileSwitchHandler(this, profile, success), error)
    }

    /**
     * The profiles are stored, and the active one is moved to the front before they are passed on.
     */
    fun fetchProfileList(success: (List<Profile>) -> Unit, error: (ApiError) -> Unit) {
        // Not stored in currentCall, so cancel() does not stop it.
        profileApiHandler.fetchProfileList(ProfileListHandler(this, success), error)
    }

    suspend fun fetchUrlContent(
        url: String,
        params: Map<String, String?>?,
        success: (Content) -> Unit,
        error: (ApiError) -> Unit
    ) {
        contentApiHandler.fetchUrlContent(url, params, success, error)
    }

    suspend fun fetchAvailability(
        data: AvailabilityData?,
        success: suspend (List<AvailabilityData>) -> Unit,
        error: suspend (ApiError) -> Unit
    ) {
        availabilityApiHandler.searchAvailability(data, success, error)
    }

    /**
     * After the subscriptions load, the plan topics are synced and availability is checked; a
     * failed load still checks availability.
     */
    suspend fun fetchContentPage(
        page: Int,
        pageSize: Int?,
        params: Map<String, String>?,
        onSuccess: (() -> Unit)?,
        onFailure: (() -> Unit)?
    ) {
        // Both outcomes build a fresh handler object for each call and invoke it at once with the
        // plans or the error. The inner lambdas wrap onSuccess and onFailure so that a null
        // callback is simply skipped.
        subscriptionApiHandler.fetchPlans(page, pageSize, params, { plans ->
            SyncPlanTopicsAction(this, { onSuccess?.invoke() }, { onFailure?.invoke() })(plans)
        }, { error ->
            ReloadSessionAction(this, { onSuccess?.invoke() }, { onFailure?.invoke() })(error)
        })
    }

    suspend fun fetchSuccess(success: (Success) -> Unit, error: (ApiError) -> Unit) {
        contentApiHandler.fetchSuccess(success, error)
    }

    suspend fun fetchPlans(
        params: Map<String, String>?,
        planIds: ArrayList<String>?,
        page: Int?,
        pageSize: Int?,
        availabilitySet: ArrayList<String>?,
        success: suspend (List<Plan>) -> Unit,
        error: suspend (ApiError) -> Unit
    ) {
        // All seven arguments pass through unchanged, nulls included. Nothing here checks or
        // filters planIds or availabilitySet.
        planApiHandler.fetchPlans(params, planIds, page, pageSize, availabilitySet, success, error)
    }

    suspend fun fetchCountries(success: suspend (List<Country>) -> Unit, error: suspend (ApiError) -> Unit) {
        subscriberApiHandler.fetchCountries(success, error)
    }

    fun fetchLicense(
        spvId: String?,
        cpvId: String?,
        contentId: String?,
        assetId: String?,
        offline: String,
        success: (String) -> Unit,
        error: (ApiError) -> Unit
    ) {
        // offline is a String and goes through exactly as given. Any of the four IDs may be null.
        drmApiHandler.submitRequest(spvId, cpvId, contentId, assetId, offline, success, error)
    }

    companion object {

        /**
         * Declared as an extension inside the companion, so it can read the private
         * availabilityApiHandler, but it is callable only where the companion's members are in
         * scope. The search runs with null data, and any returned page leads to navigatePurchase.
         * On error, navigate chooses the route: true leads to purchase, false to the subscription
         * screen.
         */
        suspend fun SubscriptionCheckPresenter.checkAvailability(
            navigate: Boolean,
            navigatePurchase: () -> Unit,
            showSubscriptionScreen: () -> Unit
        ) {
            availabilityApiHandler.searchAvailability(null, onPage = {
                navigatePurchase()
            }, onError = {
                if (navigate) {
                    navigatePurchase()
                } else {
                    showSubscriptionScreen()
                }
            })
        }

    }

}
