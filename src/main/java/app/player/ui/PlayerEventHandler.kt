/*
 * Reacts to player errors and state changes for the player activity. Errors are sent to the
 * analytics tracker. State changes drive the activity's side effects: track selection, audio
 * focus, the title and concurrency checks on start, and timing accumulation on pause or buffering.
 * They also drive the auto-play overlay, the playlist view or finishing on end. Most steps read
 * the current item from the player through getMediaFromPlayer rather than from the content
 * parameter. The shared activity fields pendingIndex, isPlaying and isLocked carry state between
 * calls and other listeners.
 */
package app.player.ui

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.analytics.tracking.TrackerWrapper
import app.ui.common.isHdScreen
import app.ui.common.isUltraHdScreen
import com.api.model.content.Content
import com.api.model.content.ContentQuality
import com.google.android.exoplayer2.ExoPlaybackException
import com.melvebex.player.core.State
import com.melvebex.player.core.ui.playlist.PlayListView
import com.melvebex.player.exo.listener.PlayerEventListener
import com.melvebex.player.exo.ui.ExoPlayerView
import com.melvebex.vlive.android.R
import com.melvebex.vlive.android.ui.player.PlayerActivity
import app.content.util.hideView
import app.content.util.trackEvent
import app.content.util.trackPlaybackError
import app.logging.AppLogger
import app.util.getMediaFromPlayer

class PlayerEventHandler(private val activity: PlayerActivity) : PlayerEventListener<Content> {

