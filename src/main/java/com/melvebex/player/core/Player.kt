/*
 * Contract for a lifecycle-observing player that wraps an underlying player P and a Provider of T;
 * onCreate, release and initPlayer are bound to lifecycle events.
 */
package com.melvebex.player.core

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.melvebex.player.core.media.Provider

interface Player<T, P> : LifecycleObserver {
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate()

    /**
     * Tied to ON_STOP, so each stop calls release and the next ON_RESUME calls initPlayer again.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun release()

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun initPlayer()

    fun resume()

    fun seekTo(windowIndex: Int, position: Long)
    fun seekTo(position: Long)

    fun bindToLifeCycle(lifecycleOwner: LifecycleOwner)

    fun isPlayerInitialized(): Boolean

    fun pause()

    fun play()

    fun player(): P?

    fun prepare()

    fun provider(): Provider<T>

    fun stop()
}
