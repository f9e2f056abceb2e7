package com.melvebex.vlive.android.ui.player

import android.animation.ObjectAnimator
import android.app.Activity
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.WindowManager
import android.widget.Button
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import c.b.a.h_2
import com.api.model.content.Content
import com.api.model.content.ObjectType
import com.api.model.plan.Plan
import com.api.model.plan.createListSubscriptionParams
import com.api.model.subscriber.Subscriber
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.PlayerControlView
import com.melvebex.player.core.ui.playlist.PlayListView
import com.melvebex.player.exo.ExoPlayer
import com.melvebex.player.exo.ui.ExoPlayerView
import com.melvebex.vlive.android.R
import d.i.b.c.o0
import app.utils.AppUtils
import app.logging.AppLogger
import app.player.media.PlayerMediaUtils
import app.sdk.network.ApiError
import app.details.presenter.ApiCallType
import app.ui.base.BaseSessionActivity
import app.content.interactor.ContentActionsView
import app.content.interactor.ListingView
import app.player.ui.AnimationStopListener
import app.player.ui.ControllerShowTask
import app.player.ui.SkipIntroListener
import app.player.ui.NextEpisodeAnimatorListener
import app.player.ui.NextEpisodeClickListener2
import app.player.ui.ProgressAnimatorListener
import app.player.ui.PlayerPlaybackStateHandler
import app.player.ui.PlayerSeekCallback
import app.player.ui.MenuActionHandler
import app.player.ui.PlayerEventHandler
import app.player.ui.EmptyClickListener
import app.player.ui.PlaylistAdapter
import app.player.ui.SealedPlayerAction
import app.player.brightness.BrightnessOverlayViews
import app.player.brightness.DefaultBrightnessGestureHandler
import app.player.brightness.BrightnessProgressUpdater
import app.player.brightness.ControllerVisibilityLogger
import app.player.brightness.VisibilityLogger
import app.player.livecategory.ChannelAdapter
import kotlinx.coroutines.launch

