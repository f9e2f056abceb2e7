/*
 * Holds top-level helpers for the package. debug gates code on the configured Mode, and the track
 * helpers apply the same renderer rule as TrackSelection.
 */
package com.melvebex.player.exo

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.melvebex.player.core.Mode
import com.google.android.exoplayer2.trackselection.MappingTrackSelector

internal const val LIB_TAG = "MobPlayer/0.0.3-beta28"

internal fun debug(block: () -> Unit) {
    // Throws if PlayerComponent has not been initialized, so every debug call depends on
    // initialize having run first.
    if (PlayerComponent.getInstance().playerConfig.mode == Mode.Debug) {
        block.invoke()
    }
}

private fun showTabForRenderer(mappedTrackInfo: MappingTrackSelector.MappedTrackInfo, rendererIndex: Int): Boolean {
    val trackGroupArray = mappedTrackInfo.getTrackGroups(rendererIndex)
    if (trackGroupArray.length == 0) {
        return false
    }
    return isSupportedTrackType(mappedTrackInfo.getRendererType(rendererIndex))
}

/**
 * Returns false for null. Otherwise it returns true as soon as any renderer has track groups and a
 * type of 1, 2 or 3.
 */
internal fun willHaveContent(mappedTrackInfo: MappingTrackSelector.MappedTrackInfo?): Boolean {
    mappedTrackInfo ?: return false

    for (i in 0 until mappedTrackInfo.rendererCount) {
        if (showTabForRenderer(mappedTrackInfo, i)) {
            return true
        }
    }
    return false
}

/**
 * This takes a non-null selector. After the null check, the call resolves to the nullable
 * MappedTrackInfo overload.
 */
internal fun willHaveContent(trackSelector: DefaultTrackSelector): Boolean {
    val mappedTrackInfo = trackSelector.currentMappedTrackInfo
    return mappedTrackInfo != null && willHaveContent(mappedTrackInfo)
}

private fun isSupportedTrackType(trackType: Int): Boolean {
    return when (trackType) {
        1, 2, 3 -> true
        else -> false
    }
}
