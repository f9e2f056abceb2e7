/*
 * Works out the playlist position of the episode after the current one and asks the activity to
 * fetch and play it, passing the activity's retry count.
 */
package app.player.ui

import android.view.View
import com.api.model.content.Content
import com.melvebex.vlive.android.ui.player.PlayerActivity
import app.content.util.isNotNull

class NextEpisodeClickListener(private val activity: PlayerActivity, private val content: Content?) : View.OnClickListener {
    override fun onClick(view: View?) {
        val nextSequential =
            if (activity.getExoPlayer().provider().hasNext()) {
                // indexOfFirst gives -1 when nothing matches; with no content, the match target is
                // the provider's peeked item.
                activity.getExoPlayer().provider().immutableList().indexOfFirst { it?.objectid == if (content.isNotNull()) content?.objectid else activity.getExoPlayer().provider().peek().t?.objectid }
            } else {
                0
            }
        // With content, the next episode sits one past its index, so index 2 gives 3 and a missing
        // match gives 0; without content, the peeked item's index is used unchanged.
        val nextEpisode =
            if (content.isNotNull()) {
                nextSequential + 1
            } else {
                nextSequential
            }

        if (nextEpisode <= activity.getExoPlayer().provider().getList().size) {
            activity.fetchAndPlayContent(nextEpisode, activity.retryCount)
        }
    }
}
