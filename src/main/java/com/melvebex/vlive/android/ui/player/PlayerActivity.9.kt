package com.melvebex.vlive.android.ui.player

import android.animation.ObjectAnimator
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.api.model.content.Content
import com.api.model.content.ContentQuality
import com.google.android.exoplayer2.ui.PlayerControlView
import com.melvebex.player.exo.ExoPlayer
import com.melvebex.player.exo.ui.ExoPlayerView
import com.melvebex.vlive.android.R
import app.analytics.tracking.PlaybackType
import app.analytics.tracking.TrackerWrapper
import app.ui.base.BaseSessionActivity
import app.player.ui.ContentAdvisoryHider
import app.player.ui.DialogCancelListener
import app.player.ui.PlayerDialogClickListener
import app.player.ui.PlayerViewSetupTask
import app.content.interactor.ContentActionsView
import app.content.interactor.ListingView
import app.ui.common.PeriodicTicker
import app.core.client.android.util.hasCtMusicTag
import app.core.client.android.util.hasShortsOrKidsTag
import app.core.client.android.util.isHdScreen
import app.core.client.android.util.isUltraHdScreen
import app.shared.common.kotlin.extensions.hide
import app.shared.common.kotlin.extensions.isNotNull
import app.shared.common.kotlin.extensions.isNull
import app.shared.common.kotlin.extensions.logContentEvent
import app.shared.common.kotlin.extensions.logTrailerEvent
import app.shared.common.kotlin.extensions.showWithAnimation
import app.support.common.helper.AppUtils
import d.i.b.c.o0

