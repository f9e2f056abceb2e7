/*
 * With an index, moves the provider to it in the current season (default 1) and advances; adjacent
 * thumbnails refresh either way.
 */
package app.player.ui

import com.melvebex.vlive.android.ui.player.PlayerActivity

class SetIndexLambda(
    private val index: Int?,
    private val activity: PlayerActivity,
) {
    fun run() {
        if (index != null) {
            activity.exoPlayer!!.provider().setIndex(index, activity.currentContent?.seasonNum ?: 1).moveToNext()
        }
        activity.updateAdjacentThumbnails(activity.currentContent)
    }
}
