/*
 * View2 contract that receives general errors, errors tagged with an ApiCallType, and loaded
 * profile lists.
 */
package app.content.browse

import app.sdk.network.ApiError
import app.details.presenter.ApiCallType
import com.api.model.subscriber.Profile
import ui.mvp.View2

interface CyneRenObserver : View2 {
    fun onError(error: ApiError)
    fun onChannelEvent(error: ApiError, apiCall: ApiCallType)
    fun onProfileListRecieve(profiles: List<Profile>)
}
