/*
 * Declares the callback side of the CyneRen flow, typed as Cancellable over CyneRenService. It
 * answers state queries and runs profile, EPG, content-list, content and stream loads, each
 * reporting through a success lambda and an error lambda. Every load except onProfilesLoaded is a
 * suspend function. Its loadEpg passes a nullable String to the success lambda, where the
 * service's loadEpg delivers an EpgResponse.
 */
package app.content.browse

import app.sdk.network.ApiError
import com.api.model.Stream
import com.api.model.content.Content
import com.api.model.content.genre.ContentList
import com.api.model.subscriber.Profile
import ui.mvp.Cancellable

interface CyneRenCallback : Cancellable<CyneRenService> {

    fun getCurrentContentId(): String

    fun isReady(): Boolean

    fun isRefreshing(): Boolean

    fun onProfilesLoaded(
        onSuccess: (List<Profile>) -> Unit,
        onError: (ApiError) -> Unit
    )

    suspend fun loadEpg(
        contentId: String,
        channelId: String,
        onSuccess: (String?) -> Unit,
        onError: (ApiError) -> Unit,
    )

    suspend fun loadContentList(
        contentId: String,
        onSuccess: (ContentList) -> Unit,
        onError: (ApiError) -> Unit,
    )

    suspend fun loadContent(
        contentId: String,
        channels: Map<String, String>?,
        onSuccess: (Content) -> Unit,
        onError: (ApiError) -> Unit,
    )

    /**
     * Unlike CyneRenService.loadStream, this takes an error callback and no
     * ContentActionType.
     */
    suspend fun onStreamLoaded(
        contentId: String,
        profileId: String,
        channelId: String?,
        onSuccess: (Stream) -> Unit,
        onError: (ApiError) -> Unit,
    )
}
