/*
 * Turns ExoPlayer callbacks into PlayerEventListener calls and a State value, tagging each with
 * the payload of the provider's current media. Playback state changes map to Start, Buffer, End or
 * Idle and are reported with the content position in whole seconds. They also switch the
 * PlayerView controller on or off, and errors force the controller on before being passed along.
 * When a new set of track groups appears, the current selections for renderers 1 and 2 are pinned
 * as selection overrides on a track selector that is fetched through a function. Only one listener
 * is held at a time.
 */
package com.melvebex.player.exo.listener

import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.MappingTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelection
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.ui.PlayerView
import com.melvebex.player.core.State
import com.melvebex.player.core.media.Provider
import java.util.concurrent.TimeUnit

internal class PlayerEventInternalListener<T>(
    private val player: Player?,
    private val playerView: PlayerView?,
    private val provider: Provider<T>,
    private val trackSelector: () -> DefaultTrackSelector
) : Player.EventListener {

    private var playerEventListener: PlayerEventListener<T>? = null
    /**
     * Remembers the last groups handled, so overrides are pinned once for each distinct set of
     * track groups rather than on every callback.
     */
    private var lastSeenTrackGroupArray: TrackGroupArray? = null
    var state: State = State.Idle
        private set

    /**
     * Truncates rather than rounds: 2,999 ms becomes 2 s, and a null player reports 0.
     */
    private fun playerPosition(): Long {
        return TimeUnit.MILLISECONDS.toSeconds(player?.contentPosition ?: 0L)
    }

    private fun updateSelectionOverride(
        mTrackSelector: DefaultTrackSelector?,
        trackSelections: TrackSelectionArray,
        rendererIndex: Int
    ) {
        val mappedTrackInfo: MappingTrackSelector.MappedTrackInfo? = mTrackSelector?.currentMappedTrackInfo
        if (mTrackSelector != null && mappedTrackInfo != null) {
            val rendererTrackGroups: TrackGroupArray =
                mappedTrackInfo.getTrackGroups(rendererIndex)
            val trackSelection: TrackSelection? = trackSelections.get(rendererIndex)
            // -1 means nothing is selected for this renderer or its group is not among the
            // renderer's groups; the selector is then left unchanged.
            val selectedLanguageIndex = trackSelection?.let { rendererTrackGroups.indexOf(it.trackGroup) } ?: -1
            if (selectedLanguageIndex != -1) {
                // Pins the renderer to track 0 of the selected group, whichever track inside it
                // was chosen.
                val selectionOverride =
                    DefaultTrackSelector.SelectionOverride(selectedLanguageIndex, 0)
                val parameters: DefaultTrackSelector.Parameters = mTrackSelector.parameters
                val parametersBuilder = parameters.buildUpon()
                // Building from the current parameters keeps the other settings and overrides.
                parametersBuilder.setSelectionOverride(rendererIndex, rendererTrackGroups, selectionOverride)
                mTrackSelector.setParameters(parametersBuilder.build())
            }
        }
    }

    override fun onPlayerError(error: ExoPlaybackException) {
        // Controls are switched on after an error; the error is still passed along when there is
        // no view.
        playerView?.run {
            if (!playerView.useController) {
                playerView.useController = true
                playerView.showController()
            }
        }
        playerEventListener?.onError(provider.media?.t, error)
    }

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        val payload = provider.media?.t

        // A branch that returns early leaves both the listener and state untouched.
        val nextState = when (playbackState) {
            Player.STATE_READY -> {
                playerView?.run {
                    if (!playerView.useController) {
                        playerView.useController = true
                    }
                }
                State.Start
            }

            Player.STATE_BUFFERING -> State.Buffer

            Player.STATE_ENDED -> {
                // Ended is reported only while playWhenReady is true; otherwise it is dropped and
                // state keeps its old value.
                if (playWhenReady) {
                    State.End
                } else {
                    return
                }
            }

            Player.STATE_IDLE -> {
                // Idle hides the controls until the player reaches READY or fails.
                playerView?.useController = false
                State.Idle
            }

            else -> return
        }
        // The listener runs before state is updated, so during the callback state still holds the
        // previous value.
        playerEventListener?.onStateChanged(
            payload,
            nextState,
            playerPosition()
        )
        state = nextState
    }

    override fun onTracksChanged(
        trackGroups: TrackGroupArray,
        trackSelections: TrackSelectionArray
    ) {
        // On the first call lastSeenTrackGroupArray is null, so overrides are always applied once.
        if (trackGroups != lastSeenTrackGroupArray) {
            val mTrackSelector = trackSelector()
            updateSelectionOverride(mTrackSelector, trackSelections, 1)
            updateSelectionOverride(mTrackSelector, trackSelections, 2)
            lastSeenTrackGroupArray = trackGroups
        }
    }

    /**
     * Replaces any earlier listener; until one is set, events are dropped.
     */
    fun setEventListener(listener: PlayerEventListener<T>) {
        playerEventListener = listener
    }

    /**
     * The remaining callbacks do nothing, so these events are not passed on.
     */
    override fun onLoadingChanged(isLoading: Boolean) {
    }

    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
    }

    override fun onRepeatModeChanged(repeatMode: Int) {
    }

    override fun onPlaybackSuppressionReasonChanged(playbackSuppressionReason: Int) {
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
    }

    override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {
    }

    override fun onPositionDiscontinuity(reason: Int) {
    }

    override fun onSeekProcessed() {
    }

    @Deprecated("Deprecated in Java")
    override fun onTimelineChanged(
        timeline: Timeline,
        manifest: Any?,
        reason: Int
    ) {
    }
}
