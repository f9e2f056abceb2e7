package com.melvebex.player.core

import c.u.b0
import c.u.k_2
import c.u.q
import c.u.r
import com.melvebex.player.core.media.Provider

interface Player<T, P> : q {
    @b0(k_2.a.ON_CREATE)
    fun onCreate()

    /**
     * Tied to ON_STOP while initPlayer is tied to ON_RESUME.
     */
    @b0(k_2.a.ON_STOP)
    fun release()

    @b0(k_2.a.ON_RESUME)
    fun initPlayer()

    fun resume()

    fun seekTo(windowIndex: Int, position: Long)
    fun seekTo(position: Long)

    fun bindToLifeCycle(lifecycleOwner: r)

    fun isPlayerInitialized(): Boolean

    fun pause()

    fun play()

    /**
     * May return null, and callers must handle that.
     */
    fun player(): P?

    fun prepare()

    fun provider(): Provider<T>

    fun stop()
}
