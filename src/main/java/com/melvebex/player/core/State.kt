package com.melvebex.player.core

/**
 * Playback state reported to the player's listeners: Idle, Start (ready), Buffer, End.
 */
enum class State {
    Idle,
    Start,
    Buffer,
    End
}
