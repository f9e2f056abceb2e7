/*
 * Declares what the content details screen can be told to display: content with its list info,
 * titles, tag results, plans, availability, streams, profiles and the subscriber, plus progress
 * and error states. The action classes call these through presenter.view?.run, so nothing happens
 * while no view is attached.
 */
package app.details.presenter

import app.deeplink.ContentActionType
import com.api.model.AvailabilityData
import com.api.model.FireContent
import com.api.model.Stream
import com.api.model.content.Content
import com.api.model.content.Tag
import com.api.model.plan.Plan
import com.api.model.subscriber.Profile
import com.api.model.subscriber.Subscriber
import com.melvebex.vlive.android.ui.main.details.model.ListInfo
import app.sdk.network.ApiError
import app.deeplink.filter.ContentFilter
import ui.mvp.View2
import java.util.HashMap

/*
* Interface for content details screen view
* */

interface DetailsView : View2 {

    /**
     * Defaults to ApiCallType.NONE when the caller does not name the failing request.
     */
    fun onApiError(error: ApiError, apiCallType: ApiCallType = ApiCallType.NONE)

    /**
     * method to show content with its list info and other content details
     * */
    fun showContent(
        contents: Content,
        listInfo: ListInfo?,
        listSource: ContentFilter,
        isAutoPlay: Boolean = false
    )

    fun showTitle(
        title: String?,
        channelName: String?
    )
    fun showTagContent(
        tag: Tag,
        lastQuery: HashMap<String, String>,
        contents: List<Content>?
    )

    fun showProgress()
    fun hideProgress()
    /**
     * ReportErrorAction relies on this default, so its errors are shown as cancelable after
     * progress is hidden.
     */
    fun showError(apiError: ApiError, cancelable: Boolean = true)
    fun init()
    fun refreshContent()
    fun showPlans(response: List<Plan?>?, page: Int, option: Boolean)
    /**
     * LoadListAction calls this right after showContent with a loaded ListInfo.
     */
    fun onListAdded()
    fun showFireContent(response: FireContent?)
    fun showAvailability(data: List<AvailabilityData>, load: Boolean)
    fun showStream(
        stream: Stream,
        type: String,
        filter: ContentActionType,
        contents: Content,
        isAutoPlay: Boolean
    )
    fun onProfileListRecieve(profiles: List<Profile?>)
    fun setSubscriber(subscriber: Subscriber?)
}
