/*
 * Presenter that passes content, guide, stream and profile requests to the injected
 * CyneRenCallback and returns the results through the caller's callbacks or the attached
 * CyneRenObserver view. Most methods delegate directly. loadEpg parses the raw guide string with
 * Gson before calling onLoad, and loadStream returns the requested url together with the stream.
 * Errors from refresh and loadStream go to the view rather than to the caller. detachView cancels
 * the data source and then clears the view, so the safe calls skip any view callback that arrives
 * later.
 */
package app.content.browse

import app.sdk.network.ApiError
import app.deeplink.ContentActionType
import app.deeplink.filter.ContentFilter
import app.details.presenter.ApiCallType
import app.cyneren.response.EpgResponse as EPGResponse
import com.api.model.Stream
import com.api.model.content.Content
import com.api.model.content.genre.ContentList
import com.google.gson.Gson
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ui.mvp.BasePresenter

class ContentPresenter @Inject constructor(private val dataSource : CyneRenCallback) : BasePresenter<CyneRenObserver>(), CyneRenService {

    override fun isReady(): Boolean {
        return dataSource.isReady()
    }

    override suspend fun loadContent(id: String?, filter: ContentFilter, extra: Map<String,String>?, onLoad: (Content) -> Unit, onError: (ApiError) -> Unit) {
       // When id is null nothing is requested, and neither onLoad nor onError ever runs.
       id?.let {
            dataSource.loadContent(id,extra,{ content ->
                onLoad(content)
            },{ error ->
                onError(error)
            })
        }
    }

    override fun getCurrentContentId(): String {
        return dataSource.getCurrentContentId()
    }

    override suspend fun loadContentList(id: String,onLoad: (ContentList) -> Unit,onError: (ApiError) -> Unit) {
        dataSource.loadContentList(id, onLoad, onError)
    }

    override fun refresh() {
        // The profile list arrives already reordered by the data source. A failure is reported to
        // the view as a channel event tagged ApiCallType.NONE.
        dataSource.onProfilesLoaded({ profiles ->
            view?.onProfileListRecieve(profiles)
        }, { apiError ->
            view?.onChannelEvent(apiError, ApiCallType.NONE)
        })
    }

    override fun isRefreshing(): Boolean {
        return dataSource.isRefreshing()
    }

    override suspend fun loadEpg(id: String, date: String, onLoad: (EPGResponse) -> Unit, onError: (ApiError) -> Unit) {
        // The guide arrives as raw JSON and is parsed here
        dataSource.loadEpg(id, date, { response ->
            val epg : EPGResponse = Gson().fromJson(response, EPGResponse::class.java)
            onLoad(epg)
        }, onError)

    }

    override suspend fun loadStream(contentId: String, url: String, token: String?, flag: ContentActionType , onLoad: (Stream, String?) -> Unit) {
        // On success, the caller's onLoad gets the url it asked for alongside the stream.
        dataSource.onStreamLoaded(contentId, url, token, { stream ->
            onLoad(stream,url)
        },{ error ->
            CoroutineScope(Dispatchers.Main).launch {
                view?.onError(error)
            }
        })
    }

    override fun detachView() {
        // The data source is cancelled before the view is cleared, so pending work is stopped
        // while the view still exists.
        dataSource.cancel()
        view = null
    }
}
