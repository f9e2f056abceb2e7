package com.melvebex.vlive.android.ui.player

import android.app.PendingIntent
import android.app.PictureInPictureParams
import android.app.RemoteAction
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Icon
import android.os.Build
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.api.model.content.Content
import com.api.model.content.ObjectType
import com.api.model.content.Orientation
import com.api.model.content.poster
import com.api.model.subscriber.Subscriber
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.PlayerMessage
import com.google.android.exoplayer2.ui.PlayerControlView
import com.google.android.gms.cast.framework.Session
import com.google.android.gms.cast.framework.SessionManagerListener
import com.melvebex.player.core.ui.AutoPlayView
import com.melvebex.player.exo.ExoPlayer
import com.melvebex.player.exo.ExoTimeBar
import com.melvebex.player.exo.ui.ExoPlayerView
import com.melvebex.vlive.android.R
import app.ui.base.BaseSessionActivity
import app.ui.glide.GlideApp
import app.player.ui.AutoPlayClickListener
import app.content.interactor.ContentActionsView
import app.content.interactor.ListingView
import app.feature.epg.model.EpgProgram
import app.cyneren.response.EpgResponse
import app.ticker.PeriodicTicker
import app.util.hasCtMusicTag
import app.util.hasShortsOrKidsTag
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlin.random.Random
import java.util.ArrayList

