package app.player.ui

import com.api.model.content.Content
import com.melvebex.vlive.android.ui.player.PlayerActivity
import kotlinx.coroutines.CoroutineScope

/**
 * The concurrency check started with the player: the stream start (the presenter's
 * cancelSubscription, which posts stream/content/{contentid}) marks the check done, and a refusal
 * (device or stream limit) shows the error dialog that closes the player.
 */
fun ContentLoadCoroutine(content: Content, activity: PlayerActivity): suspend CoroutineScope.() -> Unit = {
    activity.presenter.cancelSubscription(content.objectid, {
        activity.concurrencyChecked = true
    }, { error ->
        activity.showErrorDialog(error.reason, false)
    })
}
