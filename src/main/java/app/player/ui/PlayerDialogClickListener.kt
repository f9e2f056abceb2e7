/*
 * Dismisses the activity's error dialog. If playback had reached the end, it tries to play the
 * next entry in the provider's list; otherwise it finishes the activity.
 */
package app.player.ui

import android.view.View
import com.api.model.content.Content
import com.melvebex.vlive.android.ui.player.PlayerActivity

class PlayerDialogClickListener(
    private val activity: PlayerActivity,
    private val playedToEnd: Boolean?
) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.errorDialog!!.dismiss()
        if (playedToEnd == true) {
            // Any exception here closes the player, as when playback does not continue.
            try {
                // Stays 0 when there is no next item, so the first list entry is fetched.
                // Otherwise it is the index of the first entry whose objectid matches the peeked
                // item, and -1 if none matches.
                var posNextData = 0
                if (activity.getExoPlayer().provider().hasNext()) {
                    posNextData = activity.getExoPlayer().provider().immutableList()
                        .indexOfFirst { mbgContent ->
                            mbgContent?.objectid == (activity.getExoPlayer().provider()
                                .peek().t)?.objectid
                        }
                }
                // The activity's current retryCount is passed through unchanged.
                if (posNextData <= activity.getExoPlayer().provider().getList().size) activity.fetchAndPlayContent(
                    posNextData, activity.retryCount
                )
            } catch (ignored: Exception) {
                activity.finish()
            }
        } else
            activity.finish()
    }
}
