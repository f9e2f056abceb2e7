/*
 * Drives the details screen by passing each request to DetailsRepository and sending the
 * repository's success and error callbacks back to the attached DetailsView. Many calls hand the
 * repository a success lambda and an error lambda. The suspend methods start a new CoroutineScope
 * on Dispatchers.Main before touching the view, while several non-suspend methods call the view
 * directly from the callback. The view is the shared state: every callback reads it through view?.
 * or a null check, so results that arrive after detachView nulls it are dropped.
 */
package app.details.presenter

import app.content.util.dispatchDefaultD
import android.content.Context
import app.sdk.network.ApiError
import app.deeplink.ContentActionType
import app.deeplink.filter.ContentFilter
import com.api.db.PrefManager
import com.api.model.AvailabilityData
import com.api.model.Stream
import com.api.model.Success
import com.api.model.content.Content
import com.api.model.content.Tag
import com.api.model.content.genre.ContentList
import com.api.model.subscriber.Profile
import com.api.model.subscriber.Subscriber
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ui.mvp.BasePresenter
import java.util.Date
import javax.inject.Inject
import app.content.util.reportError

class ContentPresenter @Inject constructor(
    val repository: DetailsRepository, mContext: Context
) : BasePresenter<DetailsView>(), DetailsPresenter {


    override suspend fun loadStream(
        contentId: String?,
        filter: ContentFilter,
        params: Map<String, String>?,
        refresh: Boolean,
        source: String?
    ) {
        // A null id returns at once, with no callbacks, no progress and no view change.
        if (contentId == null)
            return
        // On success the view refresh is launched on Main and the list load on IO in two separate
        // scopes. Neither waits for the other, so the refresh can run before or after loading
        // starts.
        this.repository.loadContent(contentId, params, {
            CoroutineScope(Dispatchers.Main).launch {
                clearData()
            }
            CoroutineScope(Dispatchers.IO).launch {
                loadData(it, source, filter = filter)
            }
        }, {
            CoroutineScope(Dispatchers.Main).launch {
                setRefreshState(it)
            }
        })

    }

    override fun loadSeries(seriesId: String) {
        // The season and episodes go to the view from inside the callback, without switching
        // dispatcher.
        repository.storeSession(seriesId) { season, episodes ->
            view?.showTitle(season, episodes)
        }
    }

    override fun onDateChanged(date: Date) {
        repository.onDateChanged(date)
    }

    override fun setCurrentContent(content: Content?) {
        repository.setCurrentContent(content)
    }

    override fun selectProfile(profile: Profile, profileToken: String?) {
        view?.showProgress()
        // Progress is shown before the request and hidden on both paths. An error reaches
        // dispatchDefaultD only while a view is attached.
        repository.selectProfile(profile, profileToken, {
            view?.hideProgress()
            view?.setSubscriber(it)
        }, {
            view?.let { currentView ->
                currentView.hideProgress()
                dispatchDefaultD(currentView, it)
            }
        })
    }


    override fun getPrefManager(): PrefManager = repository.getPrefManager()

    override fun isLoggedIn(): Boolean = repository.isLoggedIn()

    override fun loadProfiles() {
        view?.showProgress()
        repository.loadProfiles({
            view?.hideProgress()
            view?.onProfileListRecieve(it)
        }, {
            view?.let { currentView ->
                currentView.hideProgress()
                dispatchDefaultD(view = currentView, it)
            }
        })
    }

    override fun isRefreshing(): Boolean = repository.isRefreshing()


    override fun getContentInfo(content: Content) = repository.getContentInfo(content)


    override suspend fun fetchContentList(
        contentId: String?,
        error: (ApiError) -> Unit,
        success: (ContentList) -> Unit
    ) {
        // The !! throws NullPointerException for a null id before the repository is called.
        // Results are delivered only while a view is attached.
        repository.fetchContentList(contentId!!, {
            if (view != null) success(it)
        }, {
            if (view != null)
                dispatchDefaultD(view!!, it)
        })
    }

    override suspend fun fetchTagContent(tag: Tag, params: HashMap<String, String>) {
        repository.fetchTagContents(tag.value, params, {
            CoroutineScope(Dispatchers.Main).launch {
                // Null entries are removed before the list reaches the view.
                view?.showTagContent(tag, params, it.filterNotNull())
            }
        }, {
            CoroutineScope(Dispatchers.Main).launch {
                view?.showError(it)
            }

        })

    }

    override fun markWatched(content: Content, isWatched: Boolean) {
        repository.markWatched(content, isWatched)
    }

    override suspend fun loadPlans(
        count: Int,
        params: Map<String, String>?,
        withProgress: Boolean
    ) {
        // withContext suspends until the indicator is shown on Main, so progress appears before
        // the request starts. The result launches below do not wait in this way.
        if (withProgress)
            withContext(Dispatchers.Main) {
                view?.showProgress()
            }
        repository.loadPlans(count, params, {
            CoroutineScope(Dispatchers.Main).launch {
                view?.hideProgress()

                // count and withProgress are passed through unchanged, so the view receives the
                // same values the caller supplied.
                view?.showPlans(it, count, withProgress)

            }

        }, {
            CoroutineScope(Dispatchers.Main).launch {
                view?.hideProgress()
                view?.onApiError(it, ApiCallType.API_SUBSCRIBED_PLAN)
            }
        })
    }

    override suspend fun checkAvailability(data: AvailabilityData?, withProgress: Boolean) {
        if (withProgress)
            withContext(Dispatchers.Main) {
                view?.showProgress()
            }
        // the repository is queried without availability data
        repository.checkAvailability(null, {
            CoroutineScope(Dispatchers.Main).launch {
                view?.hideProgress()
                // Null entries are filtered out. withProgress is passed on with the list.
                view?.showAvailability(it.filterNotNull(), withProgress)
            }
        }, {
            CoroutineScope(Dispatchers.Main).launch {
                view?.let { currentView ->
                    currentView.hideProgress()
                    dispatchDefaultD(view = currentView, it)
                }
            }
        })
    }

    override fun login(
        email: String?,
        password: String?,
        clientId: String?,
        clientSecret: String?,
        success: (String) -> Unit,
        error: (ApiError) -> Unit
    ) {
        view?.showProgress()
        // Both callbacks run only if a view is attached. After detach, the caller's success and
        // error lambdas are skipped as well, not just the progress update.
        repository.login(email, password, clientId, clientSecret, { token ->
            view?.let {
                it.hideProgress()
                success(token)
            }
        }, { apiError ->
            view?.let {
                it.hideProgress()
                error(apiError)
            }
        })
    }

    override fun selectChoice(item: Content, choice: String) {
        repository.selectChoice(item, choice)
    }

    override fun loadContentById(contentId: String) {
        repository.fetchFireContent(contentId) {
            view?.showFireContent(it)
        }
    }

    override fun isSubscribed(): Boolean = repository.isSubscribed()
    override fun isExpired(): Boolean = repository.isExpired()
    override fun isOffline(): Boolean = repository.isOffline()
    override fun isPremium(): Boolean = repository.isPremium()

    override fun getExpiryDate(): Date? = repository.getExpiryDate()


    override suspend fun requestSuccess(success: (Success) -> Unit, error: (ApiError) -> Unit) {
        repository.requestSuccess(success, error)
    }


    override fun attachView(view: DetailsView) {
        super.attachView(view)
        // init is called through this.view after super.attachView, so it reaches the view only
        // once the base class has stored it.
        this.view?.init()
    }

    override suspend fun activate(
        code: String,
        success: (Success) -> Unit,
        error: (ApiError) -> Unit
    ) {
        repository.activate(code, success, error);
    }

    override fun getUserId(): String = repository.getUserId()
    override fun getSessionId(): String? = repository.getSessionId()

    override fun isPlaying(): Boolean = repository.isPlaying()
    override fun getSubscriber(): Subscriber? = repository.getSubscriber()
    override fun getProfile(): Profile = repository.getProfile()
    /**
     * The watch time returned here is the repository's last sync time.
     */
    override fun getWatchTime(): Long = repository.getLastSyncTime()

    override fun release() {
        repository.release()
    }

    override suspend fun saveWatchProgress(
        content: Content,
        source: String,
        extraId: String?,
        options: ContentActionType,
        isForced: Boolean,
        autoPlay: Boolean
    ) {
        // Progress is shown when the play is forced or not automatic. For example, isForced=false
        // with autoPlay=true starts silently.
        if (isForced || !autoPlay)
            withContext(Dispatchers.Main) {
                view?.showProgress()
            }
        val objectId =
            content.objectid
        // The stream is requested by the content's objectid, not by any other id.
        repository.loadStream(objectId, source, extraId, {
            CoroutineScope(Dispatchers.Main).launch {
                // A null stream makes the !! throw inside the launched coroutine.
                playStream(it!!, source, options, content, autoPlay)
            }
        }, {
            CoroutineScope(Dispatchers.Main).launch {
                setEnabled(it, autoPlay)
            }
        })


    }

    override suspend fun fetchParentalPin(): Boolean {
        var fetched = false
        // fetched is read as soon as the repository call returns. It reflects a callback only if
        // that callback ran before the return; otherwise it stays false.
        repository.fetchParentalControl({ fetched = true }, { fetched = false })
        return fetched
    }

    override fun hasActivePlan(): Boolean {
        return repository.hasActivePlan();
    }

    override fun detachView() {
        // Repository work is cancelled before the view is cleared.
        repository.cancel()
        view = null
    }

    suspend fun setEnabled(it: ApiError, autoPlay: Boolean) {
        // Stream errors are shown only for non-automatic plays. Automatic-play failures produce no
        // message or progress change.
        if (!autoPlay)
            with(view) {
                this?.hideProgress()
                this?.onApiError(it, ApiCallType.API_CONTENT_STREAM)
            }
    }

    suspend fun playStream(
        it: Stream,
        source: String,
        options: ContentActionType,
        content: Content?,
        autoPlay: Boolean
    ) {
        with(view) {
            this?.hideProgress()
            // content comes from saveWatchProgress as a non-null value, so the !! holds on that
            // path.
            this?.showStream(it, source, options, content!!, autoPlay)
        }
    }


    suspend fun loadData(
        it: Content,
        source: String?,
        filter: ContentFilter
    ) {
        // A null source becomes an empty string. The presenter passes itself so that
        // LoadListAction can report back through it.
        LoadListAction(this, it, source.orEmpty(), filter).invoke()
    }

    suspend fun clearData() {
        view?.refreshContent()
    }

    suspend fun setRefreshState(it: ApiError) {
        // Progress is hidden before the error is dispatched, so the indicator does not stay up
        // behind the error handling.
        view?.let { currentView ->
            currentView.hideProgress()
            dispatchDefaultD(currentView, it)
        }
    }
}
