package app.player.queue

import com.melvebex.player.core.State

/**
 * Playback events posted by the music player service.
 */
sealed class PlayerState {
    /**
     * Wraps every state change, End included, as posted by the listener.
     */
    data class Playing(val state: State) : PlayerState()
    data class Error(val message: String?) : PlayerState()
    /**
     * Posted when the notification is cancelled, just before the service stops.
     */
    object Stopped : PlayerState()
}