class PlayerActivity : BaseSessionActivity<ContentActionsView>(), ListingView, PlayerControlView.VisibilityListener,
    PlayerMessage.Target, PlayerControlView.ProgressUpdateListener {

    companion object {
        @JvmField
        var enabledFlag: Boolean? = false
    }

    /**
     * One pixel is taken off so the random position never reaches the edge. Random.nextInt(bound)
     * returns 0 to bound - 1, so a 1080 px wide screen gives a bound of 1079, x from 0 to 1078,
     * and a ratio below 1. Lazy means the value is read once per activity instance.
     */
    private val screenWidth = lazy { getScreenDimen().widthPixels - 1 }
    private val screenHeight = lazy { getScreenDimen().heightPixels - 1 }

    private var currentContent: Content? = null

    var subscriber: Subscriber? = null

    private var dataSource: EpgResponse? = null

    lateinit var exoPlayer: ExoPlayer<Content>

    /**
     * The builder exists only on API 26 and above. updateButton checks the same version, so the
     * non-null assertion on build() holds there.
     */
    private val pipParamsBuilder: PictureInPictureParams.Builder? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) PictureInPictureParams.Builder() else null

    private var pendingIndex: Int? = null


    fun updateNextEpisodeUi() {

        // The panel animates only when it is not already visible, so repeated calls do not replay
        // the animation. INVISIBLE keeps the cancel button's layout space.
        if (findViewById<ConstraintLayout>(R.id.nextEpisodeImageLayout).visibility != View.VISIBLE) {
            findViewById<ConstraintLayout>(R.id.nextEpisodeImageLayout).showWithAnimation()
            findViewById<AutoPlayView>(R.id.autoPlayView)?.let {
                it.findViewById<AppCompatButton>(com.streamnxt.plus.R.id.auto_cancel)?.let { button ->
                    button.visibility = View.INVISIBLE
                }
            }
        }

        // The panel above is shown even before the player exists. Looking up the next content
        // needs the player.
        if (!::exoPlayer.isInitialized) return
        val exoplayer = exoPlayer
        // When pendingIndex is null or -1, the provider's current index is used.
        val nextIndex = pendingIndex.takeIf { it != null && it != -1 } ?: exoplayer.provider().index()
        val nextContent = exoplayer.provider().getMedia(nextIndex).t

        GlideApp.with(this).load(nextContent?.poster(Orientation.LANDSCAPE)).into(findViewById<AppCompatImageView>(R.id.image))
        findViewById<AppCompatImageView>(R.id.image)?.setOnClickListener(AutoPlayClickListener(this))
        this.findViewById<TextView>(R.id.txtNextTitle).run {
            // The season and episode prefix is used only when both are present and the content has
            // no music, shorts or kids tag. Otherwise the plain title is shown, which is null when
            // there is no next content.
            text = if (nextContent?.seasonNum.isNotNull() && nextContent?.episodeNum.isNotNull() && !nextContent?.tags.hasCtMusicTag() && !nextContent?.tags.hasShortsOrKidsTag())
                getString(
                    com.streamnxt.plus.R.string.series_title,
                    nextContent?.seasonNum ?: "",
                    nextContent?.episodeNum ?: ""
                ) + " " + nextContent?.title
            else
                nextContent?.title
        }
        // A new countdown starts on every call.
        NextStartCountdown(nextContent, this@PlayerActivity, findViewById<AppCompatTextView>(R.id.txtNextEpisodeHeader)).start()

    }


    /**
     * event to handle the fingerprint
     * */
    private var fingerprintJob: Job? = null

    fun updateLiveChannelInfo() {
        // Only channel content changes these views. Other content leaves them as they are.
        if (currentContent?.objectType == ObjectType.CHANEL) {
            try {
                val programme: EpgProgram? = runBlocking {
                    var current: EpgProgram? = null
                    lifecycleScope.launch {
                        current = currentProgramme(dataSource)
                    }
                    current
                }
                // With a programme, the live start and end times and the live progress bar replace
                // the seek bar. Without one, the seek bar is restored and the live views are
                // cleared.
                if (programme.isNotNull()) {

                    findViewById<TextView>(R.id.SubtitleTxtToolbar).setVisibility(View.VISIBLE)
                    findViewById<TextView>(R.id.SubtitleTxtToolbar).setText("null")
                    findViewById<ExoPlayerView>(R.id.exoPlayerView).findViewById<TextView>(R.id.exo_live_startposition).setVisibility(View.VISIBLE)
                    findViewById<ExoPlayerView>(R.id.exoPlayerView).findViewById<TextView>(R.id.exo_live_startposition).setText(programme?.startTime.toString())
                    findViewById<ExoPlayerView>(R.id.exoPlayerView).findViewById<TextView>(R.id.exo_live_endposition).setVisibility(View.VISIBLE)
                    findViewById<ExoPlayerView>(R.id.exoPlayerView).findViewById<TextView>(R.id.exo_live_endposition).setText(programme?.endTime.toString())
                    findViewById<ExoPlayerView>(R.id.exoPlayerView).findViewById<ExoTimeBar>(R.id.exo_progress).setVisibility(View.GONE)
                    findViewById<ExoPlayerView>(R.id.exoPlayerView).findViewById<ProgressBar>(R.id.live_progressBar).setVisibility(View.VISIBLE)
                } else {

                    findViewById<TextView>(R.id.SubtitleTxtToolbar).setVisibility(View.GONE)
                    findViewById<TextView>(R.id.SubtitleTxtToolbar).setText("")
                    findViewById<ExoPlayerView>(R.id.exoPlayerView).findViewById<TextView>(R.id.exo_live_startposition).setVisibility(View.GONE)
                    findViewById<ExoPlayerView>(R.id.exoPlayerView).findViewById<TextView>(R.id.exo_live_startposition).setText("")
                    findViewById<ExoPlayerView>(R.id.exoPlayerView).findViewById<TextView>(R.id.exo_live_endposition).setVisibility(View.GONE)
                    findViewById<ExoPlayerView>(R.id.exoPlayerView).findViewById<TextView>(R.id.exo_live_endposition).setText("")
                    findViewById<ExoPlayerView>(R.id.exoPlayerView).findViewById<ExoTimeBar>(R.id.exo_progress).setVisibility(View.VISIBLE)
                    findViewById<ExoPlayerView>(R.id.exoPlayerView).findViewById<ProgressBar>(R.id.live_progressBar).setVisibility(View.GONE)
                    findViewById<ExoPlayerView>(R.id.exoPlayerView).findViewById<ProgressBar>(R.id.live_progressBar).setProgress(100)


                }

            } catch (e: Exception) {

            }

        }
    }
    fun startFingerprintTimer() {
        // A null featureEnabled or a false hasFingerPrint skips the timer. stopFingerprintTimer
        // uses the same condition, so it does nothing when no timer was started.
        if (appPreferences().appConfig?.featureEnabled != null) {
            if (appPreferences().appConfig?.featureEnabled?.hasFingerPrint == true) {
                // First tick after 10 seconds; each tick moves the fingerprint to a random spot
                PeriodicTicker.handler.postDelayed(PeriodicTicker, 10000L)
                // Every tick starts a new job. fingerprintJob keeps only the latest one, so
                // stopFingerprintTimer cancels only that job. The listener is set after the post
                // but before the first tick, which comes 10 seconds later.
                PeriodicTicker.listener = {
                    val x = Random.nextInt(screenWidth.value)
                    val y = Random.nextInt(screenHeight.value)
                    val xRatio = x.toFloat() / screenWidth.value
                    val yRatio = y.toFloat() / screenHeight.value
                    val text = presenter.userId()
                    fingerprintJob = lifecycleScope.launch {
                        fingerprintTextUpdate(xRatio, yRatio, text)
                    }
                }
            }
        }
    }
    fun stopFingerprintTimer() {
        if (appPreferences().appConfig?.featureEnabled != null) {
            if (appPreferences().appConfig?.featureEnabled?.hasFingerPrint == true) {
                // The running update is cancelled and the pending tick is removed, so no further
                // ticks run.
                fingerprintJob?.cancel()
                PeriodicTicker.handler.removeCallbacks(PeriodicTicker)
            }
        }
    }
    /**
     * This builds three picture-in-picture actions: rewind (request code 4), the caller's action,
     * and forward (request code 3). Each needs its own request code, because PendingIntents with
     * equal intents and the same code are shared and FLAG_UPDATE_CURRENT would replace the extras.
     * So the caller's requestCode should differ from 3 and 4. contentDescription must not be null.
     */
    fun updateButton(iconId: Int, contentDescription: String?, controlType: Int, requestCode: Int) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val actions: MutableList<RemoteAction> = ArrayList()
                val pendingIntentRewind = PendingIntent.getBroadcast(this, requestCode, Intent("media_control").putExtra("control_type", controlType), if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT else PendingIntent.FLAG_UPDATE_CURRENT)
                val playAction = Icon.createWithResource(this@PlayerActivity, iconId)
                val pendingIntentForward = PendingIntent.getBroadcast(this, 3, Intent("media_control").putExtra("control_type", 3), if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT else PendingIntent.FLAG_UPDATE_CURRENT)
                val pendingIntentRewindG = PendingIntent.getBroadcast(this, 4, Intent("media_control").putExtra("control_type", 4), if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT else PendingIntent.FLAG_UPDATE_CURRENT)
                val playActionForward = Icon.createWithResource(this@PlayerActivity, com.streamnxt.plus.R.drawable.cast_ic_mini_controller_forward30)
                val playActionRewind = Icon.createWithResource(this@PlayerActivity, com.streamnxt.plus.R.drawable.cast_ic_mini_controller_rewind30)
                val titleRewind = getString(com.streamnxt.plus.R.string.pip_rewind)
                val contentDescRewind = getString(com.streamnxt.plus.R.string.pip_rewind)
                actions.add(RemoteAction(playActionRewind, titleRewind, contentDescRewind, pendingIntentRewindG))
                actions.add(RemoteAction(playAction, contentDescription!!, contentDescription, pendingIntentRewind))
                val titleForward = getString(com.streamnxt.plus.R.string.pip_forward)
                val contentDescForward = getString(com.streamnxt.plus.R.string.pip_forward)
                actions.add(RemoteAction(playActionForward, titleForward, contentDescForward, pendingIntentForward))
                pipParamsBuilder?.setActions(actions)
                setPictureInPictureParams(pipParamsBuilder?.build()!!)
            }
        } catch (e: IllegalStateException) {

        }

    }


    inner class CastSessionListener : SessionManagerListener<Session> {

        override fun onSessionEnded(session: Session, error: Int) {

        }

        override fun onSessionResumed(session: Session, wasSuspended: Boolean) {

        }

        override fun onSessionResumeFailed(session: Session, error: Int) {

        }

        override fun onSessionStarted(session: Session, sessionId: String) {

            // A session can start before the player is set up, and ended playback is not handed
            // off.
            if (!this@PlayerActivity::exoPlayer.isInitialized)
                return

            if (exoPlayer.player()?.playbackState == Player.STATE_ENDED) {
                return
            }

            // Position and play state are captured now, before the asynchronous play request, so
            // the cast resumes where local playback was.
            val position = exoPlayer.player()?.currentPosition ?: 0L
            val playWhenReady = exoPlayer.player()?.playWhenReady ?: false
            // Trailers are handed off directly. Other content first requests a widevine stream and
            // hands off with the result. A failed request does nothing.
            if (currentContent?.isTrailer == true) {
                handOffToCast(position, playWhenReady, null, presenter.userId())
            } else {
                presenter.play(
                    currentContent?.objectid,
                    currentContent?.contentStream?.packageid,
                    "widevine",
                    currentContent?.contentStream?.availabilityId,
                    { handOffToCast(position, playWhenReady, it, presenter.userId()) },
                    { }
                )
            }
        }
        override fun onSessionStarting(session: Session) {

        }

        override fun onSessionStartFailed(session: Session, error: Int) {

        }

        override fun onSessionEnding(session: Session) {

        }

        override fun onSessionResuming(session: Session, sessionId: String) {

        }

        override fun onSessionSuspended(session: Session, reason: Int) {

        }
    }

    inner class PlaybackReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {

        }


    }

    // 1001 shows the skip intro button, 1002 hides it, 1003 means the next episode can be offered
    override fun handleMessage(messageType: Int, payload: Any?) {

        when (messageType) {
            1001 -> {
                findViewById<AppCompatButton>(R.id.btnSkipIntro).showWithAnimation()
            }

            1002 -> findViewById<AppCompatButton>(R.id.btnSkipIntro).hideView()

            // The next episode is offered only when the provider has another item.
            1003 -> if (exoPlayer.provider().hasNext()) {
                updateNextButton()
            }
        }
    }

    override fun onVisibilityChange(visibility: Int) {


    }


}
