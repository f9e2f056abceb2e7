/*
 * Pauses the activity's player only when audio focus is lost for good; transient losses and focus
 * gains leave playback as it is.
 */
package app.player.ui

import android.media.AudioManager
import com.melvebex.vlive.android.ui.player.PlayerActivity

internal class AudioFocusListener(private val activity: PlayerActivity) :
    AudioManager.OnAudioFocusChangeListener {

    override fun onAudioFocusChange(value: Int) {
        with(activity) {
            if (value == AudioManager.AUDIOFOCUS_LOSS) {
                exoPlayer.pause()
            }
        }
    }
}
