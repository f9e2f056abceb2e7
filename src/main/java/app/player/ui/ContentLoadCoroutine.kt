package app.player.ui

import com.api.model.content.Content
import com.melvebex.vlive.android.ui.player.PlayerActivity
import kotlinx.coroutines.CoroutineScope

/**
 * The concurrency check started with playback: the stream start (the presenter's
 * cancelSubscription, which posts stream/content/{contentid}); a refusal (device or stream limit)
 * shows the error dialog that closes the player. The job stays set until the stop
 * (ContentFetchAction) clears it, so a stream is started once per run.
 */
fun ContentLoadCoroutine(content: Content, activity: PlayerActivity): suspend CoroutineScope.() -> Unit = {
    activity.presenter.cancelSubscription(content.objectid, {
    }, { error ->
        activity.showErrorDialog(error.reason, false)
    })
}
