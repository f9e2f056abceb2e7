/*
 * Drives a BrowseView from settings and cached records read through the injected repository. Most
 * actions follow one pattern: put the view into its loading state, call a repository fetch with a
 * success and a failure callback, and in either callback call setEnabledFlag before passing on the
 * result or message. The view reference is the only shared state. attachView sets it and pushes
 * subscriber data and notifications, while detachView cancels repository work and clears it, so
 * later callbacks touch no view. Some callbacks are moved onto the main dispatcher explicitly;
 * others run on whatever thread the repository calls them from.
 */
package app.browse

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import app.sdk.network.ApiError
import app.content.util.AppUtils
import app.content.util.normalizeUrlPayload
import app.deeplink.ContentActionType
import app.deeplink.filter.ContentFilter
import app.ui.common.Outcome
import app.ui.common.sortProfiles
import ui.mvp.BasePresenter
import com.api.model.AvailabilityData
import com.api.model.Choice
import com.api.model.Country
import com.api.model.LookUpType
import com.api.model.Success
import com.api.model.config.Menu
import com.api.model.content.Content
import com.api.model.plan.Plan
import com.api.model.subscriber.Profile
import com.api.model.subscriber.Subscriber
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import javax.inject.Inject
import app.content.util.setEnabledFlag

class SubscriberPresenter @Inject constructor(val repository: SubscriptionCheckPresenter) : BrowsePresenter,
    BasePresenter<BrowseView>() {
    /**
     * Returns the country code held in preferences.
     */
    override fun getToken(): String {
        return repository.prefManager.countryCode
    }

    override fun attachView(view: BrowseView) {
        super.attachView(view)
        this.view?.let {
            // With the decking flag true, the menu list is the decking screens normalized with
            // false. Otherwise it is the app config menu, keeping only entries whose isMenuEnabled
            // is exactly true, so a null flag counts as disabled. Both raw screen lists and the
            // flag itself are passed as well.
            it.showSubscriberData(
                repository.appDatabase.getSubscriberLiveData() as LiveData<Subscriber>,
                if (repository.prefManager.appConfig?.featureEnabled?.isDeckingConfigEnabled == true)
                    repository.prefManager.deckingAppConfig?.screens?.let { screens ->
                        screens.normalizeUrlPayload(false)
                    } else repository.prefManager.appConfig?.menu?.filter { menu ->
                    menu.isMenuEnabled == true
                }, repository.prefManager.appConfig?.screens, repository.prefManager.deckingAppConfig?.screens,
                repository.prefManager.appConfig?.featureEnabled?.isDeckingConfigEnabled
            )
            // Notifications are looked up for the subscriber id currently stored in the database.
            it.showNotifications(repository.appDatabase.getNotification(repository.appDatabase.getSubscriberId()))
        }
    }

    override fun detachView() {
        // Cancels repository work before dropping the view; any callback that still arrives finds
        // a null view and does nothing.
        repository.cancel()
        this.view = null
    }

    override fun trackLookUp(
        lookUpType: LookUpType,
        emailMobile: String,
        isWhatsAppChecked: Boolean
    ) {
        // Loading is set in a separately launched main-thread coroutine, so it is queued and may
        // run after updateSubscriber has already started.
        CoroutineScope(Dispatchers.Main).launch { view?.setLoading() }
        // Both outcomes call setEnabledFlag on the main dispatcher; only the failure path also
        // shows its message.
        repository.updateSubscriber(lookUpType, emailMobile, {
            CoroutineScope(Dispatchers.Main).launch { view?.setEnabledFlag() }
        }, {
            CoroutineScope(Dispatchers.Main).launch {
                view?.setEnabledFlag()
                view?.showMessage(it)
            }
        })
    }

    override fun stopPlayback() {
        // Nothing happens when no one is logged in.
        if (repository.appDatabase.isLoggedIn())
            repository.getProfileCount { profileCount ->
                profileCount.observeForever(object : Observer<Int> {
                    override fun onChanged(count: Int?) {
                        clearSession()
                        profileCount.removeObserver(this)
                    }
                })
            }
    }

    override fun refresh() {
        view?.setLoading()
        // These callbacks are invoked directly, without switching to the main dispatcher. The
        // first takes no argument and ends with showError; the second shows the message it
        // receives.
        repository.fetchSubscriber({
            view?.setEnabledFlag()
            view?.showError()
        }, {
            view?.setEnabledFlag()
            view?.showMessage(it)
        })
    }

    override fun getRetryCount(): Int {
        // Returns the age preference value.
        return repository.prefManager.age
    }

    override fun logout() {
        repository.logout {
            view?.onLogout()
        }
    }

    override fun getSubscriber(): Subscriber? {
        return repository.appDatabase.getSubscriber()
    }

    override fun getProfiles(): List<Profile>? {
        // Ordering is left to sortProfiles, given the subscriber id and the true flag.
        return sortProfiles(repository.appDatabase.getProfileList(), repository.appDatabase.getSubscriberId(), true)
    }

    override fun getActiveProfile(): Profile {
        val id = repository.appDatabase.getCurrentProfile()?.profileId
        // Throws a NullPointerException when no current profile or profile id is stored, so an
        // active profile must exist before this is called.
        return repository.appDatabase.getProfileById(id!!)
    }

    override fun getState(): Outcome {
        // Success2 only when the current profile's kidsMode equals "YES" ignoring case, as in
        // isKidsMode; a missing profile or value gives Failure.
        return if (repository.appDatabase.getCurrentProfile()?.kidsMode?.equals("YES", true) == true) Outcome.Success2 else Outcome.Failure
    }

    override suspend fun playContent(
        content: Content,
        format: String,
        pin: String?,
        type: ContentActionType
    ) {
        // withContext waits until loading is set before fetchStream starts.
        withContext(Dispatchers.Main) { view?.setLoading() }
        repository.fetchStream(content.objectid, format, pin, {
            CoroutineScope(Dispatchers.Main).launch {
                // The stream result, content, format and action type go to PlayContentLambda,
                // invoked with the new coroutine's scope.
                PlayContentLambda(this@SubscriberPresenter, content, it, format, type)(this)
            }
        }, {
            CoroutineScope(Dispatchers.Main).launch { ShowErrorLambda(this@SubscriberPresenter, it)(this) }
        })
    }

    override fun getSessionId(): String {
        // Precedence is the configured base URL, then the backend.url system property, then a
        // fixed default, so the result is never null.
        return repository.prefManager.appConfig?.providerDetails?.baseURL
            ?: System.getProperty("backend.url") ?: "https://app.example/"
    }

    override fun getSubscriberData(): List<Menu>? {
        // Same selection as in attachView, except decking screens are normalized with true here.
        return if (repository.prefManager.appConfig?.featureEnabled?.isDeckingConfigEnabled == true)
            repository.prefManager.deckingAppConfig?.screens?.let { screens ->
                screens.normalizeUrlPayload(true)
            } else repository.prefManager.appConfig?.menu?.filter {
            it.isMenuEnabled == true
        }
    }

    override fun selectProfile(profile: Profile, pin: String?) {
        view?.setLoading()
        // Callbacks run directly on the calling thread; on success the value reaches the view
        // through showSubscriber.
        repository.setProfilePin(profile, pin, {
            view?.setEnabledFlag()
            view?.showSubscriber(it)
        }, {
            view?.setEnabledFlag()
            view?.showMessage(it)
        })

    }

    override fun clearSession() {
        view?.setLoading()
        // Reloads and shows the profile list; stopPlayback's one-shot observer also ends up here.
        repository.fetchProfileList({
            view?.setEnabledFlag()
            view?.showProfiles(it)
        }, {
            view?.setEnabledFlag()
            view?.showMessage(it)
        })
    }

    override fun isKidsMode(): Boolean {
        return repository.appDatabase.getCurrentProfile()?.kidsMode?.equals("YES", true) == true
    }

    override fun isSubscribed(): Boolean {
        // Defaults to true when the config or its hasMultiProfiles flag is missing.
        return repository.prefManager.appConfig?.featureEnabled?.hasMultiProfiles ?: true
    }

    override fun isOffline(): Boolean {
        // Returns the database logged-in state unchanged.
        return repository.appDatabase.isLoggedIn()
    }

    override suspend fun searchContent(
        uri: String?,
        filter: ContentFilter,
        condition: Map<String, String>?,
        observer: (Content) -> Unit,
        onError: (ApiError) -> Unit
    ) {
        // A null uri returns at once, before loading is set, so neither callback runs.
        if (uri == null) return
        withContext(Dispatchers.Main) { view?.setLoading() }
        // Successes call setEnabledFlag on the main dispatcher before reaching observer; failures
        // are shown through ShowErrorLambda.
        repository.fetchUrlContent(uri, condition, { content ->
            CoroutineScope(Dispatchers.Main).launch {
                view?.setEnabledFlag()
                observer(content)
            }
        }, {
            CoroutineScope(Dispatchers.Main).launch { ShowErrorLambda(this@SubscriberPresenter, it)(this) }
        })
    }

    override suspend fun checkAvailability(
        data: AvailabilityData?,
        lock: Boolean,
        preparing: (() -> Unit)?,
        available: (() -> Unit)?
    ) {
        // lock alone decides whether the view enters loading. Neither callback calls
        // setEnabledFlag here; only the passed lambdas run, and null ones are skipped.
        if (lock)
            CoroutineScope(Dispatchers.Main).launch { view?.setLoading() }
        repository.fetchAvailability(data, {
            preparing?.invoke()
        }, {
            available?.invoke()
        })
    }

    override suspend fun loadContentPage(
        filter: Int,
        conditions: Map<String, String>?,
        lock: Boolean,
        preparing: (() -> Unit)?,
        available: (() -> Unit)?
    ) {
        if (lock)
            CoroutineScope(Dispatchers.Main).launch { view?.setLoading() }
        // Page size comes from the app config and may be null; preparing and available are handed
        // to the repository unchanged.
        repository.fetchContentPage(filter, repository.prefManager.appConfig?.defaultPageSize, conditions,
            preparing, available)
    }

    override suspend fun checkSubscription(
        observer: (Success) -> Unit, onError: (ApiError) -> Unit
    ) {
        // Delegates directly, with no view updates.
        repository.fetchSuccess(observer, onError)
    }

    override suspend fun loadPlans(
        conditions: Map<String, String>?,
        subscriptionIds: ArrayList<String>?,
        observer: suspend (List<Plan>?) -> Unit,
        onError: suspend (ApiError) -> Unit
    ) {
        // Always requests page 1 with the configured page size and null in the fifth argument.
        repository.fetchPlans(conditions, subscriptionIds, 1, repository.prefManager.appConfig?.defaultPageSize,
            null, observer, onError)
    }

    override suspend fun loadCountries(observer: suspend (List<Country>?) -> Unit) {
        CoroutineScope(Dispatchers.Main).launch { view?.setLoading() }
        repository.fetchCountries({ countries ->
            CoroutineScope(Dispatchers.Main).launch {
                // If the view has been detached, observer is not called at all.
                view?.let {
                    it.setEnabledFlag()
                    observer(countries)
                }
            }
        }, {
            CoroutineScope(Dispatchers.Main).launch {
                view?.setEnabledFlag()
                view?.showMessage(it)
            }
        })
    }

    override fun requestStream(
        url: String?,
        format: String?,
        accountId: String?,
        userId: String?,
        success: (String) -> Unit,
        error: (ApiError) -> Unit
    ) {
        view?.setLoading()
        // Choice.NO's name is passed as a fixed argument. success and error run only while a view
        // is attached, so after detachView neither is called.
        repository.fetchLicense(url, format, accountId, userId, Choice.NO.name, { token ->
            view?.let {
                it.setEnabledFlag()
                success(token)
            }
        }, { apiError ->
            view?.let {
                it.setEnabledFlag()
                error(apiError)
            }
        })
    }
}
