/*
 * Function object that toggles playback from a flag: true pauses, and false resumes or
 * reinitialises. It reads the current Content from the player's media, then picks a branch, and it
 * does nothing while the activity has no player. Pausing sends a play/pause event and calls
 * pauseWithAnalytics, whose last argument is true for trailers and false otherwise. Resuming
 * depends on the progress bar: when it is hidden, playback resumes with analytics; when it is
 * visible, the player is initialised again and the title is reset.
 */
package app.player.ui

import android.view.View
import android.widget.ProgressBar
import app.analytics.tracking.TrackerWrapper
import app.content.util.postEventDetails
import app.content.util.postPlayerEvent
import app.util.getMediaFromPlayer
import com.api.model.content.Content
import com.melvebex.player.exo.ui.ExoPlayerView
import com.melvebex.vlive.android.R
import com.melvebex.vlive.android.ui.player.PlayerActivity

class PlayerPlaybackStateHandler(val activity: PlayerActivity) : (Boolean) -> Unit {
    override fun invoke(resum: Boolean) {
        val media = getMediaFromPlayer(activity)
        // A non-null t that is not Content throws here. A null media or t gives null content, so a
        // pause request then does nothing.
        val content = media?.t as Content?
        if (activity.player != null) {
            if (resum && content != null
                && content.isTrailer
            ) {
                activity.sendPlayPauseEvent(activity, content)
                activity.pauseWithAnalytics(activity, content, true)
            } else if (resum && content != null
                && !content.isTrailer
            ) {
                activity.sendPlayPauseEvent(activity, content)
                activity.pauseWithAnalytics(
                    activity,
                    content,
                    false
                )
            } else if (!resum && (activity.exoPlayer.isPlayerInitialized()) && (activity.findViewById<ProgressBar>(
                    R.id.progressBar
                )
                    ?.let { it.visibility != View.VISIBLE } == true)
            ) {
                // This branch runs when the player is initialised and the progress bar exists but
                // is hidden. A missing progress bar matches neither resume branch. With no
                // content, fields are null and season becomes the text "null".
                TrackerWrapper.value?.tracker?.postPlayerEvent(
                    event = "resumed",
                    party_id = content?.objectid,
                    object_type = content?.objectType?.name,
                    acc_id = content?.contentStream?.packageid,
                    content_name = content?.title,
                    genre = content?.genre,
                    content_type = content?.category?.name,
                    season = content?.seasonNum.toString(),
                    episode = content?.episodeNum
                )
                TrackerWrapper.value?.tracker?.postEventDetails(
                    category = "PlayResume",
                    party_id = content?.objectid,
                    acc_id = content?.contentStream?.packageid,
                    content_name = content?.title,
                    content_type = content?.category?.name
                )
                activity.exoPlayer.resume()
            } else if (!resum && (activity.exoPlayer.isPlayerInitialized()) && (activity.findViewById<ProgressBar>(
                    R.id.progressBar
                )
                    ?.visibility == View.VISIBLE)
            ) {

                // The progress bar is visible, so the player is set up again; the title falls back
                // to the app name when the media has no title.
                activity.exoPlayer.initPlayer()
                activity.findViewById<ExoPlayerView>(R.id.exoPlayerView).setTile(
                    getMediaFromPlayer(
                        activity
                    )?.title ?: activity.getString(R.string.app_name)
                )
            }
        }
    }
}
