/*
 * Presenter that forwards each request to the injected repository and sends the results back to
 * the attached ContentDetailsView. Most methods pass success and error lambdas to a repository
 * call. Some lambdas update the view directly; others start a coroutine on the Main dispatcher
 * that builds an action or task object from this presenter and the result, then runs it. The view
 * is set in attachView and cleared in detachView, so every `view?.` call does nothing once the
 * view is detached.
 */
package app.content.actions

import app.deeplink.ContentActionType
import app.deeplink.filter.ContentFilter
import app.cyneren.response.EpgResponse
import com.api.model.Success
import com.api.model.content.Content
import com.api.model.content.genre.ContentList
import com.api.model.subscriber.Profile
import com.google.gson.Gson
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.sdk.network.ApiError
import ui.mvp.BasePresenter
import ui.mvp.BaseView

class ContentPresenter @Inject constructor(private val repository: ContentListPresenter) : BasePresenter<ContentDetailsView>(), ContentDetailsPresenter {

    override suspend fun loadContentList(genreId: String, page: Int, onSuccess: (ContentList) -> Unit) {
        // Only the error path is handled here; the list goes straight to the caller's onSuccess,
        // on whatever thread the repository uses to call it.
        repository.loadGenreContents(genreId, page, onSuccess) { error -> view?.showError(error)

        }
    }

    override val isTrialActive: Boolean
        get() = repository.isKidsMode

    override val isSignedIn: Boolean
        get() = repository.isCastEnabled

    override fun attachView(view: ContentDetailsView) {
        super.attachView(view)
        // Each attach resets the view's playback to ContentFilter.NONE before any request result
        // can reach it.
        this.view?.showPlayback(ContentFilter.NONE)
    }

    override suspend fun updateProfileSetting(id: String, type: String, token: String?) {
        // The token is passed after both callbacks. Each outcome starts its own coroutine in a new
        // CoroutineScope on the Main dispatcher, so the action runs on the main thread.
        repository.loadListInfo(id, type, { info ->
            CoroutineScope(Dispatchers.Main).launch { ListInfoAction(this@ContentPresenter, info).run() } },
                { error ->
                    CoroutineScope(Dispatchers.Main).launch { RelatedContentAction(this@ContentPresenter, error).run() } }, token)
    }

    override suspend fun setFavorite(contentId: String, favorite: Boolean?) {
        // The loading indicator is shown before the request. Both branches hide it, but only while
        // a view is still attached.
        view?.showLoading()
        repository.loadTrailer(contentId, { success ->
            view?.let {
                it.hideLoading()
                it.showSuccess(success, contentId)
            }
        }, { error ->
            view?.let {
                it.hideLoading()
                it.showError(error)
            }
        })
    }

    override suspend fun loadEpisodes(id: String, page: Int, limit: Int, flag: Boolean, token: String?) {
        // The callback's position is narrowed with toInt() before ContentListAction receives it.
        repository.loadContentByPage(id, page, limit,{ list, position ->

            CoroutineScope(Dispatchers.Main).launch { ContentListAction(this@ContentPresenter, list, position.toInt()).run() }},
                { error ->
                    CoroutineScope(Dispatchers.Main).launch { EpisodeAction(this@ContentPresenter, error).run() } }, token)
    }

    override suspend fun playContent(contentId: String, filter: ContentFilter,
                     params: Map<String, String>?, onContent: suspend (Content?) -> Unit,
                     onError: suspend (ApiError?) -> Unit) {
        // withContext moves only showLoading onto the Main dispatcher. The repository call that
        // follows runs in the caller's context.
        withContext(Dispatchers.Main) { view?.showLoading() }
        repository.loadContentDetail(contentId, params, { content ->
            CoroutineScope(Dispatchers.Main).launch { InvokeContentCallback(this@ContentPresenter,
                    onContent, content).run() }
        }, { error -> CoroutineScope(Dispatchers.Main).launch { ShowErrorTask(this@ContentPresenter, error).run() } })
    }

    override suspend fun removeContents(contents: List<String>) {
        repository.loadContentsByIds(contents,{ items ->
            CoroutineScope(Dispatchers.Main).launch { RefreshContentsTask(this@ContentPresenter, items).run() } },
                { error ->
                    CoroutineScope(Dispatchers.Main).launch { ShowBundleTask(this@ContentPresenter, error).run() } })

    }

    override fun detachView() {
        // The repository is cancelled before the view reference is dropped. Callbacks that arrive
        // later find view null and skip their UI updates.
        repository.cancel()
        view = null
    }

