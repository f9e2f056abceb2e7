/*
 * A closed set of video dimensions: fixed SD and None sizes, plus Other for any size.
 */
package com.melvebex.player.exo

@Suppress("unused")
sealed class VideoSize(val width: Int, val height: Int) {

    class Other(width: Int, height: Int) : VideoSize(width, height)

    object SD : VideoSize(1279, 719)

    object None : VideoSize(-1, -1)
}
