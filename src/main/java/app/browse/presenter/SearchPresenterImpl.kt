/*
 * Relays search-screen requests to the injected SearchInteractor and mirrors their progress on the
 * attached SearchView. Most calls show the view's loading indicator, pass success and error
 * callbacks to the interactor, and in each callback hide the indicator before handing the result
 * to the view or to a caller's callback. Suspend methods show the indicator inside
 * withContext(Dispatchers.Main) and post their callbacks through a new Main CoroutineScope, so
 * those view updates run on the main thread whatever thread the interactor answers on. Non-suspend
 * methods touch the view on whichever thread runs them. While view is null, every view update is
 * skipped.
 */
package app.browse.presenter

import androidx.lifecycle.LiveData
import app.analytics.tracking.TrackerWrapper
import app.deeplink.ContentActionType
import app.deeplink.filter.ContentFilter
import app.details.presenter.ApiCallType
import app.sdk.network.ApiError
import app.ui.common.Outcome
import ui.mvp.BasePresenter
import com.api.model.AvailabilityData
import com.api.model.Search
import com.api.model.Success
import com.api.model.content.Content
import com.api.model.subscriber.Profile
import com.api.model.subscriber.Subscriber
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SearchPresenterImpl @Inject constructor(val repository: SearchInteractor) :
    BasePresenter<SearchView>(), SearchPresenter {

    override fun applySearch(search: Search) {
        repository.applySearch(search)
    }

    /**
     * Both callbacks do the same work, so the view's page index moves to the requested page
     * whether the load succeeds or fails; the loaded data itself is not used here.
     */
    override suspend fun loadPage(page: Int, params: Map<String, String>?) {
        withContext(Dispatchers.Main) {
            view?.showLoading()
        }
        repository.loadPlans(page, params, { _ ->
            CoroutineScope(Dispatchers.Main).launch {
                view?.let {
                    it.hideLoading()
                    it.setPageIndex(page)
                }
            }
        }, { _ ->
            CoroutineScope(Dispatchers.Main).launch {
                view?.let {
                    it.hideLoading()
                    it.setPageIndex(page)
                }
            }
        })
    }

    /**
     * init is called after the base attach step, and only if this.view is non-null by then.
     */
    override fun attachView(view: SearchView) {
        super.attachView(view)
        this.view?.init()
    }

    override fun isSubscribed(): Boolean {
        return repository.isSubscribed()
    }

    /**
     * On success the view plays the returned stream with the caller's streamId and actionType; a
     * failure is reported as API_CONTENT_STREAM so the view can tell it apart from other calls.
     */
    override suspend fun requestPlayback(
        contentId: String,
        streamId: String,
        extra: String?,
        actionType: ContentActionType
    ) {
        withContext(Dispatchers.Main) {
            view?.showLoading()
        }
        repository.loadStream(contentId, streamId, extra, { stream ->
            CoroutineScope(Dispatchers.Main).launch {
                view?.hideLoading()
                view?.playStream(stream, streamId, actionType)
            }
        }, { error ->
            CoroutineScope(Dispatchers.Main).launch {
                view?.hideLoading()
                view?.showFailure(error, ApiCallType.API_CONTENT_STREAM)
            }
        })
    }

    override fun saveSetting(query: String, from: String) {
        repository.saveSetting(query, from)
    }

    override fun getSubscriber(): Subscriber? {
        return repository.subscriber
    }

    override fun searchContent(query: String, title: String?, paramsKey: String?): List<Content> {
        return repository.searchContent(query, title, paramsKey)
    }

    override fun isLoading(): Boolean {
        return repository.isLoading()
    }

    override fun getQuery(): String {
        return repository.query
    }

    /**
     * The caller's success and error callbacks run inside view?.let, so if the view is null when
     * the interactor answers, neither callback is invoked.
     */
    override fun fetchSearchResults(
        id: String?,
        query: String?,
        title: String?,
        paramsKey: String?,
        success: (String) -> Unit,
        error: (ApiError) -> Unit
    ) {
        view?.showLoading()
        repository.fetchSearchResults(id, query, title, paramsKey, { token ->
            view?.let {
                it.hideLoading()
                success.invoke(token)
            }
        }, { e ->
            view?.let {
                it.hideLoading()
                error.invoke(e)
            }
        })
    }

    /**
     * Loads the profile list for the view; failures are reported with ApiCallType.NONE.
     */
    override fun refresh() {
        view?.showLoading()
        repository.loadProfiles({ list ->
            view?.let {
                it.hideLoading()
                it.onProfileListRecieve(list)
            }
        }, { error ->
            view?.let {
                it.hideLoading()
                it.showFailure(error, ApiCallType.NONE)
            }
        })
    }

    /**
     * The query is logged as an analytics event before the search starts; when the tracker is
     * absent the logging is skipped but the search still runs. Results are shown with a null
     * title.
     */
    override fun trackEvent(query: String, template: String?, title: String?) {
        TrackerWrapper.getInstance()?.tracker?.logEvent(query)
        view?.showLoading()
        repository.searchContentList(query, template, { items ->
            view?.let {
                it.hideLoading()
                it.showSearchResults(items, null)
            }
        }, { error ->
            view?.let {
                it.hideLoading()
                it.showError(error)
            }
        }, title)
    }

    override suspend fun refreshSession(onResult: (Success) -> Unit, onError: (ApiError) -> Unit) {
        repository.refreshSession(onResult, onError)
    }

    override fun getNavigator(): Outcome {
        return repository.getNavigator()
    }

    /**
     * A loaded content, which may be null, goes only to onContentLoaded; an error both reaches the
     * view through showError and is passed on to onError.
     */
    override suspend fun fetchContentDetail(
        id: String?,
        action: ContentFilter,
        paramsKey: Map<String, String>?,
        onContentLoaded: (Content?) -> Unit,
        onError: (ApiError?) -> Unit
    ) {

        withContext(Dispatchers.Main) {
            view?.showLoading()
        }

        // A null id makes no request; the loading indicator shown above is hidden and onError is
        // invoked with null.
        id?.let {
            repository.loadContentDetail(it, paramsKey, { content ->
                CoroutineScope(Dispatchers.Main).launch {
                    view?.hideLoading()
                    onContentLoaded.invoke(content)
                }
            }, { error ->
                CoroutineScope(Dispatchers.Main).launch {
                    view?.hideLoading()
                    view?.showError(error)
                    onError.invoke(error)
                }
            })
        }
        if (id == null) {
            withContext(Dispatchers.Main) {
                view?.hideLoading()
                onError.invoke(null)
            }
        }


    }

    /**
     * On success the view receives the subscriber returned for the switched profile.
     */
    override fun selectProfile(profile: Profile, pin: String?) {
        view?.showLoading()
        repository.switchProfile(profile, pin, { subscriber ->
            view?.let {
                it.hideLoading()
                it.showSubscriber(subscriber)
            }
        }, { error ->
            view?.let {
                it.hideLoading()
                it.showFailure(error, ApiCallType.NONE)
            }
        })
    }

    override fun logEvent(template: String?, map: Map<String, String>, pageNumber: Int, title: String?) {
        // toMutableMap gives the interactor a new mutable map, so the caller's map is not the one
        // handed on. No loading indicator is shown, and the second value of the success callback
        // is ignored.
        repository.loadContentPage(template, map.toMutableMap(), pageNumber, { list, _ ->
            view?.showSearchResults(list, title)
        }, { error ->
            view?.showError(error)
        })
    }

    override suspend fun resetPassword(token: String) {
        repository.resetPassword(token)
    }

    override suspend fun applyAvailability(data: AvailabilityData?) {
        withContext(Dispatchers.Main) {
            view?.showLoading()
        }
        // Success hands the list to showAvailability; failure shows an error dialog instead of the
        // inline error used elsewhere.
        repository.loadAvailability(data, { list ->
            CoroutineScope(Dispatchers.Main).launch {
                view?.let {
                    it.hideLoading()
                    it.showAvailability(list)
                }
            }

        }, { error ->
            CoroutineScope(Dispatchers.Main).launch {
                view?.let {
                    it.hideLoading()
                    it.showErrorDialog(error, 0, null)
                }
            }
        })
    }

    /**
     * Returns the interactor's LiveData directly, so observers see its updates without this class
     * taking part.
     */
    override fun observeSearch(from: String): LiveData<List<Search>> {
        return repository.observeSearch(from)
    }
}
