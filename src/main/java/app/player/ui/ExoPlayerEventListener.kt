/*
 * Responds to ExoPlayer events for the player activity. For channel content, a playback error
 * either shows an error dialog or restarts playback, depending on the error message. Track changes
 * copy the display names of the selected text and audio languages into activity fields. When
 * playback starts, it clears the subscription flag.
 */
package app.player.ui

import com.api.model.content.ObjectType
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.ExoTrackSelection
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.melvebex.vlive.android.ui.player.PlayerActivity
import com.streamnxt.plus.R
import app.ui.common.getLanguageDisplayName

class ExoPlayerEventListener(private val activity: PlayerActivity) :
    Player.EventListener {
    override fun onPlayerError(error: ExoPlaybackException) {
        val objectType = activity.currentContent?.objectType
        // Errors are handled only for channel content; for any other object type this listener
        // does nothing.
        if (objectType == ObjectType.CHANEL) {
            val matchList = arrayListOf(
                "Unable to connect",
                "Response code: 404",
                "Response code: 403",
                "loadError",
                "404",
                "400"
            )
            // A substring match opens the dialog, so "Response code: 403" matches. A null message
            // makes contains give null, which is not true, so playback restarts from the default
            // position.
            if (matchList.any {
                    error.message?.contains(it) == true
                }) {
                activity.errorDialog = null
                activity.showErrorDialog(activity.getString(R.string.error_occurred), true)
            } else {
                activity.exoPlayer.player()?.seekToDefaultPosition()
                activity.exoPlayer.play()
            }
        }
    }

    override fun onTracksChanged(
        trackGroups: TrackGroupArray,
        trackSelections: TrackSelectionArray
    ) {
        // A null selection slot matches neither MIME check, so it changes nothing.
        for (i in 0 until trackSelections.length) {
            val trackSelection = trackSelections[i] as ExoTrackSelection?
            var trackName = trackSelection?.selectedFormat?.language
            trackName = getLanguageDisplayName(trackName)

            // Types are matched by substring on containerMimeType. A format whose value contains "text" updates
            // contentId, and one containing "audio" updates currentTitle.
            if (trackSelection?.selectedFormat?.containerMimeType?.contains("text") == true) {
                // Each field is written only when the new name differs from its current value.
                if (trackName != activity.contentId) {
                    activity.contentId = trackName
                }
            }


            if (trackSelection?.selectedFormat?.containerMimeType?.contains("audio") == true) {
                if (trackName != activity.currentTitle) {
                    activity.currentTitle = trackName
                }
            }
        }
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        // A null isSubscribed is treated like false and left as it is.
        if (isPlaying) if (activity.isSubscribed == true) {
            activity.isSubscribed = false
        }
    }

}
