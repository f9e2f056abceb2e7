/*
 * Lists what a content details screen can display: paged or plain content lists, profiles,
 * streams, playback, list info, subscriber data, messages and errors. It also has explicit calls
 * to show and hide loading, and presenters drive it through these calls.
 */
package app.content.actions

import app.deeplink.ContentActionType
import app.details.presenter.ApiCallType
import app.deeplink.listener.ViewListener
import app.deeplink.filter.ContentFilter
import com.api.model.Stream
import com.api.model.Success
import com.api.model.content.Content
import com.api.model.subscriber.Profile
import com.api.model.subscriber.Subscriber
import com.melvebex.vlive.android.ui.main.details.model.ListInfo
import app.sdk.network.ApiError
import ui.mvp.View2

interface ContentDetailsView : View2, ViewListener {
    fun showPagedContents(content: List<Content>?, total: Int)
    fun showProfiles(profiles: List<Profile>)
    fun showStream(stream: Stream, action: String, listener: ContentActionType)
    fun showPlayback(contentFilter: ContentFilter)
    /**
     * The callType defaults to NONE, so callers that need to tell failures apart must pass one, as
     * the tasks do with API_BUNDLE and API_TRACKS.
     */
    fun showError(error: ApiError, callType: ApiCallType = ApiCallType.NONE)
    fun showContentList(contents: List<Content>)
    fun showListInfo(listInfo: ListInfo)
    fun showLoading()
    fun hideLoading()
    fun showSubscriber(subscriber: Subscriber?)
    fun showMessage(message: String?, requestMessage: String?)
    fun showSuccess(success: Success, message: String)
}
