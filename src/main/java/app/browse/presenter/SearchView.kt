/*
 * Lists what the presenter can ask the search screen to show: subscriber, loading state, errors
 * and error dialogs, availability, search results, profiles, page index and playback. The callback
 * classes in this package call hideLoading before showing a result or error.
 */
package app.browse.presenter

import app.deeplink.ContentActionType
import app.details.presenter.ApiCallType
import com.api.model.AvailabilityData
import com.api.model.Stream
import com.api.model.content.Content
import com.api.model.subscriber.Profile
import com.api.model.subscriber.Subscriber
import app.sdk.network.ApiError
import ui.mvp.View2

interface SearchView : View2 {

    fun showSubscriber(subscriber: Subscriber?)

    fun playStream(
        stream: Stream,
        contentId: String, action: ContentActionType
    )

    fun init()

    fun showFailure(error: ApiError, type: ApiCallType)


    fun hideLoading()

    fun showLoading()

    fun showError(error: ApiError)

    fun setPageIndex(pageIndex: Int)

    fun showErrorDialog(error: ApiError, msg: Int, type: ApiCallType?)

    fun showAvailability(info: List<AvailabilityData?>)

    fun showSearchResults(result: List<Content?>, query: String?)

    fun onProfileListRecieve(profiles: List<Profile?>)
}
