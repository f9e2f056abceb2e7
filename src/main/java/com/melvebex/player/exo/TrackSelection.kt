/*
 * Decides from an ExoPlayer track mapping whether the tracks are worth showing. A renderer counts
 * if it has at least one track group and its renderer type is 1, 2 or 3. willHaveContent asks
 * whether any renderer counts. isTrackSupported asks the same for one renderer type.
 */
package com.melvebex.player.exo

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.MappingTrackSelector

internal object TrackSelection {

    private fun showTabForRenderer(mappedTrackInfo: MappingTrackSelector.MappedTrackInfo, rendererIndex: Int): Boolean {
        val trackGroupArray = mappedTrackInfo.getTrackGroups(rendererIndex)
        if (trackGroupArray.length == 0) {
            return false
        }
        return isSupportedTrackType(mappedTrackInfo.getRendererType(rendererIndex))
    }

    private fun willHaveContent(mappedTrackInfo: MappingTrackSelector.MappedTrackInfo): Boolean {
        for (i in 0 until mappedTrackInfo.rendererCount) {
            if (showTabForRenderer(mappedTrackInfo, i)) {
                return true
            }
        }
        return false
    }

    /**
     * Only the first renderer whose type matches decides. For renderers [type 2 with no groups,
     * type 2 with groups], the result is false, because the second renderer is never checked.
     */
    fun isTrackSupported(trackType: Int, mappedTrackInfo: MappingTrackSelector.MappedTrackInfo?): Boolean {
        if (mappedTrackInfo == null) {
            return false
        }

        for (i in 0 until mappedTrackInfo.rendererCount) {
            val rendererType = mappedTrackInfo.getRendererType(i)
            if (rendererType != trackType) {
                continue
            }
            val trackGroupArray = mappedTrackInfo.getTrackGroups(i)
            if (trackGroupArray.length == 0) {
                return false
            }
            return isSupportedTrackType(rendererType)
        }
        return false
    }

    /**
     * A null selector, or a selector that has not mapped tracks yet, gives false.
     */
    fun willHaveContent(trackSelector: DefaultTrackSelector?): Boolean {
        val mappedTrackInfo = trackSelector?.currentMappedTrackInfo
        return mappedTrackInfo != null && willHaveContent(mappedTrackInfo)
    }

    private fun isSupportedTrackType(trackType: Int): Boolean {
        return when (trackType) {
            1, 2, 3 -> true
            else -> false
        }
    }
}
