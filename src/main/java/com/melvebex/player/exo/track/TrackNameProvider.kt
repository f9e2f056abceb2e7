package com.melvebex.player.exo.track

import com.google.android.exoplayer2.Format

/**
 * Gives the name shown to the user for a track's format.
 */
interface TrackNameProvider {
    fun getTrackName(format: Format): CharSequence
}
