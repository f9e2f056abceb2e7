/*
 * Connects a ContentView to the injected ProfilePresenter. Each method forwards to that object and
 * routes its success or error callback back to the view, usually hiding a loader first. The view
 * is held by BasePresenter, cleared in detachView, and read through view? or view?.let in every
 * callback, so results that arrive while no view is attached are dropped. Several suspend methods
 * show the loader on Dispatchers.Main and post each callback to a new Main-dispatched coroutine.
 * The others touch the view directly on whatever thread the callback uses. Getters delegate to the
 * repository with no local state.
 */
package app.content.presenter

import androidx.lifecycle.LiveData
import com.api.db.PrefManager
import com.api.model.AvailabilityData
import com.api.model.FireContent
import com.api.model.Success
import com.api.model.config.LiveChanelGenre
import com.api.model.config.LiveChannelGenreResponse
import com.api.model.config.MovieGenre
import com.api.model.config.Screen
import com.api.model.config.TVShowGenre
import com.api.model.content.Content
import com.api.model.content.Tag
import com.api.model.deckingconfig.Screens
import com.api.model.subscriber.Profile
import com.api.model.subscriber.Subscriber
import app.sdk.network.ApiError
import app.deeplink.filter.ContentFilter
import app.deeplink.ContentActionType
import app.details.presenter.ApiCallType
import app.ui.common.Outcome
import ui.mvp.BasePresenter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import javax.inject.Inject

