/*
 * Lists the rendering callbacks a presenter calls to update the content screen. They cover showing
 * and hiding loading, failures with or without an ApiCallType, the subscriber, content lists and
 * pages, a stream with its title and action, availability, profiles and page count.
 */
package app.content.flow

import app.sdk.network.ApiError
import app.deeplink.ContentActionType
import app.details.presenter.ApiCallType
import ui.mvp.View2
import com.api.model.AvailabilityData
import com.api.model.FireContent
import com.api.model.Stream
import com.api.model.content.Content
import com.api.model.subscriber.Profile
import com.api.model.subscriber.Subscriber

interface ContentView : View2 {
    
    
    fun showFailure(error: ApiError)

    
    fun init()

    
    fun showLoading()

    
    fun showSubscriber(subscriber: Subscriber?)
    
    
    fun showFireContents(contents: List<FireContent>)
    
    
    fun showStream(stream: Stream, title: String, action: ContentActionType)
    
    
    fun showAvailability(availability: List<AvailabilityData>)
    
    fun showContentsPage(contents: List<Content>, page:Int)

    
    fun showErrorDetails(error: ApiError, type: ApiCallType)
    
    
    /**
     * The type is nullable here, unlike showErrorDetails, which requires one.
     */
    fun showFailureWithDetails(error: ApiError, type: ApiCallType?)
    
    fun hideLoading()
    
    
    fun onProfileListRecieve(profiles: List<Profile>)

    fun showPageCount(count: Int)
}