    override suspend fun loadStream(seriesId: String, episodeId: String, packId: String?,
                         type: ContentActionType, isAuthRequired: Boolean){
        // The loading indicator is shown only when authentication is required. Otherwise the
        // request starts without it.
        if (isAuthRequired)
            withContext(Dispatchers.Main) { view?.showLoading() }
        repository.loadStream(seriesId, episodeId, packId, { stream ->
            CoroutineScope(Dispatchers.Main).launch { ShowStreamTask(this@ContentPresenter,
                    stream, episodeId, type).run() }
        }, { error ->
            CoroutineScope(Dispatchers.Main).launch { ContentStreamAction(this@ContentPresenter, error).run() }
        })
    }

    override suspend fun verifyCoupon(id: String, planId: String, couponCode: String, callback: (Boolean) -> Unit) {
        (view as? ContentDetailsView)?.showLoading()
        repository.loadSeasons(id, couponCode, { success ->
            (view as? ContentDetailsView)?.let {
                it.hideLoading()
                callback(true)
            }
        }, { error ->
            (view as? ContentDetailsView)?.let {
                it.hideLoading()
                it.showError(error)
            }
        })
    }

    /**
     * This getter and the ones below return repository properties directly, without doing any work
     * of their own.
     */
    override fun getSubscriber() = repository.subscriber

    override fun isNetworkAvailable() = repository.isLoading

    override suspend fun logEvent(id: String?, token: String?) {
        repository.loadMoreContents(id, { list ->
            CoroutineScope(Dispatchers.Main).launch { UpdateContentsTask(this@ContentPresenter, list).run() }
        }, { error ->
            CoroutineScope(Dispatchers.Main).launch { ShowTracksTask(this@ContentPresenter, error).run() }
        }, token)

    }

    override fun getSessionId() = repository.title

    override fun login(email: String?, mobile: String?, password: String?, otp: String?,
               success: (String) -> Unit, error: (ApiError) -> Unit) {
        view?.showLoading()
        // The caller's success or error lambda runs only while a view is attached. If the view was
        // detached first, neither lambda is invoked.
        repository.login(email, mobile, password, otp,  { token ->
            view?.let {
                it.hideLoading()
                success(token)
            }
        }, { apiError ->
            view?.let {
                it.hideLoading()
                error(apiError)
            }
        })
    }

    override fun refresh() {
        view?.showLoading()
        // Profiles are shown directly in the callback. Errors are routed through PlayItemAction on
        // the Main dispatcher instead.
        repository.loadProfiles({ collectionList ->
            view?.let {
                it.hideLoading()
                it.showProfiles(collectionList)
            }
        }, { error ->
            CoroutineScope(Dispatchers.Main).launch { PlayItemAction(this@ContentPresenter, error).run() }

        })

    }

    override suspend fun sendRequest(onSuccess: (Success) -> Unit, onError: (ApiError) -> Unit) {
        repository.loadSubscription(onSuccess, onError)
    }

    override fun getRepository() = repository.repository

    override suspend fun loadPlaybackOptions(contentId: String, memberId: String, ids: MutableList<String>, onSuccess: (EpgResponse) -> Unit, onError: (ApiError) -> Unit)
    {
        // The raw response is parsed with a new Gson instance into an EpgResponse before onSuccess
        // gets it. Errors are passed through unchanged.
        repository.loadRelatedContent(contentId, memberId, ids,  { response ->
            onSuccess(Gson().fromJson(response, EpgResponse::class.java))
        }, onError)
    }

    override suspend fun cancelSubscription(id: String, onSuccess: (Success) -> Unit,
                                onError: (ApiError) -> Unit) {
        repository.cancelSubscription(id, onSuccess, onError)
    }
    override fun getProfile() = repository.currentProfile

    override fun setProfile(profile: Profile, pin: String?) {
        view?.showLoading()
        // On success, the loading indicator is hidden and the returned subscriber is shown. Errors
        // go through QueueItemAction on the Main dispatcher.
        repository.switchProfile(profile, pin, { subscriber ->
            view?.let {
                it.hideLoading()
                it.showSubscriber(subscriber)
            }
        }, { error ->
            CoroutineScope(Dispatchers.Main).launch { QueueItemAction(this@ContentPresenter, error).run() }

        })
    }

    override fun setLanguage(seriesId: String) {
        // No loading indicator is shown here. The title and message from the repository go
        // straight to showMessage if a view is attached.
        repository.fetchPreference(seriesId) { title, message ->
            view?.showMessage(title, message)
        }
    }

}