    /**
     * Reports a failed playback to the tracker when one exists. Trailers and other content use
     * different tracking calls with different fields.
     */
    override fun onError(content: Content?, error: ExoPlaybackException) {
        content as Content?
        error.message.toString()
        error.type.toString()
        val mPayloadContent = getMediaFromPlayer(activity)?.t as Content?
        if (mPayloadContent?.isTrailer == true) {
            TrackerWrapper.getInstance()?.tracker?.let { tracker ->
                val payLoadContent = getMediaFromPlayer(activity)?.t as Content?
                val quality = "${
                    if (isUltraHdScreen(activity)) ContentQuality.ULTRAHD.name
                    else if (isHdScreen(activity)) ContentQuality.HD.name
                    else ContentQuality.SD.name
                }"
                tracker.trackEvent(
                    eventType = "failed",
                    objectid = payLoadContent?.objectid,
                    objectTitle = payLoadContent?.title,
                    genre = payLoadContent?.genre,
                    categories = payLoadContent?.category?.name,
                    quality = "$quality",
                    error_cause = error.message
                )
            }
        } else {
            // Non-trailer errors also send the object type, season and episode number; a null
            // season becomes the string "null" through toString.
            TrackerWrapper.getInstance()?.tracker?.let { tracker ->
                val payLoadContent = getMediaFromPlayer(activity)?.t as Content?
                tracker.trackPlaybackError(
                    eventType = "failed",
                    objectid = payLoadContent?.objectid,
                    objectType = payLoadContent?.objectType?.name,
                    objectTitle = payLoadContent?.title,
                    genre = payLoadContent?.genre,
                    categories = payLoadContent?.category?.name,
                    season = payLoadContent?.seasonNum.toString(),
                    episodeNumber = payLoadContent?.episodeNum,
                    error_cause = error.message
                )
            }
        }
    }

    /**
     * Runs on every state change: first the shared updates, then the Start, Buffer and End
     * handling, then the control hiding and the screen-on flag.
     */
    override fun onStateChanged(content: Content?, state: State, percent: Long) {
        content as Content?

        if (activity.isPremiumLocked()) {
            // This runs on every state change, not only at start, so premium-locked content keeps
            // the playlist disabled.
            activity.findViewById<ExoPlayerView>(R.id.exoPlayerView).setPlaylistEnabled(false)
        }
        // The ad overlay is re-pointed at the player's current media on every change, so it tracks
        // whatever the player now holds.
        activity.adOverlay?.content = getMediaFromPlayer(activity)?.t as Content?
        if (state == State.Start) {

            activity.applyTrackSelection()
            activity.startProgressTicker(activity)
            activity.requestAudioFocus()
            activity.findViewById<AppCompatTextView>(R.id.titleTxtToolbar).text =
                (getMediaFromPlayer(activity)?.t as Content?)?.let { activity.getDisplayTitle(it) }
                    ?: activity.getString(R.string.app_name)

            activity.updateLiveChannelInfo()
            // Both checks read playWhenReady; with no player both are false, so neither
            // concurrency branch runs.
            val isPlaying =
                activity.getExoPlayer().player()?.let { it.playWhenReady } ?: false
            // Playing starts the concurrency check and marks a running period with its start time;
            // pausing restarts the check, accumulates the period and marks it stopped.
            if (isPlaying) {
                activity.startConcurrencyCheck(activity, content)
                activity.playerConfig?.running = true
                activity.playerConfig?.startTime = System.currentTimeMillis()
            } else {
                val isPaused =
                    activity.getExoPlayer().player()?.let { !it.playWhenReady } ?: false
                if (isPaused) {
                    activity.restartConcurrencyCheck(activity, content)
                    activity.playerConfig?.accumulate()
                    activity.playerConfig?.running = false
                }
            }
        }
        // Buffering also calls accumulate, like a pause, but leaves the running flag unchanged.
        if (state == State.Buffer) {
            activity.playerConfig?.accumulate()
        }

        if (state == State.End) {
            if (activity.getExoPlayer().provider().hasNext()) {
                try {
                    // When the peeked item equals the current media, the next item comes from its
                    // playlist position plus one. For example, the peeked content at index 4 gives
                    // 5. Content absent from the playlist gives -1 plus 1, which is 0, and a null
                    // playlist leaves no overlay.
                    if (activity.getExoPlayer().provider().peek() == activity.getExoPlayer()
                            .provider().media
                    ) {
                        val index =
                            activity.playlist?.indexOf(activity.getExoPlayer().provider()
                                .peek().t)?.plus(1)
                        activity.pendingIndex = index
                        if (index != null) {
                            activity.findViewById<ExoPlayerView>(R.id.exoPlayerView)
                                ?.showAutoPlay(activity.getExoPlayer().provider().getMedia(
                                    index))
                            TrackerWrapper.getInstance()?.tracker?.logPurchase(
                                activity,
                                "Next Overlay"
                            )
                        }
                    } else {
                        // Otherwise the peeked item is shown as next. The provider advances only
                        // while the activity marks itself playing, and resetting that flag stops a
                        // later End from advancing again.
                        activity.pendingIndex = null
                        if (activity.isPlaying) {
                            activity.getExoPlayer().provider().moveToNext()
                            activity.isPlaying = false
                        }
                        activity.findViewById<ExoPlayerView>(R.id.exoPlayerView)
                            ?.showAutoPlay(activity.getExoPlayer().provider().peek())
                        TrackerWrapper.getInstance()?.tracker?.logPurchase(
                            activity,
                            "Next Overlay"
                        )
                        activity.updateNextEpisodeUi()
                    }
                } catch (e: ArrayIndexOutOfBoundsException) {
                    AppLogger.getInstance().logException(e)
                } catch (e: NoSuchElementException) {
                    AppLogger.getInstance().logException(e)
                }
            }
            // A separate check, not an else, so it sees the provider's state after any moveToNext
            // above.
            if (activity.getExoPlayer().provider().hasNext().not()) {
                // isLocked keeps the playlist view from reopening until SeasonSelectedListener
                // clears it; with no playlist, the view is hidden and the activity finishes.
                if (!activity.isLocked) {
                    if (activity.playlist != null && !activity.playlist.isNullOrEmpty()) {
                        activity.findViewById<PlayListView>(R.id.playListView).show()
                        activity.isLocked = true
                    } else {
                        activity.findViewById<PlayListView>(R.id.playListView).hide()
                        activity.finish()
                    }
                }
            }

        }

        // While the companion enabledFlag is true, the controller and toolbar are hidden and the
        // controls are reset on every state change.
        if (PlayerActivity.enabledFlag == true) {
            activity.findViewById<ConstraintLayout>(R.id.controller_layout).hideView()
            activity.findViewById<ExoPlayerView>(R.id.exoPlayerView)
                .findViewById<View>(com.streamnxt.plus.R.id.mob_toolbar).hideView()
            activity.resetPlayerControls()
        }

        // The screen stays on except when idle or ended, or when a player exists and is not set to
        // play; with no player, active states keep it on.
        activity.findViewById<ExoPlayerView>(R.id.exoPlayerView).keepScreenOn =
            state != State.Idle && state != State.End && (activity.getExoPlayer().player()
                ?.playWhenReady ?: true)
    }
}
