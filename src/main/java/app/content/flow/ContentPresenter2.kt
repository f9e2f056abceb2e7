/*
 * Presents paged content, streams, search results, profiles and availability on a ContentView by
 * calling the injected repository and reacting to its success and error callbacks. Most calls show
 * the loader first and then hand the repository two lambdas. The lambdas usually launch a
 * coroutine on the main dispatcher and finish in a private helper that hides the loader and shows
 * the result or the failure. The view is shared state: it is set through attachView, cleared in
 * detachView, and always read with safe calls, so any callback that arrives after detaching
 * updates nothing.
 */
package app.content.flow

import androidx.lifecycle.LiveData
import app.deeplink.ContentActionType
import app.deeplink.filter.ContentFilter
import app.details.presenter.ApiCallType
import app.ui.common.Outcome
import com.api.model.AvailabilityData
import com.api.model.FireContent
import com.api.model.Stream
import com.api.model.Success
import com.api.model.content.Content
import com.api.model.subscriber.Profile
import com.api.model.subscriber.Subscriber
import app.sdk.network.ApiError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ui.mvp.BasePresenter
import javax.inject.Inject

class ContentPresenter2 @Inject constructor(
   val repository: AccountPresenter
) : BasePresenter<ContentView>(), ContentPresenter {
    /**
     * Supplies the main-dispatcher context that the private helpers switch into with withContext.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Main)

    /**
     * The loader is shown on the main thread before the request starts; both outcomes end in the
     * same hide-and-show-page step.
     */
    override suspend fun fetchPage(page: Int, params: Map<String, String>?) {
        withContext(Dispatchers.Main) { view?.showLoading() }
        repository.fetchPlans(page, params,
            {onSuccess(page)},{onError(page)})
    }

    /**
     * Launches a fresh main-dispatcher coroutine so the view is touched on the main thread
     * whatever thread invokes the callback.
     */
    private fun onSuccess(page: Int) {
        CoroutineScope(Dispatchers.Main).launch{
            view?.let {
                it.hideLoading()
                it.showPageCount(page)
            }
        }
    }

    // The error path also hides the loader and shows the requested page.
    private fun onError(page: Int) {
        CoroutineScope(Dispatchers.Main).launch{
            view?.let {
                it.hideLoading()
                it.showPageCount(page)
            }
        }
    }

    override fun attachView(view: ContentView) {
        // Runs before init so that this.view is set; in the reversed order the safe call would
        // find null and skip init.
        super.attachView(view)
        this.view?.init()
    }

    override fun openContent(fireContent: FireContent) {
       repository.addContent(fireContent)
    }

    /**
     * The content id, not streamId, is passed on as the stream id shown to the view; streamId goes
     * only to the repository.
     */
    override suspend fun startPlayback(userId:String, contentId: String, streamId:String?, contentActionType: ContentActionType) {
        withContext(Dispatchers.Main) { view?.showLoading() }
        repository.startStream(userId, contentId,streamId, onSuccess = {
            CoroutineScope(Dispatchers.Main).launch {
                StreamDispatchAction(stream = it, contentType = contentActionType, streamId = contentId, view = view )
            }
        }, onError = {
            CoroutineScope(Dispatchers.Main).launch {
                ContentStreamAction(error = it,view = view)
            }
        })
    }

    /**
     * Cancels repository work first, then drops the view, so late callbacks reach only null-safe
     * calls.
     */
    override fun detachView() {
        repository.cancel()
        view = null
    }

    override fun getSubscriber(): Subscriber? {
        return repository.getSubscriber()
    }

    override fun isSubscribed(): Boolean {
        return repository.isSubscribed()
    }

    override fun getSectionId(): String {
        return repository.getSectionId()
    }

    /**
     * The caller's success and error lambdas run only while a view is attached; after detaching,
     * neither is invoked.
     */
    override fun searchContent(
        searchText: String?,
        mediaType: String?,
        languages: String?,
        sortBy: String?,
        success: (String) -> Unit,
        error: (ApiError) -> Unit
    ) {
        view?.showLoading()
        repository.searchContent(searchText, mediaType,languages, sortBy,{ token ->
            view?.let {
                it.hideLoading()
                success(token)
            }
        },{ failure ->
            view?.let {
                it.hideLoading()
                error(failure)
            }
        })
    }

    /**
     * Either outcome hides the loader, then shows the profile list or error details with
     * ApiCallType.NONE.
     */
    override fun refresh() {
        view?.showLoading()
        repository.fetchProfiles({
            view?.hideLoading()
            view?.onProfileListRecieve(it)
               },{
            view?.hideLoading()
            view?.showErrorDetails(it,ApiCallType.NONE)
        })
    }

    override fun getContentsLiveData(): LiveData<Pair<Int, List<FireContent>>>? {
        // Showing the loader is a side effect of fetching the LiveData; nothing in this method
        // hides it.
        view?.showLoading()
        return repository.getContentsLiveData()
    }

    override suspend fun loadSubscription(onSuccess: (Success) -> Unit, onError: (ApiError) -> Unit) {
        repository.loadSubscription(onSuccess, onError)
    }

    override suspend fun addContents(list: List<FireContent>) {
        repository.updateContents(list) { contents ->
            CoroutineScope(Dispatchers.Main).launch {
                FireContentsUpdateLambda(contents, view)
            }
        }
    }

    override fun getUiState(): Outcome {
       return repository.getUiState()
    }

    override suspend fun loadContent(
        contentId: String?,
        contentFilter: ContentFilter,
        systemMap: Map<String, String>?,
        onContent: (Content) -> Unit,
        onError: (ApiError) -> Unit
    ){
        // A null id returns before the loader is shown, so no loader is left visible and neither
        // callback runs.
        contentId ?: return
        withContext(Dispatchers.Main) { view?.showLoading() }
        // Failures are shown through the view by ResultDispatchAction rather than passed to
        // onError.
        repository.fetchContent(contentId ?: return, systemMap, onSuccess = {
            CoroutineScope(Dispatchers.Main).launch {
                ContentCallbackAction(content = it,onContent = onContent)
            }
        }, onError = {
            CoroutineScope(Dispatchers.Main).launch {
                ResultDispatchAction(error = it)
            }
        })

    }

    override fun switchProfile(profile: Profile, pin: String?) {
        view?.showLoading()
        repository.fetchSubscriber(profile, pin,{
            view?.hideLoading()
            view?.showSubscriber(it)
        },{
            view?.hideLoading()
            view?.showErrorDetails(it,ApiCallType.NONE)
        })
    }

    override suspend fun removeContent(contentId: String) {
        repository.removeContent(contentId)
    }

    override suspend fun loadRecommendations(page: Int, params: HashMap<String, String>) {
        // Writes into the caller's map, replacing any existing "page" entry; page 3 becomes "3".
        params["page"] =  page.toString()
        repository.fetchContentList(page, params,{
            CoroutineScope(Dispatchers.Main).launch{
                ContentsPageLambda(page, it)
            }
        }, {
            CoroutineScope(Dispatchers.Main).launch{
                ContentLambda(it)
            }
        })
    }

    /**
     * Only eventType 1 shows the loader, but every outcome hides it, so for other types the hide
     * has nothing to undo.
     */
    override fun trackEvent(
        contentId: String?,
        map: Map<String, String>,
        eventType: Int
    ){
        if (eventType == 1) view?.showLoading()
        repository.loadContentsWithCount(contentId, map, eventType, onSuccess = {contents, hits ->
            view?.hideLoading()
            view?.showContentsPage(contents, hits)
        }, onError = {
            view?.hideLoading()
            view?.showFailure(it)
        })
    }

    /**
     * Hides the loader before switching context, then passes the list along with the page number.
     */
    private suspend fun ContentsPageLambda(
        page: Int,
        recommendations: List<Content>?
    ) {
        view?.hideLoading()
        withContext(coroutineScope.coroutineContext){
            when{
                // On the first page a null list is replaced by an empty one, so the view gets a
                // list it can render as empty.
                page == 1 && recommendations.isNullOrEmpty() -> view?.showContentsPage(recommendations.orEmpty(), page)
                page != 1 && recommendations.isNullOrEmpty() -> view?.showContentsPage(recommendations!!,page)
                else -> view?.showContentsPage(recommendations!!,page)
            }
        }
    }

    private suspend fun ContentLambda(failure: ApiError){
        withContext(coroutineScope.coroutineContext){
            view?.showErrorDetails(failure, ApiCallType.NONE)
        }
    }

    private suspend fun ContentCallbackAction(
        content: Content,
        onContent: (Content) -> Unit
    ) {
        // The loader is hidden before onContent runs, so the caller's lambda sees the finished
        // state.
        withContext(coroutineScope.coroutineContext){
            view?.hideLoading()
            onContent(content)
        }

    }

    private suspend fun ResultDispatchAction(
        error: ApiError
    ) {
        withContext(coroutineScope.coroutineContext){
            view?.hideLoading()
            view?.showFailure(error)
        }

    }

    /**
     * Uses the view passed in, read when the launched coroutine started, rather than the field.
     */
    private suspend fun FireContentsUpdateLambda(
        list: List<FireContent>, view: ContentView?
    ) {
        withContext(coroutineScope.coroutineContext) {
            view?.showFireContents(list)
        }
    }

    private suspend fun ContentStreamAction(
        error: ApiError,
        view: ContentView?
    ) {
        withContext(coroutineScope.coroutineContext) {
            view?.hideLoading()
            // Stream errors carry the content-stream call type, as ContentStreamAction does.
            view?.showFailureWithDetails(error, ApiCallType.API_CONTENT_STREAM)
        }
    }

    private suspend fun StreamDispatchAction(
        stream: Stream?,
        contentType: app.deeplink.ContentActionType,
        streamId: String,
        view: ContentView?
    ) {
        withContext(coroutineScope.coroutineContext) {
            // The loader is hidden even when stream is null; the labelled return then leaves only
            // the withContext block and skips showStream.
            view?.hideLoading()
            view?.showStream(
                stream ?: return@withContext,
                streamId,
                contentType
            )
        }
    }

    /**
     * On success the availability result goes straight to the view; on error the details are shown
     * with ApiCallType.NONE.
     */
    override suspend fun checkAvailability(data: AvailabilityData?) {
        withContext(Dispatchers.Main) { view?.showLoading() }
        repository.fetchAvailability(
            data,
            onSuccess = {
                CoroutineScope(Dispatchers.Main).launch {
                    view?.hideLoading()
                    view?.showAvailability(it)
                }
            }, onError = { error ->
                CoroutineScope(Dispatchers.Main).launch {
                    view?.let {
                        it.hideLoading()
                        it.showErrorDetails(error, ApiCallType.NONE)
                    }

                }
            })
    }

    /**
     * Delegates directly; no view state or loader is involved.
     */
    override fun getLanguage(): String {
       return repository.getLanguage()
    }

}