class PlayerActivity : BaseSessionActivity<ContentActionsView>(), ListingView,
    PlayerControlView.d_2,
    o0.b_2,
    PlayerControlView.c_2 {


    protected var episodes: MutableList<Content> = mutableListOf()

    protected var playbackMode: SealedPlayerAction? = null

    private var retryCount: Int = 0

    inner class LocalEventReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {}
    }

    /**
     * Replaces the provider queue only when a non-empty list is given. A null or empty list keeps
     * the current queue and searches it for playable.
     */
    private fun playInList(playable: Content, subsequentPlaylist: List<Content>?) {
        var startIndex = -1
        if (subsequentPlaylist != null && subsequentPlaylist.isNotEmpty()) {
            exoPlayer.provider().clear()
            exoPlayer.provider().addAll(subsequentPlaylist)
        }
        val provider = exoPlayer.provider()
        val itr = provider.immutableList().iterator()
        var i = 0
        while (itr.hasNext()) {
            val item = itr.next()
            // Matches by object id, not by reference, and the first match wins.
            if (item?.getObjectid() == playable.getObjectid()) {
                startIndex = i
                break
            }
            i++
        }
        // Both branches release the player before re-seeding the provider. Only a found item also
        // goes through setupPlayer.
        if (startIndex != -1) {
            exoPlayer.pause()
            exoPlayer.release()
            exoPlayer.provider().set(playable, startIndex, retryCount)
                .setIndex(startIndex, retryCount).moveToNext()
            exoPlayer.clearStartPosition()
            val view = findViewById<TextView>(R.id.titleTxtToolbar)
            val media = PlayerMediaUtils.getMediaFromPlayer(this)
            val content = media?.t as Content?
            var title: String? = null
            if (media != null && content != null) {
                title = getDisplayTitle(content)
            }
            // Falls back to the app name when the player has no media or content.
            if (title == null) title = getString(R.string.app_name)
            view.text = title
            updateLiveChannelInfo()
            setupPlayer(playable)
            exoPlayer.initPlayer()
            updateAdjacentThumbnailsFor(playable)
        } else {
            exoPlayer.pause()
            exoPlayer.release()
            // Not in the queue: playable is seeded at index 0.
            exoPlayer.provider().set(playable, 0, retryCount).setIndex(0, retryCount).moveToNext()
            exoPlayer.clearStartPosition()
            val view = findViewById<TextView>(R.id.titleTxtToolbar)
            val media = PlayerMediaUtils.getMediaFromPlayer(this)
            val content = media?.t as Content?
            var title: String? = null
            if (media != null && content != null) {
                title = getDisplayTitle(content)
            }
            if (title == null) title = getString(R.string.app_name)
            view.text = title
            updateLiveChannelInfo()
            exoPlayer.initPlayer()
            updateAdjacentThumbnailsFor(playable)
        }
        // For channel content, adjacent thumbnails are reset with null after being set above.
        if (currentContent?.objectType === ObjectType.CHANEL) {
            updateAdjacentThumbnails(null)
        }
        // The controller is shown 1500 ms later.
        Handler().postDelayed(ControllerShowTask(this), 1500)

        // Only DismissAction mode updates the season label, resolution map and track selection.
        // Every other mode just logs an IndexOutOfBoundsException.
        if (playbackMode is SealedPlayerAction.DismissAction) {
            val playListView = findViewById<PlayListView>(R.id.playListView)
            playListView.findViewById<TextView>(R.id.text_season_name)
                .setText(playable.getTitle())
            updateResolutionMap(playable)
            applyTrackSelection()
        } else {
            AppLogger.getInstance().logException(
                IndexOutOfBoundsException("Content not present with this index")
            )
        }
    }

    /**
     * Computes pendingIndex, then plays it. Provider exceptions from the first step are logged and
     * not rethrown, so playPending still runs whenever exoPlayer is initialized.
     */
    private fun refreshPlayback() {
        try {
            if (exoPlayer.provider().peek() == exoPlayer.provider().getMedia()) {
                pendingIndex = if (playlist != null) {
                    // This is the slot after the current item. If the item sits at playlist
                    // position 2, pendingIndex is 3. If it is absent, indexOf gives -1, so
                    // pendingIndex becomes 0.
                    playlist!!.indexOf(exoPlayer.provider().peek().t) + 1
                } else {
                    null
                }
            } else {
                // Only a one-item playlist gets a fixed index of 1. Any other size leaves it null,
                // so playPending falls back to the provider index.
                pendingIndex = if (playlist != null && playlist!!.size == 1) 1 else null
                if (isPlaying) {
                    exoPlayer.provider().moveToNext()
                    isPlaying = false
                }
            }
        } catch (e: ArrayIndexOutOfBoundsException) {
            AppLogger.getInstance().logException(e)
        } catch (e: NoSuchElementException) {
            AppLogger.getInstance().logException(e)
        }
        try {
            if (::exoPlayer.isInitialized) {
                playPending()
            }
        } catch (e: NoSuchElementException) {
            // When playback fails with NoSuchElementException, the playlist view is shown instead,
            // but only if the screen is not locked and the playlist has items.
            if (!isLocked) if (playlist != null && playlist!!.isNotEmpty()) {
                findViewById<PlayListView>(R.id.playListView).show()
            }
        } catch (e: ArrayIndexOutOfBoundsException) {
        }
    }

    private fun playPending() {
        val player = exoPlayer
        var playIndex = pendingIndex

        // Ensure we have a valid index, fallback to provider index if pendingIndex is null or -1
        if (playIndex == null || playIndex == -1) {
            playIndex = player.provider().index()
        }

        playFromIndex(playIndex, retryCount)
        // Cleared after use so a later refresh does not replay the same index.
        pendingIndex = null

        // advisoryShown starts as null, and null == false is false, so the advisory shows only
        // once the flag is explicitly false.
        if (advisoryShown == false) {
            showContentAdvisory()
        }
    }



    /**
     * Code 6066 triggers logout before any other handling. A failed API_SUBSCRIBED_PLAN call still
     * starts playback from episodeIndex, or 0.
     */
    override fun onApiError(apiError: ApiError, api: ApiCallType) {
        if (apiError.getCode() == 6066) {
            logout2() ?: logout2()
        }
        if (api === ApiCallType.API_SUBSCRIBED_PLAN) {
            playFromIndex(episodeIndex ?: 0, retryCount)
        } else {
            if (AppUtils.isNotNull(apiError) && AppUtils.isNotNull(
                    apiError.getReason()
                ) && AppUtils.isNotNull(apiError.getCode())
            ) {
                // Code 2027 is not toasted.
                if (apiError.getCode() != 2027) {
                    AppUtils.showToastMessage(this, apiError.getReason()!!)
                }
            } else {
                // The dialog reference is dropped first so showErrorDialog builds a new one.
                errorDialog = null
                showErrorDialog(apiError.getReason())
            }
        }
    }

    /**
     * Caps video size to the width and height headers. For example, {width=1280, height=720} gives
     * a max of 1280x720. A missing value passes 0, and a non-numeric value throws
     * NumberFormatException.
     */
    private fun applyTrackSelection() {
        // try to set the right track for multiple resolutions
        val trackSelector = exoPlayer.trackSelector
        if (AppUtils.isNotNull(headers)) {
            val width = headers?.get("width")?.toInt()
            val height = headers?.get("height")?.toInt()
            val parameters =
                DefaultTrackSelector.ParametersBuilder().setMaxVideoSize(width ?: 0, height ?: 0)
                    .build()
            trackSelector?.parameters = parameters
        }
    }

    private fun loadCategory(title: String, adapter: ChannelAdapter, page: Int) {
        // The "all" category title is sent as an empty category.
        val category: String = if (title == getString(R.string.all_category)) "" else title
        // Tied to lifecycleScope, so the load is cancelled when the activity is destroyed.
        lifecycleScope.launch {
            presenter.loadGenreContent(
                category, SelectedContentUpdater(this@PlayerActivity, adapter),
                ChannelDetailsOpener(this@PlayerActivity), page
            )
        }
    }

    /**
     * Views are looked up as nullable, so a layout without them skips that wiring. The player
     * listener is attached only once exoPlayer exists.
     */
    private fun setupListeners() {
        val view = findViewById<ExoPlayerView?>(R.id.exoPlayerView)
        if (view != null) {
            val playListView = findViewById<PlayListView>(R.id.playListView)
            view.setUpWithPlayListView(playListView)
        }
        var listView = findViewById<PlayListView?>(R.id.playListView)
        if (listView != null) {
            listView.addOnPlayListVisibilityListener(PlayerPlaybackStateHandler(this))
        }
        listView = findViewById(R.id.playListView)
        if (listView != null) {
            listView.setOnItemClickListener(PlayerSeekCallback(this))
        }
        val playerView = findViewById<ExoPlayerView?>(R.id.exoPlayerView)
        if (playerView != null) {
            playerView.setOnMenuActionListener(MenuActionHandler(this))
        }
        if (::exoPlayer.isInitialized) {
            exoPlayer.setPlayerEventListener(PlayerEventHandler(this))
        }

    }

    private var pendingIndex: Int? = null
    private var isLocked = false
    private var advisoryShown: Boolean? = null
    private var headers: Map<String, String>? = null
    private var currentTitle: String? = null
    private var currentContent: Content? = null
    private var episodeIndex: Int? = null
    private var endPosition: Int? = null
    private var playlist: List<Content>? = null
    private var isPlaying = false

    lateinit var exoPlayer: ExoPlayer<Content>
    lateinit var brightHandler: Handler

    private var playlistAdapter: PlaylistAdapter? = null
    private var fadeAnimator: ObjectAnimator? = null
    private var networkReceiver: BroadcastReceiver? = null
    private val broadcastReceiver = LocalEventReceiver()

    private var errorDialog: Dialog? = null
    private var subscriber: Subscriber? = null

    private var alertDialog: h_2? = null
    private var castListening = false

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // RESULT_OK refreshes the session with subscription params. Any other result closes the
        // player, but only if it was initialized.
        if (requestCode == 1007) {
            if (resultCode == Activity.RESULT_OK) {
                lifecycleScope.launch {
                    val planList = createListSubscriptionParams(Plan())
                    presenter.refreshSession(1, planList)
                }

            } else if (::exoPlayer.isInitialized) {
                exoPlayer.release()
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // FLAG_SECURE blocks screenshots and display on non-secure screens.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
        // Must precede every findViewById below.
        setContentView(R.layout.activity_player)
        presenter.attachView(this)

        brightHandler = Handler(Looper.getMainLooper())

        val manager = sessionManager
        manager?.addSessionManagerListener(castListener)

        presenter.setAutoPlay(castListening)
        // Animates the button progress from its current value to 100 over 10000 ms. fadeAnimator
        // holds this same animator.
        val progressAnimator = ObjectAnimator.ofInt(
            findViewById<ProgressBar>(R.id.button_progress_bar),
            "progress",
            findViewById<ProgressBar>(R.id.button_progress_bar).progress,
            100
        ).setDuration(10000)
        fadeAnimator = progressAnimator
        progressAnimator?.addUpdateListener(ProgressAnimatorListener(this))
        fadeAnimator?.addListener(NextEpisodeAnimatorListener(this))

        findViewById<Button>(R.id.btnSkipIntro).setOnClickListener(
            SkipIntroListener(this)
        )
        findViewById<TextView>(R.id.text_view_button).setOnClickListener(
            AnimationStopListener(this)

        )
        findViewById<Button>(R.id.btnCancelNextEpisode).setOnClickListener(
            NextEpisodeClickListener2(this)
        )
        subscriber = presenter.subscriber

        val overlayViews = BrightnessOverlayViews(
            this,
            window,
            brightHandler,
            findViewById(R.id.vertical_progress),
            findViewById(R.id.iv_bright)
        )

        var currentBrightness = overlayViews.window.attributes.screenBrightness
        // A negative screenBrightness means no window override, usually -1. Negating it gives 1,
        // so the bar shows 100.
        if (currentBrightness < 0) { // Calculate brightness
            currentBrightness = -currentBrightness
        }
        try {
            overlayViews.progressBar.progress = (currentBrightness * 100).toInt()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        val progressBar = overlayViews.progressBar


        progressBar.setOnTouchListener(
            DefaultBrightnessGestureHandler(
                overlayViews.context,
                overlayViews.brightHandler,
                overlayViews.window,
                ControllerVisibilityLogger,
                BrightnessProgressUpdater(overlayViews),
                VisibilityLogger
            )
        )

        // The mute icon is picked from the volume at creation time. For example, 0 shows
        // ic_volume_off.
        val currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)

        findViewById<SeekBar?>(R.id.seek_bar_volume)?.let { volumeSeekBar ->
            volumeSeekBar.max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
            volumeSeekBar.progress = currentVolume
        }

        if (currentVolume == 0) {
            findViewById<Button>(R.id.exo_mute_un_mute).setBackgroundResource(R.drawable.ic_volume_off)
        } else {
            findViewById<Button>(R.id.exo_mute_un_mute).setBackgroundResource(R.drawable.ic_mute)
        }
        findViewById<SeekBar?>(R.id.seek_bar_volume)?.setOnSeekBarChangeListener(seekBarListener)

        findViewById<Button?>(R.id.exo_mute_un_mute)?.setOnClickListener(EmptyClickListener.Companion.instance)


    }

    override fun onDestroy() {
        if (castListening) presenter.setAutoPlay(castListening)
        // Receivers are unregistered before the player is released. super.onDestroy runs last.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver)
        if (AppUtils.isNotNull(networkReceiver)) {
            unregisterReceiver(networkReceiver)
            // Nulled so the receiver is never unregistered twice.
            networkReceiver = null
        }
        if (AppUtils.isNotNull(alertDialog)) {
            alertDialog?.dismiss()
        }
        currentContent = null
        episodes.clear()
        playlist = null
        if (::exoPlayer.isInitialized) exoPlayer.release()
        super.onDestroy()
    }


    /**
     * Volume keys step the seek bar by 1, and SeekBar clamps the value to 0..max. The !! throws if
     * the layout has no seek bar.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_VOLUME_UP -> {
                // Increase the progress by 1
                val progress = findViewById<SeekBar?>(R.id.seek_bar_volume)!!.progress
                findViewById<SeekBar?>(R.id.seek_bar_volume)!!.progress = progress + 1
            }

            KeyEvent.KEYCODE_VOLUME_DOWN -> {
                // Decrease the progress by 1
                val progress = findViewById<SeekBar?>(R.id.seek_bar_volume)!!.progress
                findViewById<SeekBar?>(R.id.seek_bar_volume)!!.progress = progress - 1
            }

            KeyEvent.KEYCODE_BACK -> {
                finish()
            }

            else -> {}
        }
        // Returning true consumes every key, including unmatched ones, so none reach the default
        // handling.
        return true
    }
}
