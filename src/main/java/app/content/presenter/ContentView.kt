/*
 * Lists what a content screen must do for its presenter: show paged, tag, deck and screen content,
 * streams, availability, profiles, success and error messages, and loading state.
 */
package app.content.presenter

import app.deeplink.ContentActionType
import app.details.presenter.ApiCallType
import app.sdk.network.ApiError
import ui.mvp.View2
import com.api.model.AvailabilityData
import com.api.model.FireContent
import com.api.model.Stream
import com.api.model.Success
import com.api.model.config.Screen
import com.api.model.content.Content
import com.api.model.content.Tag
import com.api.model.deckingconfig.Screens
import com.api.model.subscriber.Profile

interface ContentView : View2 {

    fun showPagedContents(page: Int, data: List<Content>)

    /**
     * The tasks in this package pass retry -1; callType may be left null, as ShowErrorTask does.
     */
    fun showLoadError(error: ApiError, retry: Int, callType: ApiCallType? = null)

    fun showDecks(screens: List<Screen>?, decks: List<Screens>?)

    fun showScreens(page: Int, cache: List<FireContent>)

    fun showContentUpdate(key: String, content: FireContent)

    fun showStream(stream: Stream, url: String, actionType: ContentActionType)

    fun showLoading()

    fun showSuccess(success : Success, message: String)

    fun showFailure(it: ApiError, callType: ApiCallType)

    fun showError(it: ApiError, callType: ApiCallType)

    /**
     * Every task in this package calls this, all but TagContentsTask before their other call.
     */
    fun hideLoading()

    fun showTagContents(
        tag: Tag,
        filters: HashMap<String, String>,
        data: List<Content>?,
        title: String
    )

    fun showAvailability(response: List<AvailabilityData>)

    fun showPageState(page: Int, isLoading: Boolean)

    fun onProfileListRecieve(profiles: List<Profile>)
}
