/*
 * Error callback for the detail request: it drops the error and still reports streaming progress,
 * so the report carries the content without a fetched series name.
 */
package app.player.ui

import com.api.model.content.Content
import com.melvebex.player.core.State
import com.melvebex.vlive.android.ui.player.PlayerActivity
import app.sdk.network.ApiError
import app.analytics.tracking.PlaybackType

internal class LoadStreamErrorFunction(
    private val activity: PlayerActivity,
    private val content: Content,
    private val position: Long,
    private val state: State?
) : (ApiError) -> Unit {

    override fun invoke(error: ApiError) {
        activity.sendPlaybackProgress(activity, content, PlaybackType.STREAMING, position, state)
    }
}
