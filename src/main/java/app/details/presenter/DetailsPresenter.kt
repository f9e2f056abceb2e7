/*
 * Declares the operations the content details screen asks of its presenter, which is bound to a
 * DetailsView through Presenter<DetailsView>. Account and session queries answer synchronously.
 * Network work is either a suspend function or reports back through onSuccess and onError lambdas.
 * DetailsView has matching display methods, such as showPlans and showAvailability, that take the
 * same page and load values.
 */
package app.details.presenter

import app.content2.ContentLiveData
import app.deeplink.ContentActionType
import com.api.db.PrefManager
import com.api.model.AvailabilityData
import com.api.model.Success
import com.api.model.content.Content
import com.api.model.content.Tag
import com.api.model.content.genre.ContentList
import com.api.model.subscriber.Profile
import com.api.model.subscriber.Subscriber
import app.sdk.network.ApiError
import app.deeplink.filter.ContentFilter
import ui.mvp.Presenter
import java.util.Date
import java.util.HashMap

/*
* Interface for content details presenter
* */
interface DetailsPresenter : Presenter<DetailsView> {

    fun hasActivePlan(): Boolean
    fun isLoggedIn(): Boolean
    fun isPremium(): Boolean
    fun isOffline(): Boolean
    fun getPrefManager(): PrefManager
    fun getUserId(): String
    fun getSessionId(): String?
    fun isSubscribed(): Boolean
    fun isExpired(): Boolean

    /**
     * watchTime and totalTime arrive as Strings, and totalTime may be null; withApi and forceApi
     * are independent flags.
     */
    suspend fun saveWatchProgress(
        content: Content,
        watchTime: String,
        totalTime: String?,
        actionType: ContentActionType,
        withApi: Boolean,
        forceApi: Boolean
    )

    /**
     * The repository's markWatched takes the same pair, but leaves the Boolean unnamed.
     */
    fun markWatched(content: Content, isAddToList: Boolean)

    fun getSubscriber(): Subscriber?
    fun getContentInfo(content: Content): ContentLiveData?

    fun login(
        username: String?,
        password: String?,
        type: String?,
        token: String?,
        onSuccess: ((String) -> Unit),
        onError: ((ApiError) -> Unit)
    )

    suspend fun requestSuccess(
        onSuccess: ((Success) -> Unit),
        onError: ((ApiError) -> Unit)
    )

    fun getProfile(): Profile
    fun isPlaying(): Boolean
    fun setCurrentContent(content: Content?)
    fun selectProfile(profile: Profile, pin: String?)
    fun loadProfiles()

    suspend fun fetchTagContent(tag: Tag, params: HashMap<String, String>)
    /**
     * This takes onError before onSuccess, the reverse of DetailsRepository.fetchContentList, and
     * it allows a null objectId that the repository does not accept. Pass the lambdas by name so
     * they are not swapped.
     */
    suspend fun fetchContentList(
        objectId: String?,
        onError: ((ApiError) -> Unit),
        onSuccess: ((ContentList) -> Unit)
    )

    /**
     * The repository's loadStream takes a non-null id, a type String and a list source instead of
     * a ContentFilter and tag parameters.
     */
    suspend fun loadStream(
        contentId: String?,
        type: ContentFilter,
        tagParams: Map<String, String>?,
        isAutoPlay: Boolean,
        source: String?
    )

    fun loadContentById(contentId: String)
    fun loadSeries(seriesId: String)
    suspend fun activate(code: String, onSuccess: ((Success) -> Unit), listener: ((ApiError) -> Unit))
    /**
     * DetailsView.showAvailability receives the availability list along with a load flag of the
     * same name.
     */
    suspend fun checkAvailability(data: AvailabilityData?, load: Boolean)
    fun selectChoice(content: Content, choiceId: String)
    fun onDateChanged(date: Date)
    fun getWatchTime(): Long?

    fun isRefreshing(): Boolean

    fun getExpiryDate(): Date?
    fun release()

    /**
     * DetailsView.showPlans takes the plan list together with the page number and a Boolean flag.
     */
    suspend fun loadPlans(page: Int, options: Map<String, String>?, refresh: Boolean)

    /**
     * Fetches the parental control state; false when the fetch fails.
     */
    suspend fun fetchParentalPin(): Boolean
}
