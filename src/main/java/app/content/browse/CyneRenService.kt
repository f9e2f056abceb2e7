/*
 * Presenter contract over CyneRenObserver that exposes current-content and readiness state, a
 * refresh trigger and suspend loaders for EPG, content lists, content and streams. Each loader
 * reports through lambdas, and loadEpg delivers a parsed EpgResponse. loadStream takes a
 * ContentActionType and has no error lambda. Its success lambda receives a Stream plus a nullable
 * String.
 */
package app.content.browse

import app.sdk.network.ApiError
import app.deeplink.ContentActionType
import app.deeplink.filter.ContentFilter
import app.cyneren.response.EpgResponse
import com.api.model.Stream
import com.api.model.content.Content
import com.api.model.content.genre.ContentList
import ui.mvp.Presenter

interface CyneRenService : Presenter<CyneRenObserver> {

    fun getCurrentContentId(): String

    fun isReady(): Boolean

    fun isRefreshing(): Boolean

    fun refresh()

    suspend fun loadEpg(
        contentId: String,
        channelId: String,
        onSuccess: (EpgResponse) -> Unit,
        onError: (ApiError) -> Unit,
    )

    suspend fun loadContentList(
        contentId: String,
        onSuccess: (ContentList) -> Unit,
        onError: (ApiError) -> Unit,
    )

    /**
     * contentId may be null here, unlike CyneRenCallback.loadContent.
     */
    suspend fun loadContent(
        contentId: String?,
        filter: ContentFilter,
        channels: Map<String, String>?,
        onSuccess: (Content) -> Unit,
        onError: (ApiError) -> Unit,
    )

    suspend fun loadStream(
        contentId: String,
        profileId: String,
        channelId: String?,
        actionType: ContentActionType,
        onSuccess: (Stream, String?) -> Unit,
    )
}
