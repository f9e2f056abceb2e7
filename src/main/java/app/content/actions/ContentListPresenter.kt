/*
 * Declares a presenter for content lists that loads pages, details, trailers, genres, plans,
 * seasons, related items and subscriptions. Most loaders are suspend functions that report through
 * an onSuccess and onFailure pair instead of through return values. Alongside the loaders, it
 * exposes read-only state (title, subscriber, currentProfile, repository and the isLoading,
 * isCastEnabled and isKidsMode flags) and non-suspend profile calls: login, switchProfile,
 * fetchPreference and loadProfiles. It also extends Cancellable, typed with
 * ContentDetailsPresenter.
 */
package app.content.actions

import app.ui.common.Outcome
import com.api.model.Stream
import com.api.model.Success
import com.api.model.content.Content
import com.api.model.content.genre.ContentList
import com.api.model.plan.Plan
import com.api.model.subscriber.Profile
import com.api.model.subscriber.Subscriber
import com.melvebex.vlive.android.ui.main.details.model.ListInfo
import app.sdk.network.ApiError
import ui.mvp.Cancellable

interface ContentListPresenter : Cancellable<ContentDetailsPresenter> {
    /**
     * The onSuccess callback receives one page of content plus a total count, which callers can
     * use to decide whether more pages remain; deviceId may be null.
     */
    suspend fun loadContentByPage(
        menuId: String,
        pageCount: Int,
        pageSize: Int,
        onSuccess: (data: List<Content>, total: Int) -> Unit,
        onFailure: (error: ApiError) -> Unit,
        deviceId: String?
    )

    suspend fun loadContentDetail(
        deviceId: String,
        params: Map<String, String>?,
        onSuccess: (trailer: Content) -> Unit,
        onFailure: (error: ApiError) -> Unit
    )

    suspend fun loadTrailer(
        menuId: String,
        onSuccess: (data: Success) -> Unit,
        onFailure: (error: ApiError) -> Unit
    )
    val title: String

    val subscriber: Subscriber?
    fun login(
        deviceId: String?,
        username: String?,
        password: String?,
        param: String?,
        onSuccessListener: (success: String) -> Unit,
        onFailureListener: (error: ApiError) -> Unit
    )

    suspend fun loadSeasons(subscriptionId: String, param: String, onSuccess: (Success) -> Unit, onFailure: (ApiError) -> Unit)
    /**
     * Both callbacks are suspend, unlike most callbacks here, so handlers may suspend while
     * handling the plan list or the error.
     */
    suspend fun loadPlans(
        page: Int,
        params: Map<String, String>?,
        onSuccess: suspend (List<Plan>) -> Unit,
        onFailure: suspend (ApiError) -> Unit
    )
    suspend fun loadMoreContents(
        contentId: String?,
        onSuccess: (List<Content>) -> Unit,
        onFailure: (ApiError) -> Unit,
        searchQuery: String? )

    suspend fun loadStream(
        listener: String,
        addId: String,
        loadData: String?,
        onSuccess: (Stream) -> Unit,
        onFailure: (ApiError) -> Unit
    )
    val currentProfile: Profile


    /**
     * The pin is optional; a successful switch hands back a Subscriber and not a Profile.
     */
    fun switchProfile(
      profile: Profile, pin: String?,
        onSuccess: (Subscriber) -> Unit,
        onFailure: (ApiError) -> Unit
    )

    /**
     * Values come back as key and value pairs through onGetValues, which nothing in the signature
     * limits to a single call.
     */
    fun fetchPreference(
        machineId: String,
        onGetValues: (key: String, value: String) -> Unit
    )

    fun loadProfiles(
        onSuccess: (List<Profile>) -> Unit,
        onFailure: (ApiError) -> Unit
    )

    val isLoading: Boolean

     suspend fun loadGenreContents(
        menuId: String, pageCount: Int,
        onSuccess: (contentList: ContentList) -> Unit,
        onFailure: (ApiError) -> Unit
    )

    suspend fun loadListInfo(
        imageGroupId: String,
        folderId: String,
        onSuccess: (data: ListInfo) -> Unit,
        onFailure: (error: ApiError) -> Unit,
        categoryId: String?
    )

    val isCastEnabled: Boolean
    suspend fun loadContentsByIds(
        contentIds: List<String>,
        onSuccess: (List<Content>) -> Unit,
        onFailure: (ApiError) -> Unit
    )

    /**
     * Success delivers a single String and not a content list, unlike the other content loaders.
     */
    suspend fun loadRelatedContent(
        menuId: String,
        audioTrack: String,
        contentIds: List<String>,
        onSuccess: (String) -> Unit,
        onFailure: (error: ApiError) -> Unit
    )

    val repository: Outcome

    suspend fun loadSubscription(
        onSuccess: (Success) -> Unit,
        onFailure: (ApiError) -> Unit
    )

    /**
     * This takes only an id and a callback pair; ContentDetailsPresenter declares a similar call
     * named with subscriptionId.
     */
    suspend fun cancelSubscription(
        id: String,
        onSuccess: (Success) -> Unit,
        onFailure: (ApiError) -> Unit
    )

    val isKidsMode: Boolean
}
