/*
 * Requests the stream for one content item through the activity's presenter. On success it
 * attaches the stream to the content and plays it within contentList. On failure a toast shows the
 * error reason.
 */
package app.player.ui

import android.content.pm.ActivityInfo
import com.api.model.content.Content
import com.melvebex.vlive.android.ui.player.PlayerActivity
import app.content.util.showToastMessage

/**
 * Fetches the stream for the content and plays it in the player
 */
class StreamLoader(
    private val activity: PlayerActivity,
    private val content: Content,
    private val availabilityId: String,
    private val streamQuality: String?,
    private val contentList: List<Content>
) {
    suspend fun load() {
        activity.presenter.fetchStreamUrl(
            content.objectid,
            availabilityId,
            streamQuality,
            onSuccess = { stream ->
                activity.apply {
                    // Reverse portrait, the orientation PurchaseLauncher sets, is switched back to
                    // landscape. Any other orientation is left unchanged.
                    if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                    }
                    // The stream is tagged with the availability id it was requested for before it
                    // is stored on the content and played.
                    stream.availabilityId = this@StreamLoader.availabilityId
                    content.contentStream = stream
                    playInList(content, contentList)
                }
            },
            onError = { showToastMessage(activity, it.reason) }
        )
    }
}
