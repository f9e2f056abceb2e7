package app.player.queue

import com.api.model.content.Content
import com.melvebex.player.core.State
import com.melvebex.player.exo.listener.PlayerEventListener
import com.melvebex.vlive.android.ui.player.service.MusicPlayerService
import com.google.android.exoplayer2.ExoPlaybackException

/**
 * Posts player errors and state changes to the service; when a track ends and the queue
 * has a next item, the service is asked to continue.
 */
class PlayerStateListener(val service: MusicPlayerService) : PlayerEventListener<Content> {
    /**
     * Error messages may be null; observers have to handle PlayerState.Error(null).
     */
    override fun onError(target: Content?, error: ExoPlaybackException) {
        service.stateData.setValue(PlayerState.Error(error.message))
    }

    override fun onStateChanged(target: Content?, state: State, windowIndex: Long) {
        // Every state change, End included, is posted as Playing with the raw State; observers
        // tell the states apart by State.
        service.stateData.setValue(PlayerState.Playing(state))
        if (state == State.End && service.exoPlayer.provider().hasNext()) {
            service.playNext()
        }
    }
}
