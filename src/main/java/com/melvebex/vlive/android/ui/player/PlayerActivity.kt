package com.melvebex.vlive.android.ui.player

import android.animation.ObjectAnimator
import android.app.Dialog
import android.app.PictureInPictureParams
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.RecyclerView
import com.api.model.config.Messages
import com.api.model.content.Content
import com.api.model.content.Skip
import com.api.model.subscriber.Subscriber
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.ui.PlayerControlView
import com.melvebex.player.exo.ExoPlayer
import com.melvebex.player.exo.PlayerComponent
import com.melvebex.vlive.android.R
import com.melvebex.vlive.android.base.ui.WarningBottomSheet
import app.content.ContentTagResolver
import app.network.calls.ApiRepository
import app.main.MainApplication
import app.ui.base.BaseSessionActivity
import app.cyneren.response.EpgResponse
import app.player.ui.AudioFocusListener
import app.player.ui.PlaybackAnalyticsListener
import app.player.ui.PlayerExitDialogListener
import app.vlive.client.core.screens.player.PlaylistAdapter
import app.player.ui.SeasonAdapter
import app.player.ui.SealedPlayerAction
import app.player.ui.Stopwatch
import app.vlive.client.core.screens.player.contract.ActionView
import app.content.interactor.ContentActionsView
import app.vlive.client.core.util.AppUtils
import app.vlive.client.core.util.hide
import app.vlive.client.core.util.isNotNull
import app.vlive.client.core.util.isNull
import app.vlive.client.core.util.show
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import javax.inject.Inject

