/*
 * Gathers, per renderer index, the track indices chosen for an ExoPlayer DefaultTrackSelector
 * override, together with a disabled flag and a list of index pairs that addTrack does not touch.
 */
package app.player.download

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector

class TrackSelectionOverride(
    var isDisabled: Boolean,
    val trackPairs: MutableList<Pair<Int, Int>> = ArrayList(),
    var overrides: HashMap<Int, DefaultTrackSelector.SelectionOverride> = HashMap()
) {

    /**
     * The first track for a renderer creates a new override. Later tracks replace it with a copy
     * one element longer.
     */
    fun addTrack(rendererIndex: Int, trackIndex: Int) {
        val currentOverride = overrides[rendererIndex]
        if (currentOverride == null) {
            overrides[rendererIndex] =
                DefaultTrackSelector.SelectionOverride(
                    rendererIndex,
                    trackIndex
                )
        } else {
            val currentTracks = currentOverride.tracks
            // Tracks [0, 2] plus 5 give [0, 2, 5]. Duplicates are not filtered, so adding 2 again
            // gives [0, 2, 5, 2].
            val newTracks = currentTracks.copyOf(newSize = currentTracks.size + 1)
            newTracks.set(index = currentTracks.size, value = trackIndex)
            overrides[rendererIndex] =
                DefaultTrackSelector.SelectionOverride(rendererIndex, *newTracks)
        }
    }
}
