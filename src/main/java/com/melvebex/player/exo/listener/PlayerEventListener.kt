/*
 * Receives player state changes with a position, and playback errors, each tagged with an optional
 * payload.
 */
package com.melvebex.player.exo.listener

import com.google.android.exoplayer2.ExoPlaybackException
import com.melvebex.player.core.State

interface PlayerEventListener<T> {

    fun onStateChanged(t: T?, state: State, position: Long)

    fun onError(t: T?, error: ExoPlaybackException)
}
