package com.melvebex.player.exo

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.melvebex.player.core.Mode
import d.i.b.c.k1.d_2

internal const val LIB_TAG = "MobPlayer/0.0.3-beta28"

/**
 * Runs the block only in Debug mode. Throws if PlayerComponent is not initialized yet.
 */
internal fun debug(block: () -> Unit) {
    if (PlayerComponent.getInstance().playerConfig.mode == Mode.Debug) {
        block.invoke()
    }
}

private fun showTabForRenderer(mappedTrackInfo: d_2.a, rendererIndex: Int): Boolean {
    val trackGroupArray = mappedTrackInfo.c[rendererIndex]
    if (trackGroupArray.b == 0) {
        return false
    }
    return isSupportedTrackType(mappedTrackInfo.b[rendererIndex])
}

/**
 * True if any renderer has track groups and a type of 1, 2 or 3. Null gives false.
 */
internal fun willHaveContent(mappedTrackInfo: d_2.a?): Boolean {
    mappedTrackInfo ?: return false

    for (i in 0 until mappedTrackInfo.a) {
        if (showTabForRenderer(mappedTrackInfo, i)) {
            return true
        }
    }
    return false
}

internal fun willHaveContent(trackSelector: DefaultTrackSelector): Boolean {
    val mappedTrackInfo = trackSelector.c
    return mappedTrackInfo != null && willHaveContent(mappedTrackInfo)
}

private fun isSupportedTrackType(trackType: Int): Boolean {
    return when (trackType) {
        1, 2, 3 -> true
        else -> false
    }
}
