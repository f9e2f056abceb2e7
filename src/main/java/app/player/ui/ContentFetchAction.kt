package app.player.ui

import com.api.model.content.Content
import com.melvebex.vlive.android.ui.player.PlayerActivity
import kotlinx.coroutines.CoroutineScope

/**
 * The concurrency stop, run when playback pauses or the player is released: the presenter's
 * fetchProfile deletes stream/content/{contentid}, so the account's stream count drops again.
 */
fun ContentFetchAction(activity: PlayerActivity, content: Content): suspend CoroutineScope.() -> Unit = {
    activity.presenter.fetchProfile(content.objectid, {}, {})
}
