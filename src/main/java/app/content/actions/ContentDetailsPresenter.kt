/*
 * Declares the presenter contract for a content details screen, bound to ContentDetailsView
 * through Presenter. Most calls are suspend functions and must run inside a coroutine, while
 * login, refresh, the setters and the getters are plain calls. Some methods report back through
 * success and failure callbacks. Others, such as loadEpisodes, updateProfileSetting, setFavorite,
 * removeContents and loadStream, take no callback and return nothing, so whatever they produce has
 * to surface elsewhere, such as through the bound view.
 */
package app.content.actions

import app.deeplink.ContentActionType
import app.deeplink.filter.ContentFilter
import app.cyneren.response.EpgResponse
import app.ui.common.Outcome
import com.api.model.Success
import com.api.model.content.Content
import com.api.model.content.genre.ContentList
import com.api.model.subscriber.Profile
import com.api.model.subscriber.Subscriber
import app.sdk.network.ApiError
import ui.mvp.Presenter

interface ContentDetailsPresenter : Presenter<ContentDetailsView> {
    fun getRepository(): Outcome
    fun getProfile(): Profile

    suspend fun loadContentList(sort: String, page: Int, onSuccess: (ContentList) -> Unit)
    suspend fun loadEpisodes(
        filmID: String,
        page: Int,
        order: Int,
        isRefresh: Boolean,
        fetchLimit: String?
    )
    suspend fun loadPlaybackOptions(
        page: String,
        contentId: String,
        argumentIds: MutableList<String>,
        onSuccessListener: (EpgResponse) -> Unit,
        onFailureListener: (ApiError) -> Unit
    )

    suspend fun updateProfileSetting(
      language: String,
        pin: String,
        lockType: String?
    )

    suspend fun setFavorite(
        customizedId: String,
        isFavorite: Boolean?
    )

    /**
     * Both callbacks are suspend and take nullable arguments, so handlers may call other suspend
     * functions but must accept a null content or a null error.
     */
    suspend fun playContent(
        resourceId: String, archiveContentRequest: ContentFilter,
        parameters: Map<String, String>?,
        onSuccess: suspend (content: Content?) -> Unit,
        onFailure: suspend (error: ApiError?) -> Unit
    )

    /**
     * Not suspend, so it can be started outside a coroutine; its outcome arrives only through the
     * two listeners.
     */
    fun login(
        deviceId: String?,
        username: String?,
        password: String?,
        param: String?,
        onSuccessListener: (success: String) -> Unit,
        onFailureListener: (error: ApiError) -> Unit
    )

    suspend fun logEvent(userId: String?, eventValue: String?)

    suspend fun removeContents(remove: List<String>)

    suspend fun cancelSubscription(subscriptionId: String, onSuccess: (Success) -> Unit, onFailure: (ApiError) -> Unit)

    /**
     * The single Boolean callback carries the result, so this signature has no separate failure
     * path.
     */
    suspend fun verifyCoupon(couponCode: String, vertical: String, action: String, verifyResponse: (verify: Boolean) -> Unit)

    fun setProfile(profile: Profile, data: String?)

    fun setLanguage(language: String)

    suspend fun loadStream(
        contentId: String,
        title: String,
        drm: String?,
        actionType: ContentActionType,
        isCasting: Boolean
    )
    fun refresh()

    suspend fun sendRequest(
        onSuccess: (Success) -> Unit,
        onFailure: (ApiError) -> Unit
    )
    fun getSubscriber(): Subscriber?
    fun getSessionId(): String
    fun isNetworkAvailable(): Boolean
    val isSignedIn: Boolean
    val isTrialActive: Boolean

}
