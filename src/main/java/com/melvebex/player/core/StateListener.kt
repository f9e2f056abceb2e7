/*
 * Callbacks for player initialization and release; release also reports position and a nullable
 * state.
 */
package com.melvebex.player.core

interface StateListener<T> {
    fun onPlayerInitialized(t: T?)
    fun onPlayerReleased(t: T?, position: Long, state: State?)
}