// This file holds part of the PlayerActivity class: the player screen's state
// and listeners, the HLS source builder, the fingerprint overlay and the
// subscription warning.
// Members used here and declared in other parts:
//   fun getAudioManager(): AudioManager
//   fun getExoPlayer(): ExoPlayer<Content>
//   fun updateNextButton()
//   class CastSessionListener
@Suppress("DEPRECATION")
class PlayerActivity :
    BaseSessionActivity<ContentActionsView>(), ActionView,
    PlayerControlView.VisibilityListener, Player.EventListener, PlayerControlView.ProgressUpdateListener {

    private var headers: Map<String, String>? = null
    lateinit var episodeList: RecyclerView
    private var dataSource: EpgResponse? = null

    private var contentId: String? = null
    private var currentTitle: String? = null
    lateinit var player: ExoPlayer<Content>

    private var isPipMode: Boolean = false
    private var isCastConnected: Boolean = false
    private var orientation = 1
    private var adOverlay: PlaybackAnalyticsListener? = null
    private var startPosition: Int? = null
    private var thumbnail: Bitmap? = null
    private var isMute: Boolean = false
    private var isFirstPlayback = true
    private var fingerprintJob: Job? = null
    private var concurrencyJob: Job? = null
    private var unitDialog: AlertDialog? = null
    private var episodes: List<Content> = ArrayList()
    private var currentContent: Content? = null
    private var episodeIndex: Int? = null

    // Playback position
    private var endPosition: Int? = null

    private var setContentData: Boolean = false
    private var isNextHide = false
    private lateinit var controller: SeasonAdapter

    /**
     * The builder exists only on API 26 and above, and is null on older devices.
     */
    private val pipParamsBuilder: PictureInPictureParams.Builder? =
        if (Build.VERSION.SDK_INT >= 26) PictureInPictureParams.Builder() else null

    /* -------------------------- Player configurations start --------------------------*/
    private var cachedFlag: Boolean? = false
    private var playlistAdapter: PlaylistAdapter? = null
    private var playlist: List<Content>? = null
    private var seasonEpisodes: List<Content>? = null
    var playbackMode: SealedPlayerAction = SealedPlayerAction.NoOpAction
    private var advisoryShown: Boolean? = false
    private var retryCount = 1
    var isSubscribed: Boolean? = false
    private var lastPosition: Long = 0L
    private lateinit var brightHandler: Handler
    private var playerConfig: Stopwatch? = null
    private var languageCode: String? = null
    private var messages: Messages? = null
    /**
     * These are lazy because resources are not available while the activity's fields are first
     * initialised.
     */
    private val lazyPermissions = lazy { resources.getStringArray(com.streamnxt.plus.R.array.playback_speed) }
    private val screenHeight = lazy { resources.displayMetrics.heightPixels }
    private val screenWidth = lazy { resources.displayMetrics.widthPixels }

    private val seekBarListener: SeekBar.OnSeekBarChangeListener = object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            // A progress of 0 shows the volume-off icon, and any other value shows the mute icon.
            if (progress == 0) {
                findViewById<Button>(R.id.exo_mute_un_mute)
                    .setBackgroundResource(com.streamnxt.plus.R.drawable.ic_volume_off)
            } else {
                findViewById<Button>(R.id.exo_mute_un_mute)
                    .setBackgroundResource(com.streamnxt.plus.R.drawable.ic_mute)
            }
            // The seek bar progress is used directly as the STREAM_MUSIC volume index. Flags of 0
            // change the volume without showing the system volume UI.
            getAudioManager().setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0)
        }

        override fun onStartTrackingTouch(seekBar: SeekBar?) {}

        override fun onStopTrackingTouch(seekBar: SeekBar?) {}
    }
    private var fadeAnimator: ObjectAnimator? = null
    /**
     * This is lazy for the same reason: getSystemService cannot be called before the activity has
     * a base context.
     */
    private val audioManager = lazy { getSystemService(Context.AUDIO_SERVICE) as AudioManager }
    private var audioFocusListener: AudioManager.OnAudioFocusChangeListener = AudioFocusListener(this)
    /* -------------------------- Player configurations end --------------------------*/

    // Next episode auto selection
    private var isAutoPlay: Boolean? = null
    private var currentContent2: Content? = null

    /* -------------------------- Casting configurations start --------------------------*/
    private val castSessionListener = CastSessionListener()
    /* -------------------------- Casting configurations end --------------------------*/

    inner class PlaybackReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
        }
    }

    private var receiver: BroadcastReceiver? = null
    private val playbackReceiver = PlaybackReceiver()
    private val networkFilter = IntentFilter("action.NETWORK_CHANGE")

    @Inject
    lateinit var drmApiHandler: ApiRepository
    private var errorDialog: Dialog? = null
    private var subscriber: Subscriber? = null

    @Inject
    lateinit var analytics: ContentTagResolver

    /**
     * getInstance throws NullPointerException before the player config exists. The fallback
     * initialises it through the application and retries once, and a second failure propagates.
     * Being lazy, this runs on first access.
     */
    private val playerComponent: Lazy<PlayerComponent> = lazy {
        try {
            PlayerComponent.getInstance()
        } catch (ex: NullPointerException) {
            (application as MainApplication?)?.initPlayerConfig2()
            PlayerComponent.getInstance()
        }
    }

    // Shows the skip-intro button during the intro and moves to the next episode once the credits start.
    private val onPlaybackProgress: (AnalyticsListener.EventTime) -> Unit = { eventTime ->
        val skips: List<Skip>? = getExoPlayer().currentMedia()?.t?.skip
        if (!skips.isNullOrEmpty()) {
            // Only the first INTRO and the first CREDITS entries are used; any further entries of
            // the same type are ignored.
            val intro = skips.firstOrNull { it.skiptype == Skip.SkipPlayer.INTRO }
            val credits = skips.firstOrNull { it.skiptype == Skip.SkipPlayer.CREDITS }
            if (intro != null) {
                // Skip values are in seconds and converted to milliseconds to match
                // eventPlaybackPositionMs. An intro entry without start or end throws here.
                val introEnd = AppUtils.secondsToMillis(intro.end!!)
                val introStart = AppUtils.secondsToMillis(intro.start!!)
                val btnSkipIntro = findViewById<AppCompatButton>(R.id.btnSkipIntro)
                // The && binds tighter than ||, so the button hides when it is visible and
                // playback has reached the intro end, or whenever the position is at or before the
                // intro start, whether visible or not.
                if (btnSkipIntro.visibility == View.VISIBLE && eventTime.eventPlaybackPositionMs >= introEnd ||
                    eventTime.eventPlaybackPositionMs <= introStart
                ) {
                    btnSkipIntro.hide()
                }
                if (btnSkipIntro.visibility != View.VISIBLE) {
                    val position = eventTime.eventPlaybackPositionMs
                    // The button shows only inside the window [introStart, introEnd) and only
                    // while playWhenReady is true, so a paused player never brings it back.
                    if (position < introEnd && position >= introStart &&
                        getExoPlayer().player()?.playWhenReady == true
                    ) {
                        btnSkipIntro.show()
                    }
                }
            }
            if (credits != null) {
                val creditsStart = AppUtils.secondsToMillis(credits.start!!)
                val nextEpisodeBtnLayout = findViewById<View>(R.id.nextEpisodeBtnLayout)
                // The visibility check means updateNextButton runs only while the layout is
                // hidden, and the hasNext check keeps it from running on the last item.
                if (nextEpisodeBtnLayout.visibility != View.VISIBLE &&
                    eventTime.eventPlaybackPositionMs >= creditsStart &&
                    getExoPlayer().provider().hasNext()
                ) {
                    updateNextButton()
                }
            }
        }
        Log.e("BUF_DURATION", getExoPlayer().player()?.seekParameters?.toleranceAfterUs.toString())
        Log.e("PLAYED_DURATION", getExoPlayer().player()?.seekParameters?.toleranceBeforeUs.toString())
    }

    companion object {

        var enabledFlag: Boolean? = false

        fun createHlsMediaSource(player: PlayerActivity, media: Content?, type: String?): MediaSource {

            // This calls getInstance directly rather than going through playerComponent, so the
            // player config must already be initialised before this runs.
            val dataSourceFactory = PlayerComponent.getInstance().configuration.buildHttpDataSourceFactory()

            dataSourceFactory.createDataSource()
            // Default request properties go on every request made by data sources from this
            // factory, so the playlist and segment requests all carry these headers. The type
            // argument is sent as the drmtoken value.
            dataSourceFactory.defaultRequestProperties.set("drmtoken", type)
            dataSourceFactory.defaultRequestProperties.set("packageid", media?.contentStream?.packageid)
            dataSourceFactory.defaultRequestProperties.set("contentid", media?.objectid)
            dataSourceFactory.defaultRequestProperties.set("providerid", "streamnx")

            val hlsMediafactory = HlsMediaSource.Factory(dataSourceFactory)

            return hlsMediafactory.createMediaSource(Uri.parse(media?.contentStream?.streamfilename))
        }

        suspend fun runFingerprintAnimation(context: PlayerActivity) {
            context.findViewById<TextView>(R.id.textFingerPrint)?.visibility = View.VISIBLE

            // With no configured interval, the overlay stays up for 1500 ms.
            val timerDelay = context.prefManager.appConfig?.providerDetails?.fingerprintInterval
                ?: 1500L
            // If the calling job is cancelled during the delay, the hide step below does not run
            // and the text stays visible.
            delay(timerDelay)
            context.findViewById<TextView>(R.id.textFingerPrint)?.visibility = View.GONE
        }
    }

    fun showSubscriptionWarning(contentList: ArrayList<Content>, media: Content) {
        // The release is skipped until player has been assigned, so a warning raised before player
        // setup does not touch an unassigned lateinit.
        if (::player.isInitialized) {
            getExoPlayer().release()
        }

        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT

        // The messages are looked up once and then reused. The current language code is tried
        // first, then the "default" entry.
        if (isNull(messages)) {
            messages = prefManager.appConfig?.messagesList?.get(prefManager.getLanguageCode())
                ?: prefManager.appConfig?.messagesList?.get("default")

        }
        // A non-null episodeNum selects the paid-episode text, otherwise the movie text. A missing
        // message shows as an empty string.
        val bottomSheet = WarningBottomSheet.newInstance(
            if (isNotNull(media.episodeNum))
                messages?.paidEpisode ?: ""
            else messages?.paidMovie ?: "",
            com.streamnxt.plus.R.string.subscribe_now, com.streamnxt.plus.R.string.cancel,
            listener = PlayerExitDialogListener(this, contentList), isCancelable = false
        )
        // commit() throws IllegalStateException once the activity state has been saved. In that
        // case the warning is simply not shown.
        try {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.add(bottomSheet, null)
            transaction.commit()
        } catch (ex: IllegalStateException) {
        }

    }

}