class PlayerActivity : BaseSessionActivity<ContentActionsView>(), ListingView,
    PlayerControlView.d_2,
    o0.b_2,
    PlayerControlView.c_2 {

    lateinit var player: ExoPlayer<Content>
    private var episodeIndex: Int? = null
    private var seasonIndex: Int? = null
    var endPosition: Int = 0
    private var lastPosition: Long = 0

    private var fadeAnimator: ObjectAnimator? = null
    var isAutoPlay: Boolean? = null
    var currentContent2: Content? = null

    var errorDialog: Dialog? = null
    var advisoryShown: Boolean? = null
    val broadcastReceiver = PlaybackReceiver()
    val networkIntentFilter = IntentFilter()
    var cachedFlag: Boolean? = null


    companion object {

        /**
         * This lives in the companion object, so it is shared by every instance. It is true while
         * picture-in-picture is active and false otherwise.
         */
        var enabledFlag: Boolean? = false
    }

    override fun onPictureInPictureModeChanged(
        isInPictureInPictureMode: Boolean,
        newConfig: Configuration?
    ) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        if (isInPictureInPictureMode) {
            enabledFlag = true
            // Entering picture-in-picture hides the controls, both watermarks and the subtitles,
            // so only video shows in the small window.
            resetPlayerControls()

            findViewById<AppCompatImageView>(R.id.imageWatermarkTop)?.hide()
            findViewById<AppCompatImageView>(R.id.imageWatermarkBottom)?.hide()
            val playerView = findViewById<ExoPlayerView>(R.id.exoPlayerView).getPlayerView()
            playerView?.getSubtitleView().hide()
        } else {
            enabledFlag = false
            // Player view setup is deferred 1000 ms after leaving picture-in-picture, on the main
            // looper.
            Handler(Looper.getMainLooper()).postDelayed(
                PlayerViewSetupTask(this),
                1000
            )

            // A missing config or flag is treated as disabled.
            val isPlayerWaterMarkEnabled = prefManager.appConfig?.featureEnabled
                ?.isPlayerWatermarkEnabled ?: false
            if (isPlayerWaterMarkEnabled) {
                try {
                    // Only "top" or "bottom" shows a watermark. Any other value, or a missing one,
                    // shows none.
                    val watermarkPosition = prefManager.appConfig?.providerDetails?.playerWatermark?.get("position")
                    if (watermarkPosition == "top") {
                        findViewById<AppCompatImageView>(R.id.imageWatermarkTop)?.showWithAnimation()
                        findViewById<AppCompatImageView>(R.id.imageWatermarkTop)?.setImageResource(com.streamnxt.plus.R.drawable.ic_logo)
                        findViewById<ImageView>(R.id.imageWatermarkTop)?.apply {
                            // A missing alpha falls back to 0.1. A non-numeric alpha throws
                            // NumberFormatException, which the surrounding catch swallows, leaving
                            // the watermark shown with its alpha unchanged.
                            this.setAlpha(
                                prefManager.appConfig?.providerDetails?.playerWatermark?.get("alpha")?.toFloat() ?: 0.1F
                            )
                        }
                    } else {
                        if (prefManager.appConfig?.providerDetails?.playerWatermark.let { it?.get("position") } == "bottom") {
                            findViewById<AppCompatImageView>(R.id.imageWatermarkBottom)?.showWithAnimation()
                            findViewById<AppCompatImageView>(R.id.imageWatermarkBottom)?.setImageResource(com.streamnxt.plus.R.drawable.ic_logo)
                            findViewById<ImageView>(R.id.imageWatermarkBottom)?.apply {
                                this.setAlpha(
                                    prefManager.appConfig?.providerDetails?.playerWatermark?.get("alpha")?.toFloat() ?: 0.1F
                                )
                            }
                        }
                    }
                } catch (e: Exception) {

                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        TrackerWrapper.get()?.tracker?.logPurchase(this, "Player")
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Everything the superclass just saved is discarded, so a recreated activity receives an
        // empty bundle and restores no view or fragment state.
        outState.clear()
    }

    override fun onStart() {
        super.onStart()
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(broadcastReceiver, networkIntentFilter)
    }

    override fun onStop() {
        // The fingerprint timer is stopped before the superclass stop.
        stopFingerprintTimer()
        super.onStop()
    }

    //Call when user leave the app
    override fun onUserLeaveHint() {
        // Pressing home or otherwise leaving the app moves playback into picture-in-picture
        // instead of stopping it.
        enterPictureInPicture(true)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Immersive flags are reapplied on regaining focus, so fullscreen returns after another
        // window, such as a dialog, held focus.
        if (hasFocus) window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN)
    }

    inner class PlaybackReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {}
    }

    fun showErrorDialog(message: String?, playNext: Boolean?) {
        // The dialog is built only once. Later calls while errorDialog is non-null do nothing, so
        // a newer message is not displayed.
        if (errorDialog.isNull()) {
            errorDialog = Dialog(this, com.streamnxt.plus.R.style.AppTheme_DialogTheme)
            val view = View.inflate(this, com.streamnxt.plus.R.layout.dialog_logout, null)
            view.findViewById<AppCompatTextView>(R.id.labelTitle).text =
                getString(com.streamnxt.plus.R.string.error)
            view.findViewById<AppCompatTextView>(R.id.textInformation).text =
                message ?: getString(com.streamnxt.plus.R.string.device_limit_reached)
            view.findViewById<AppCompatButton>(R.id.buttonCancel).visibility = View.GONE
            view.findViewById<AppCompatButton>(R.id.buttonLogout).text =
                getString(
                    if (playNext == true) com.streamnxt.plus.R.string.next_channel
                    else com.streamnxt.plus.R.string.ok
                )
            view.findViewById<AppCompatButton>(R.id.buttonLogout)
                .setOnClickListener(PlayerDialogClickListener(this, playNext))
            view.findViewById<AppCompatButton>(R.id.buttonCancel)
                .setOnClickListener(DialogCancelListener(this))
            if (errorDialog.isNotNull()) {
                errorDialog!!.apply {
                    setCancelable(false)
                    setContentView(view)
                    show()
                }
            }
        }
    }

    override fun setPlaybackPosition(position: Long) {
        try {
            // Nothing happens unless the player is initialized, a provider exists and cachedFlag
            // is exactly false. A null cachedFlag skips the seek and all logging.
            if (this::player.isInitialized && getExoPlayer().provider().isNotNull() && cachedFlag == false) {
                getExoPlayer().seekTo(position)
                lastPosition = position

                TrackerWrapper.get()?.let {
                    it.tracker?.logContentProgress(
                        getExoPlayer().provider().media?.t,
                        PlaybackType.STREAMING,
                        position
                    )
                }

                if (!getExoPlayer().provider().list.isNullOrEmpty()) {
                    findViewById<ExoPlayerView>(R.id.exoPlayerView)
                        ?.setPlaylistEnabled(getExoPlayer().provider().list.size > 1)
                }

                val currentContent =
                    getExoPlayer().provider().media?.t?.isTrailer ?: false

                if (currentContent) {
                    TrackerWrapper.get()?.let {
                        it.tracker?.logTrailerEvent(
                            "start",
                            getExoPlayer().provider().media?.t?.objectid,
                            getExoPlayer().provider().media?.t?.title,
                            getExoPlayer().provider().media?.t?.genre,
                            getExoPlayer().provider().media?.t?.category?.name,
                            if (isUltraHdScreen(this)) ContentQuality.ULTRAHD.name
                            else if (isHdScreen(this)) ContentQuality.HD.name
                            else ContentQuality.SD.name
                        )
                    }
                } else {
                    TrackerWrapper.get()?.let {
                        it.tracker?.logContentEvent(
                            "start",
                            getExoPlayer().provider().media?.t?.objectid,
                            getExoPlayer().provider().media?.t?.objectType?.name,
                            getExoPlayer().provider().media?.t?.contentStream?.packageid,
                            getExoPlayer().provider().media?.t?.title,
                            getExoPlayer().provider().media?.t?.genre,
                            getExoPlayer().provider().media?.t?.category?.name,
                            getExoPlayer().provider().media?.t?.seasonNum.toString(),
                            getExoPlayer().provider().media?.t?.episodeNum,
                            PlaybackType.STREAMING.name,
                            "$lastPosition",
                            keywords = null,
                            audioLanguage = null
                        )
                    }
                }
            }
        } catch (e: NullPointerException) {
        }
    }

    fun showContentAdvisory() {
        PeriodicTicker.handler.postDelayed(PeriodicTicker, 0L)
        PeriodicTicker.setListener {
            findViewById<ExoPlayerView>(R.id.exoPlayerView).findViewById<View>(com.streamnxt.plus.R.id.mob_toolbar)
                .hide()
            // The advisory logic runs only while playback is set to play.
            if (getExoPlayer().player()?.playWhenReady == true) {
                val currentContent = AppUtils.getMediaFromPlayer(this)?.t
                advisoryShown = true
                findViewById<ExoPlayerView>(R.id.exoPlayerView).findViewById<View>(com.streamnxt.plus.R.id.mob_toolbar)
                    .hide()
                // advisoryShown is set to true just above, so this holds only while enabledFlag is
                // not true. The advisory is never shown in picture-in-picture mode.
                if (!currentContent.isNull() && enabledFlag != advisoryShown) {
                    findViewById<RelativeLayout>(R.id.contentAdvisoryLayout).showWithAnimation()
                    val title =
                        (currentContent?.metacontent?.metatitle ?: currentContent?.genre
                        ?: "").toString()
                    val advisoryInfo = currentContent?.advisory ?: ""
                    findViewById<AppCompatTextView>(R.id.topLabel).text =
                        (AppUtils.newBuilderChar(' ')
                            .append(getString(com.streamnxt.plus.R.string.rated))
                            .append(' ')
                            .append(currentContent?.pgRating ?: "")
                            ).toString()
                    findViewById<AppCompatTextView>(R.id.bottomLabel).text = advisoryInfo
                    Handler(Looper.getMainLooper()).postDelayed(
                        ContentAdvisoryHider(this),
                        1000 * (prefManager.appConfig?.contentAdvisoryDelay ?: 6).toLong()
                    )
                }
            }
        }
    }

    fun updateNextButton() {
        val currentContent = AppUtils.getMediaFromPlayer(this)?.t

        // The fade is started only when not already running, so repeated calls do not restart it
        // midway.
        if (fadeAnimator != null && !fadeAnimator!!.isRunning) {
            fadeAnimator?.duration = 10000L
            fadeAnimator?.start()
        }
        // Tags are checked before trailer and series state, so music outranks shorts/kids, and
        // both outrank movie/episode. Trailers and null content keep the previous label.
        if (hasCtMusicTag(currentContent?.tags)) {
            findViewById<AppCompatTextView>(R.id.text_view_button).text =
                resources.getString(com.streamnxt.plus.R.string.next_track)
        } else if (hasShortsOrKidsTag(currentContent?.tags)) {
            findViewById<AppCompatTextView>(R.id.text_view_button).text =
                resources.getString(com.streamnxt.plus.R.string.next_video)
        } else if (currentContent?.isTrailer == false && currentContent.seriesid.isNull()) {
            findViewById<AppCompatTextView>(R.id.text_view_button).text =
                resources.getString(com.streamnxt.plus.R.string.next_movie)
        } else if (currentContent?.isTrailer == false && currentContent.seriesid.isNotNull()) {
            findViewById<AppCompatTextView>(R.id.text_view_button).text =
                resources.getString(com.streamnxt.plus.R.string.next_episode)
        }

        // Showing the next button clears isAutoPlay.
        isAutoPlay = false
        findViewById<View>(R.id.nextEpisodeBtnLayout).showWithAnimation()
    }

}
