/*
 * Steps playback back to an earlier episode. It finds the current position in the provider's list,
 * subtracts one or two, and asks the activity to fetch and play that index. An index of -1 wraps
 * to the last item. Afterwards it clears the activity's pending index.
 */
package app.player.ui

import android.view.View
import app.content.util.isNotNull
import com.api.model.content.Content
import com.melvebex.vlive.android.ui.player.PlayerActivity

/**
 * Click listener to switch episodes
 */
class EpisodeSwitchClickListener(
    private val activity: PlayerActivity,
    private val content: Content?
) : View.OnClickListener {

    override fun onClick(v: View?) {

        val exoPlayer = activity.exoPlayer
        val provider = exoPlayer.provider()


        val currentIndex =
            if (provider.hasNext()) {
                val immutableList = provider.immutableList()
                immutableList.indexOfFirst {
                    val contentObjectId =
                        if (content.isNotNull()) content?.objectid else provider.peek().t?.objectid
                    it?.objectid == contentObjectId
                }
            } else provider.index()

        // If the isNotNull check passes and the match is at index 0, newIndex is -1, which the
        // branch below turns into the last index.
        val newIndex = currentIndex - (if (this.content.isNotNull()) 1 else 2)

        if (newIndex == -1) {   // Wrap around to the last item.
            activity.fetchAndPlayContent(
                (exoPlayer.provider()
                    .immutableList().size - 1), activity.retryCount
            )
        } else {
            activity.fetchAndPlayContent(newIndex, activity.retryCount)
        }
        activity.pendingIndex = null
    }
}
