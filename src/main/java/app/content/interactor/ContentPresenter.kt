/*
 * Presenter for a ListingView that hands each request to an injected repository and sends the
 * results back to the caller's callbacks or to the attached view. Some methods wrap the callbacks
 * so they do nothing once the view is gone. Others move the view update onto the main dispatcher
 * through a fresh CoroutineScope. attachView must run before results can reach the view.
 * detachView cancels repository work and clears the view, and after that the null-view guards drop
 * late callbacks.
 */
package app.content.interactor

import app.deeplink.filter.ContentFilter
import app.details.presenter.ApiCallType
import app.cyneren.response.EpgResponse as EPGResponse
import com.api.model.Stream
import com.api.model.Success
import com.api.model.config.LiveChanelGenre
import com.api.model.config.LiveChannelGenreResponse
import com.api.model.content.Content
import com.api.model.content.genre.ContentList
import com.api.model.subscriber.Subscriber
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.sdk.network.ApiError
import javax.inject.Inject
import ui.mvp.BasePresenter

/**
 * It implements ContentActionsView while the injected repository has the type
 * ContentActionsPresenter, so the view-side contract is met by forwarding to that object.
 */
class ContentPresenter @Inject constructor(
    private val repository: ContentActionsPresenter
) : BasePresenter<ListingView>(), ContentActionsView {

    /**
     * The access token is the repository's playback token, the language code below is the region
     * code, and the user id is the device id.
     */
    override fun getAccessToken(): String? {
        return repository.getPlaybackToken()
    }



    override fun getLanguageCode(): String {
        return repository.getRegionCode()
    }

    override fun getUserId(): String {
        return repository.getDeviceId()
    }
    override suspend fun cancelSubscription(
        paymentId: String,
        onSuccess: (Success) -> Unit,
        onFailed: (ApiError) -> Unit
    ) {

            repository.cancelSubscription(
                paymentId,
                onSuccess = onSuccess,
                onError = onFailed
            )

    }
    override suspend fun fetchProfile(
        deviceId: String,
        success: (Success) -> Unit,
        error: (ApiError) -> Unit
    ) {

            repository.fetchAccount(
                deviceId,
                success,
                error
            )
    }

    override suspend fun fetchContentByIds(
        contentType: String,
        languageCode: String,
        ids: List<String>,
        success: (EPGResponse) -> Unit,
        error: (ApiError) -> Unit
    ) {

            // The repository delivers raw JSON; parse it into the EPG response
            repository.fetchContentIds(
                contentType,
                languageCode,
                ids,
                {
                    // A new Gson instance parses each payload, on whatever thread the repository
                    // calls this lambda from.
                    success(Gson().fromJson(it, EPGResponse::class.java))
                },
                error
            )
    }
    override suspend fun fetchChannelEpg(
        objId: String?,
        onFailed: (ApiError) -> Unit
    ) {

            // A null objId throws NullPointerException here before any request starts; this path
            // always asks for page 1.
            repository.loadGenreContent(
                objId!!,
                {
                    // Results go straight to the view's list, so nothing is shown if the view was
                    // detached before the response.
                    view?.showContentList(it)
                }, {
                    if (view != null)
                        onFailed(it)
                },
                1
            )

    }
    override fun setAutoPlay(autoPlay: Boolean) {
        repository.setAutoPlay(autoPlay)
    }
    override suspend fun fetchContentDetail(
        contentId: String?,
        contentType: String,
        params: Map<String, String>?,
        success: (Content) -> Unit,
        error: (ApiError) -> Unit
    ) {

            // Like the other !! calls, a null contentId throws instead of reaching the error
            // callback.
            repository.fetchContentItem(contentId!!, contentType, params, success, error)

    }
    override suspend fun loadContentPage(
        objId: String?,
        onFailed: (ApiError) -> Unit,
        success: (ContentList) -> Unit,
        currentPage: Int
    ) {

            // Both outcomes are dropped once detachView has cleared the view, so a late page never
            // reaches a detached screen.
            repository.loadGenreContent(objId!!, { data ->
                if (view != null) {
                    success(data)
                }
            }, { error ->
                if (view != null) {
                    onFailed(error)
                }
            }, currentPage)
    }
    override suspend fun loadGenreContent(
        objId: String?,
        success: (ContentList) -> Unit,
        onFailed: (ApiError) -> Unit,
        currentPage: Int
    ) {

            // Only the failure path is guarded here; success is delivered even when no view is
            // attached.
            repository.loadGenreContent(objId!!, { data ->
                success(data)
            }, { error ->
                if (view != null) {
                    onFailed(error)
                }
            }, currentPage)
    }
    override fun getSubscriber(): Subscriber? {
        return this.repository.getSubscriber()
    }


    override fun loginWithCredentials(
        email: String?,
        password: String?,
        referrer: String?,
        deviceId: String?,
        success: (String?) -> Unit,
        error: (ApiError) -> Unit
    ) {
        repository.submitLogin(
            email,
            password,
            referrer,
            deviceId,
            success,
            error
        )
    }
    override suspend fun uploadMetadata(
        fileName: String?,
        contentType: String?,
        fileSize: String?,
        url: String?,
        success: (String?) -> Unit,
        error: (ApiError) -> Unit
    ) {

            repository.uploadMetadata(
                fileName,
                contentType,
                fileSize,
                url,
                success,
                error
            )
    }
    /**
     * The String error parameter is passed as the last argument of loadListInfo, after the two
     * lambdas.
     */
    override suspend fun verifyOtp(id: String, otp: String, error: String?) {

            // The third argument is the failure callback, so errors from loadListInfo reach the
            // view.
            repository.loadListInfo(id, otp, { info ->
                view?.let { view ->
                    CoroutineScope(Dispatchers.Main).launch {
                        // The view was captured when the callback ran, so this update still
                        // targets that instance even if detach happens before the main-thread
                        // launch runs.
                        view.showListInfo(info)
                    }
                }
            }, { apiError ->
                CoroutineScope(Dispatchers.Main).launch {
                    // Here view is read inside the launched block, so a detach in between turns
                    // this into a no-op.
                    view?.showError(apiError, ApiCallType.NONE)
                }
            }, error)

    }

    override suspend fun fetchStreamUrl(
        streamId: String,
        contentType: String,
        deviceType: String?,
        success: (Stream) -> Unit,
        error: (ApiError) -> Unit
    ) {

            repository.fetchStreamUrl(streamId, contentType, deviceType, success, error)

    }
    override fun addToWatchlist(content: Content) {
        // Despite the name, this reads the stored watch progress and moves the view's playback
        // position to it.
        repository.fetchWatchProgress(content) {
            view?.setPlaybackPosition(it)
        }
    }
    override fun trackPlayback(
        content: Content,
        progress: Long,
        status: String,
        eventType: String?
    ) {
        repository.recordPlayback(content, progress, status, eventType)
    }

    override fun setPreferredLanguage(seriesId: String, preferredLanguage: String?) {
        // The preferred language goes to the repository as the last argument of the season
        // request; seasons and errors go to the view.
        repository.loadSeasons(seriesId, {
            view?.showSeasons(it)
        }, {
            view?.showError(it, ApiCallType.NONE)
        }, preferredLanguage)
    }

    override suspend fun fetchGenres(
        success: (LiveChannelGenreResponse<LiveChanelGenre>) -> Unit,
        error: (ApiError) -> Unit
    ) {

            repository.fetchGenres({
                if (view != null) success(it)
            }, {
                if (view != null) error(it)
            })

    }
    override suspend fun refreshSession(
        planExpiredStep: Int,
        params: Map<String, String>?
    ) {

            // planExpiredStep goes both to the repository and back to showPlans, so the view can
            // tell which step produced the plans.
            repository.fetchPlans(planExpiredStep, params, { plans ->

                CoroutineScope(Dispatchers.Main).launch {
                    view?.showPlans(plans, planExpiredStep)
                }

            }, { apiError ->

                CoroutineScope(Dispatchers.Main).launch {
                    // Plan failures are tagged API_SUBSCRIBED_PLAN so the view can tell them apart
                    // from the NONE errors elsewhere.
                    view?.showError(apiError, ApiCallType.API_SUBSCRIBED_PLAN)
                }

            })

    }
    override fun attachView(view: ListingView) {
        super.attachView(view)
        // The safe call means init runs only if the base attachView stored the view.
        this.view?.init()
    }
    override suspend fun loadContentDetails(
        contentId: String?,
        filter: ContentFilter,
        params: Map<String, String>?,
        success: (Content) -> Unit,
        error: (ApiError) -> Unit
    ) {

        // A null contentId skips the request, so neither success nor error is called.
        contentId?.let { safe ->
            repository.fetchContentByQuery(
                safe,
                params,
                { data ->
                    CoroutineScope(Dispatchers.Main).launch {
                        // The view check runs on the main thread when the block executes, not when
                        // the response arrived.
                        if (view != null) success(data)
                    }
                },
                { apiError ->
                    CoroutineScope(Dispatchers.Main).launch {
                        // Failures go to the view with ApiCallType.NONE rather than to the
                        // caller's error callback.
                        view?.showError(apiError, ApiCallType.NONE)
                    }
                }
            )
        }

    }

    override fun detachView() {
        // Cancelling first stops repository work before the view is cleared; callbacks that still
        // arrive see a null view and are ignored by the guards above.
        repository.cancel()
        this.view = null
    }
}
