/*
 * Callback that stores a changed retry count on the activity, marks it not playing, and fetches
 * and plays content again with the given current and retry values.
 */
package app.player.ui

import com.melvebex.vlive.android.ui.player.PlayerActivity

class PlayerSeekCallback(val activity: PlayerActivity) : ((Int, Int) -> Unit) {
    override fun invoke(current: Int, retry: Int) {
        if (activity.retryCount != retry)
            activity.retryCount = retry
        activity.isPlaying = false
        activity.fetchAndPlayContent(current, retry)
    }
}