class BrowsePresenter @Inject constructor(
    private val repository: ProfilePresenter,
    prefManager: PrefManager,
) : BasePresenter<ContentView>(), ContentPresenter {

    override fun attachView(view: ContentView) {
        // The view is read back through this.view only after the base call, so showDecks reaches
        // it only once that call has stored it; swapping the two lines would leave view null and
        // skip the decks.
        super.attachView(view)
        this.view?.showDecks(repository.getScreens(), repository.getDecks())
    }

    override fun detachView() {
        // Repository work is cancelled before the view is cleared, and any callback that still
        // arrives then finds a null view and updates nothing.
        repository.cancel()
        view = null
    }

    override fun saveContent(contents: FireContent) {
        repository.saveContent(contents)
    }

    override fun removeContent(content: FireContent) {
        // Content with a null objectid is ignored, with no request and no view update; otherwise
        // the result is shown together with the original content object.
        content.objectid?.let {
            repository.fetchProfileImage(it) { result ->
                view?.showContentUpdate(result, content)
            }
        }
    }

    override fun login(
        email: String?,
        password: String?,
        phone: String?,
        companyId: String?,
        onSuccess: (token: String) -> Unit,
        onFailure: (ApiError) -> Unit,
    ) {
        // The loader is shown before the request and both callbacks hide it, but only while a view
        // is attached, so after detach neither onSuccess nor onFailure is called at all.
        view?.showLoading()
        repository.login(
            email, password, phone, companyId,
            onSuccess = { result ->
                view?.let {
                    it.hideLoading()
                    onSuccess(result)
                }
            },
            onError = { error ->
                view?.let {
                    it.hideLoading()
                    onFailure(error)
                }
            },
        )
    }

    override fun logout() {
        view?.showLoading()
        repository.fetchProfiles(
            onSuccess = { result ->
                view?.let {
                    it.hideLoading()
                    it.onProfileListRecieve(result)
                }
            },
            onError = { error ->
                view?.let {
                    it.hideLoading()
                    // Errors here use ApiCallType.NONE, unlike the stream calls below, which pass
                    // API_CONTENT_STREAM.
                    it.showFailure(error, ApiCallType.NONE)
                }
            }
        )
    }

    override fun fetchRailContents(screenId: String?, position: Int, params: MutableMap<String, Any?>) {
        // position is captured by both callbacks, so the paged list or the error is delivered for
        // the same rail that asked; the first success argument is ignored.
        repository.fetchContentPage(
            screenId, position, params,
            { _, list ->
                view?.showPagedContents(position, list)
            },
            { error ->
                view?.showLoadError(error, position)
            }
        )
    }

    override suspend fun requestPlayback(
        profileId: String,
        contentId: String,
        availabilityId: String?,
        contentType: ContentActionType,
    ) {
        // withContext suspends the caller until the loader is shown on the main thread, so the
        // request starts only after that.
        withContext(Dispatchers.Main) {
            view?.showLoading()
        }
        repository.fetchStreamUrl(
            profileId, contentId, availabilityId,
            onSuccess = { stream ->
                CoroutineScope(Dispatchers.Main).launch {
                    // Each callback launches its own Main coroutine before touching the view, and
                    // errors pass -1 where fetchRailContents passes a rail position.
                    view?.let { view ->
                        view.hideLoading()
                        view.showStream(stream, contentId, contentType)
                    }
                }
            },
            onError = { error ->
                CoroutineScope(Dispatchers.Main).launch {
                    view?.let { view ->
                        view.hideLoading()
                        view.showLoadError(error, -1, ApiCallType.API_CONTENT_STREAM)
                    }
                }
            })
    }

    override fun isSignedIn(): Boolean {
        return repository.isSignedIn()
    }

    override fun getLanguage(): String {
        return repository.getLanguage()
    }

    override fun getToken(): String {
        return repository.getToken()
    }

    override fun getScreens(): List<Screen>? {
        return repository.getScreens()
    }

    override fun isKidsMode(): Boolean {
        return repository.isKidsMode()
    }

    override fun getSubscriber(): Subscriber? {
        return repository.getSubscriber()
    }

    override suspend fun fetchSubscriber(success: (Success) -> Unit, error: (ApiError) -> Unit) {
        repository.fetchSubscriber(success, error)
    }

    override suspend fun fetchProfileDetails(
        id: String,
        onSuccess: (Success) -> Unit,
        onError: (ApiError) -> Unit,
    ) {
        repository.fetchProfileDetails(id, onSuccess, onError)
    }

    override suspend fun fetchContentPage(
        pageNumber: Int,
        tags: Map<String, String>?,
        fromSignIn: Boolean,
    ) {
        withContext(Dispatchers.Main) { view?.showLoading() }
        // Loads through fetchPlans with statusCode 2. On success the page state is shown and
        // updateAvailability runs with null, taking retryCount from the default in the
        // ContentPresenter declaration, since an override cannot declare its own.
        repository.fetchPlans(
            pageNumber, tags,
            onSuccess = {
                CoroutineScope(Dispatchers.Main).launch {
                    view?.let { view ->
                        view.hideLoading()
                        view.showPageState(pageNumber, fromSignIn)
                        updateAvailability(null)
                    }
                }
            },
            onError = { error ->
                CoroutineScope(Dispatchers.Main).launch {
                    view?.let { view ->
                        view.hideLoading()
                        // Only error code 6066 is reported as an error; any other code still leads
                        // to showPageState, e.g. an error with code 500 shows page pageNumber just
                        // as success does.
                        if (error.code == 6066) {
                            view.showLoadError(error, -1)
                        } else {
                            view.showPageState(pageNumber, fromSignIn)
                        }
                    }
                }
            },
            statusCode = 2
        )
    }

    override suspend fun setParentalLock(
        password: String,
        enable: Boolean?,
    ) {
        view?.showLoading()
        // The password goes to fetchProfileList and is handed back to showSuccess with the result.
        // showLoading is called here without switching to Dispatchers.Main.
        repository.fetchProfileList(
            password,
            onSuccess = { cubs ->
                view?.let { view ->
                    view.hideLoading()
                    view.showSuccess(cubs, password)
                }
            },
            onError = { error ->
                view?.let { view ->
                    view.hideLoading()
                    view.showLoadError(error, -1, ApiCallType.API_CONTENT_STREAM)
                }
            }
        )
    }

    override fun getDecks(): List<Screens>? {
        return repository.getDecks()
    }

    override fun getPagedContents(pageNumber: Int): LiveData<Pair<Int, List<FireContent>>>? {
        return repository.getPagedContents(pageNumber)
    }

    override fun getProfile(): Profile {
        return repository.getProfile()
    }

    override fun getPageSize(): Int {
        return repository.getPageSize()
    }

    override suspend fun deleteProfile(profile: String) {
        repository.deleteProfile(profile)
    }

    override suspend fun fetchTagContents(
        tag: Tag,
        params: HashMap<String, String>,
        lang: String,
    ) {
        // Only tag.value is sent; the whole tag, params and lang are passed to showTagContents
        // with the result. No loader is shown or hidden on this path.
        repository.fetchTagList(tag.value, params,
            onSuccess = { result ->
                CoroutineScope(Dispatchers.Main).launch {
                    view?.showTagContents(tag, params, result, lang)
                }
            },
            onError = { error ->
                CoroutineScope(Dispatchers.Main).launch {
                    view?.showLoadError(error, -1)
                }
            }
        )
    }

    override suspend fun fetchContentDetails(
        contentId: String?,
        filter: ContentFilter,
        params: Map<String, String>?,
        success: (Content) -> Unit,
        error: (ApiError) -> Unit,
    ) {
        contentId ?: return
        withContext(Dispatchers.Main) { view?.showLoading() }
        // A null contentId sends no request and calls neither callback, and shows no loader.
        contentId?.let {
            // The result goes to the caller's success lambda only while a view is attached; errors
            // are shown by the view with position -1.
            repository.fetchContentDetails(it, params,
                onSuccess = { result ->
                    CoroutineScope(Dispatchers.Main).launch {
                        view?.let { view ->
                            view.hideLoading()
                            success(result)
                        }
                    }
                },
                onError = { err ->
                    CoroutineScope(Dispatchers.Main).launch {
                        view?.let { view ->
                            view.hideLoading()
                            view.showLoadError(err, -1)
                        }
                    }
                }
            )
        }
    }

    override fun getContentRepository(): Outcome {
        return repository.getContentRepository()
    }

    override suspend fun updateAvailability(
        availability: AvailabilityData?,
        retryCount: Int,
    ) {
        // Every attempt, retries included, shows the loader again before fetching.
        withContext(Dispatchers.Main) { view?.showLoading() }
        repository.fetchAvailability(availability,
            onSuccess = { result ->
                CoroutineScope(Dispatchers.Main).launch {
                    view?.let { view ->
                        view.hideLoading()
                        view.showAvailability(result)
                    }
                }
            },
            onError = { err ->
                CoroutineScope(Dispatchers.Main).launch {
                    view?.let { view ->
                        view.hideLoading()
                        // Code 6066 stops at once with position -1. Otherwise retryCount counts
                        // down: starting at 2, requests run with 2, 1 and 0, three in all, and
                        // only the last error is shown, with position 0.
                        if (err.code == 6066) {
                            view.showLoadError(err, -1)
                        } else if (retryCount != 0) {
                            // retries until the counter runs out
                            updateAvailability(availability, retryCount - 1)
                        } else {
                            this@BrowsePresenter.view?.showLoadError(err, 0)
                        }
                    }
                }
            }
        )
    }

    override suspend fun checkSubscription(
        contentId: String,
        containerId: String,
        availabilityId: String,
        hasSubscription: (Boolean) -> Unit,
    ) {
        view?.showLoading()
        // Only contentId and availabilityId are sent. hasSubscription is called, always with true,
        // only on success; on error the view shows the failure and the callback is not called.
        repository.updateProfileSettings(contentId, availabilityId,
            onSuccess = {
                view?.let { view ->
                    view.hideLoading()
                    hasSubscription(true)
                }
            },
            onError = { error ->
                view?.let { view ->
                    view.hideLoading()
                    view.showLoadError(error, -1, ApiCallType.API_CONTENT_STREAM)
                }
            }
        )
    }

    override suspend fun fetchMovieGenres(
        success: (result: LiveChannelGenreResponse<MovieGenre>) -> Unit,
        error: (ApiError) -> Unit,
    ) {
        // No loader is shown here, but both paths hide one, so a loader shown by the caller is
        // cleared; once the view is detached, neither success nor error is called.
        repository.fetchMovieGenres(
            onSuccess = { result ->
                view?.let { view ->
                    view.hideLoading()
                    success(result)
                }
            },
            onError = { err ->
                view?.let { view ->
                    view.hideLoading()
                    error(err)
                }
            }
        )
    }

    override suspend fun fetchTvShowGenres(
        success: (result: LiveChannelGenreResponse<TVShowGenre>) -> Unit,
        error: (ApiError) -> Unit,
    ) {
        repository.fetchTvShowGenres(
            onSuccess = { result ->
                view?.let { view ->
                    view.hideLoading()
                    success(result)
                }
            },
            onError = { err ->
                view?.let { view ->
                    view.hideLoading()
                    error(err)
                }
            }
        )
    }

    /**
     * Same handling as the movie and TV show genre loaders, here for live channel genres.
     */
    override suspend fun fetchLiveGenres(
        success: (result: LiveChannelGenreResponse<LiveChanelGenre>) -> Unit,
        error: (ApiError) -> Unit,
    ) {
        repository.fetchLiveGenres(
            onSuccess = { result ->
                view?.let { view ->
                    view.hideLoading()
                    success(result)
                }
            },
            onError = { err ->
                view?.let { view ->
                    view.hideLoading()
                    error(err)
                }
            }
        )
    }

    override suspend fun saveRecentContents(screenIndex: Int, keyToContents: List<FireContent>) {
        // Only a success callback is passed, so a failure changes nothing in the view here;
        // screenIndex routes the result to showScreens.
        repository.fetchRecentContents(
            screenIndex, keyToContents,
            onSuccess = { result ->
                view?.showScreens(screenIndex, result)
            })
    }
}
