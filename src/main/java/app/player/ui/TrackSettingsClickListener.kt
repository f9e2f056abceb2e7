/*
 * Opens the track selection dialog from the player settings control. It logs a "Player Settings"
 * event, pauses playback for non-channel content, and builds the dialog from the track selector,
 * the current video and audio formats, and the activity's headers. A ResumeFunction is set as the
 * close callback before the dialog is shown.
 */
package app.player.ui

import android.view.View
import com.api.model.content.ObjectType
import com.melvebex.player.exo.TrackSelection
import com.melvebex.vlive.android.ui.player.PlayerActivity
import com.melvebex.vlive.android.ui.player.exo.TrackSelectionDialog
import app.analytics.tracking.TrackerWrapper

class TrackSettingsClickListener(private val activity: PlayerActivity) : View.OnClickListener{
    override fun onClick(v: View?) {
        // Does nothing until a player and its track selector exist.
        if (activity.player != null && activity.exoPlayer.trackSelector != null) {
            // If there is no tracker instance or no tracker, the safe calls skip the logging.
            TrackerWrapper.getInstance()?.tracker?.logEvent("Player Settings")
            // Channels keep playing while the dialog is open; all other content is paused first.
            if (activity.currentContent?.objectType != ObjectType.CHANEL) {
                activity.exoPlayer.pause()
            }
            var dialog: TrackSelectionDialog
            val trackSelector = activity.exoPlayer.trackSelector
            if (trackSelector != null) {
                TrackSelection.willHaveContent(trackSelector)
            }
            // The outer check keeps a null trackSelector from reaching the !! here. The check above
            // only guards willHaveContent.
            dialog = TrackSelectionDialog.Factory.create(
                trackSelector!!,
                activity.exoPlayer.player()?.videoFormat,
                activity.exoPlayer.player()?.audioFormat,
                null,
                headers = activity.headers
            )
            dialog.onCloseCallback = ResumeFunction(activity)
            // The dialog is shown through the activity's support fragment manager with no tag.
            dialog.show(activity.supportFragmentManager, null)
        }
    }
}
