/*
 * Tears down playback when the state becomes Stopped: it hides the mini player, pauses the player,
 * unbinds and stops the music service, and clears the reference. Other states are ignored.
 */
package app.ui.base

import android.content.Intent
import androidx.lifecycle.Observer
import app.player.queue.PlayerState
import com.melvebex.vlive.android.ui.player.service.MusicPlayerService

class PlayerStateObserver(private val playerFragment: BasePlayerActivity<*>) :
    Observer<PlayerState> {
    override fun onChanged(state: PlayerState?) {
        when (state) {
            is PlayerState.Stopped -> {
                playerFragment.hideMiniPlayer()
                playerFragment.playerService?.also {
                    it.exoPlayer?.pause()
                }
                // Unbinding happens only while a service reference exists; the pause above has to
                // run first because the reference is cleared right after.
                playerFragment.playerService?.also {
                    playerFragment.unbindService(playerFragment.serviceConnection)

                    playerFragment.playerService = null
                }
                // stopService runs even when there is no reference, so a service that was started
                // but is no longer held is still stopped.
                playerFragment.stopService(
                    Intent(
                        playerFragment,
                        MusicPlayerService::class.java
                    )
                )
                playerFragment.playerService = null
            }
            else -> {}
        }
    }
}
