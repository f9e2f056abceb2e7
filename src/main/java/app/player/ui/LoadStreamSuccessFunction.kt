/*
 * Success callback for the detail request: it copies the fetched series name onto the original
 * content, then reports streaming progress with that content.
 */
package app.player.ui

import com.api.model.content.Content
import com.melvebex.player.core.State
import com.melvebex.vlive.android.ui.player.PlayerActivity
import app.analytics.tracking.PlaybackType

internal class LoadStreamSuccessFunction(
    private val content: Content,
    private val activity: PlayerActivity,
    private val position: Long,
    private val state: State?
) : (Content) -> Unit {

    override fun invoke(contentDetail: Content) {
        // Set before the report so that the report carries the series name.
        content.seriesName = contentDetail.seriesName
        activity.sendPlaybackProgress(activity, content, PlaybackType.STREAMING, position, state)
    }
}
