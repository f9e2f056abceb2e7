/*
 * Reacts to the player's lifecycle for Content items. On initialization it clears per-item
 * activity fields, attaches the ExoPlayer event listener and the ad-overlay callback, adds the
 * item to the watchlist and schedules player messages at the intro and credits skip points. On
 * release it derives a completion status, restarts the concurrency check, reports playback and a
 * stop event, then sends progress, in the background for episodes, and stops the fingerprint
 * timer.
 */
package app.player.ui

import android.os.Handler
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import app.analytics.tracking.PlaybackType
import app.analytics.tracking.TrackerWrapper
import app.content.util.AppUtils
import app.ui.common.secondsToMillis
import com.api.model.content.Content
import com.api.model.content.ObjectType
import com.api.model.content.Skip
import com.google.android.exoplayer2.PlayerMessage
import com.melvebex.player.core.State
import com.melvebex.player.core.StateListener
import com.melvebex.vlive.android.R
import com.melvebex.vlive.android.ui.player.PlayerActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.content.util.hideView

class PlayerStateListener(private val activity: PlayerActivity) : StateListener<Content> {

    override fun onPlayerInitialized(player: Content?) {
        val data = player
        activity.contentId = null
        activity.currentTitle = null
        activity.getExoPlayer().player()?.addListener(ExoPlayerEventListener(activity))
        activity.adOverlay?.eventCallback = activity.onPlaybackProgress
        activity.playerConfig = Stopwatch()
        TrackerWrapper.getInstance()?.tracker?.logUserProperty("Player", data?.title)
        data?.let {
            activity.getExoPlayer().player()!!
            activity.presenter.addToWatchlist(it)
        }
        // Both skip controls start hidden for every new item. The messages below target the
        // activity, which receives them at the skip positions.
        hideView(activity.findViewById<AppCompatButton>(R.id.btnSkipIntro))
        hideView(activity.findViewById<View>(R.id.nextEpisodeBtnLayout))
        // Only the first intro and the first credits entry in the skip list are used.
        if (data != null && !data.skip.isNullOrEmpty()) {
            val intro = data.skip?.find { it.skiptype == Skip.SkipPlayer.INTRO }
            val credits = data.skip?.find { it.skiptype == Skip.SkipPlayer.CREDITS }
            var message: PlayerMessage?
            val handler = Handler()
            if (intro != null) {
                // 1001: intro skip start
                message = activity.getExoPlayer().player()?.createMessage(activity)
                if (message != null) {
                    message.setHandler(handler)
                    message.setType(1001)
                    message.setPayload(intro)
                    // A null start or end throws here. With setDeleteAfterDelivery(false), the
                    // message stays registered and fires again whenever playback passes that
                    // position again, for example after a seek back.
                    message.setPosition(secondsToMillis(intro.start!!))
                    message.setDeleteAfterDelivery(false)
                    message.send()
                }

                // 1002: intro skip end
                message = activity.getExoPlayer().player()?.createMessage(activity)
                if (message != null) {
                    message.setHandler(handler)
                    message.setType(1002)
                    message.setPayload(intro)
                    message.setPosition(secondsToMillis(intro.end!!))
                    message.setDeleteAfterDelivery(false)
                    message.send()
                }
            }
            // Credits get only a start message; no end position is scheduled.
            if (credits != null) {
                // 1003: credits start
                message = activity.getExoPlayer().player()?.createMessage(activity)
                if (message != null) {
                    message.setHandler(handler)
                    message.setType(1003)
                    message.setPayload(credits)
                    message.setPosition(secondsToMillis(credits.start!!))
                    message.setDeleteAfterDelivery(false)
                    message.send()
                }
            }
        }
    }

    override fun onPlayerReleased(player: Content?, position: Long, state: State?) {
        val data = player
        activity.adOverlay?.eventCallback = null
        // A null item or duration throws here, and the lines below use data without null checks.
        // Duration is multiplied by 1000 to compare with the position: for a duration of 600, 576
        // 000 ms gives 96, which is COMPLETED, while 575 999 ms gives 95.99, truncated to 95,
        // which is INPROGRESS.
        val percentage = (position.toDouble() / (data?.duration!! * 1000)) * 100

        val progressStatus = when (state == State.End || percentage.toInt() > 95) {
            true -> {
                // The cast-listening flag is set only when the item counts as completed.
                activity.castListening = true
                "COMPLETED"
            }
            false -> "INPROGRESS"
        }

        activity.restartConcurrencyCheck(activity, data)

        // Holds the id of the item after the current index, but only for episodes that have a next
        // item. Index or null errors from the provider leave it null.
        var nextModelId: String? = null
        try {
            nextModelId = if (AppUtils.isNotNull(data.episodeNum) && activity.getExoPlayer().provider().hasNext()) {
                activity.getExoPlayer().provider().getMedia(
                    activity.getExoPlayer().provider().index() + 1).id
            } else null
        } catch (e: ArrayIndexOutOfBoundsException) {
        } catch (e: NullPointerException) {
        }

        // The next item's id is stored in languageCode and becomes the last argument to
        // trackPlayback.
        activity.languageCode = nextModelId
        // Channels and trailers are not tracked. The position is sent in whole seconds, so 65 432
        // ms becomes 65.
        if (data.objectType != ObjectType.CHANEL && !data.isTrailer) {
            activity.presenter.trackPlayback(
                data,
                position.div(1000),
                progressStatus,
                activity.languageCode
            )
        }
        // The fields are read from the provider's peeked item, not from data (none after the last
        // item). A null duration or seasonNum is sent as the string "null".
        TrackerWrapper.getInstance()?.tracker?.takeIf { activity.getExoPlayer().provider().hasNext() }?.let { tracker ->
            tracker.logUserAction(
                "stop",
                activity.getExoPlayer().provider().peek()?.t?.objectid,
                activity.getExoPlayer().provider().peek()?.t?.objectType?.name,
                null,
                activity.getExoPlayer().provider().peek()?.t?.title,
                activity.getExoPlayer().provider().peek()?.t?.genre,
                activity.getExoPlayer().provider().peek()?.t?.category?.name,
                activity.getExoPlayer().provider().peek()?.t?.seasonNum.toString(),
                activity.getExoPlayer().provider().peek()?.t?.episodeNum,
                null, null, null, null, null, null, null, null,
                activity.getExoPlayer().provider().peek()?.t?.duration.toString(),
                null, null
            )
        }
        // Episodes send progress from a new coroutine on the IO dispatcher, so this callback does
        // not wait for it. Other items call sendPlaybackProgress directly with the STREAMING type.
        if (AppUtils.isNotNull(data.episodeNum)) {
            CoroutineScope(Dispatchers.IO).launch {
                loadStreamCoroutine(activity, data, position, state)
            }
        } else {
            activity.sendPlaybackProgress(activity, data, PlaybackType.STREAMING, position, state)
        }
        activity.stopFingerprintTimer()
    }
}
