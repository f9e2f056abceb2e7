package com.melvebex.player.exo

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import d.i.b.c.k1.d_2

internal object TrackSelection {

    /**
     * A renderer counts only if it has at least one track group and its type is 1, 2 or 3.
     */
    private fun showTabForRenderer(mappedTrackInfo: d_2.a, rendererIndex: Int): Boolean {
        val trackGroupArray = mappedTrackInfo.c[rendererIndex]
        if (trackGroupArray.b == 0) {
            return false
        }
        return isSupportedTrackType(mappedTrackInfo.b[rendererIndex])
    }

    private fun willHaveContent(mappedTrackInfo: d_2.a): Boolean {
        for (i in 0 until mappedTrackInfo.a) {
            if (showTabForRenderer(mappedTrackInfo, i)) {
                return true
            }
        }
        return false
    }

    /**
     * Only the first renderer whose type matches decides. If its group array is empty, the result
     * is false even when a later renderer of that type has groups.
     */
    fun isTrackSupported(trackType: Int, mappedTrackInfo: d_2.a?): Boolean {
        if (mappedTrackInfo == null) {
            return false
        }

        for (i in 0 until mappedTrackInfo.a) {
            val rendererType = mappedTrackInfo.b[i]
            if (rendererType != trackType) {
                continue
            }
            val trackGroupArray = mappedTrackInfo.c[i]
            if (trackGroupArray.b == 0) {
                return false
            }
            return isSupportedTrackType(rendererType)
        }
        return false
    }

    /**
     * A null selector, or no mapped info yet, gives false.
     */
    fun willHaveContent(trackSelector: DefaultTrackSelector?): Boolean {
        val mappedTrackInfo = trackSelector?.c
        return mappedTrackInfo != null && willHaveContent(mappedTrackInfo)
    }

    private fun isSupportedTrackType(trackType: Int): Boolean {
        return when (trackType) {
            1, 2, 3 -> true
            else -> false
        }
    }
}
