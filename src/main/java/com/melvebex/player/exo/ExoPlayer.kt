/*
 * Wraps ExoPlayer's SimpleExoPlayer behind the core Player interface and builds it from
 * track-selection, load-control and audio settings gathered beforehand. Track-selection parameters
 * are built in onCreate from the video-size cap and preferred languages. initPlayer applies them
 * to a new DefaultTrackSelector, and release reads them back from the selector so the next
 * initPlayer reuses them. In the same way, release saves play-when-ready, window and content
 * position, and play prepares the media source and seeks back to that point. prepare builds the
 * source through a lazily created MediaSourceCreator and may wrap it in an IMA ads source; the
 * nested Builder copies its options into a new instance.
 */
package com.melvebex.player.exo

import android.content.Context

import androidx.lifecycle.LifecycleOwner

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.LoadControl
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ads.AdsLoader
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.util.EventLogger
import com.melvebex.player.core.Player
import com.melvebex.player.core.StateListener
import com.melvebex.player.core.drm.DrmAuthenticator
import com.melvebex.player.core.media.Provider
import com.melvebex.player.exo.config.Configuration
import com.melvebex.player.exo.listener.PlayerEventInternalListener
import com.melvebex.player.exo.listener.PlayerEventListener
import com.melvebex.player.exo.source.MediaSourceCreator
import com.melvebex.player.exo.ui.ExoPlayerView

import com.google.android.exoplayer2.ext.ima.ImaAdsLoader
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection

import java.util.concurrent.TimeUnit

/**
 * ExoPlayer implementation of [com.melvebex.player.core.Player] interface
 */
class ExoPlayer<T>(
    private val context: Context,
    private val drmAuthenticator: DrmAuthenticator<T>?,
    private val exoPlayerView: ExoPlayerView?,
    private val mediaProvider: Provider<T>,
    private var videoSize: VideoSize
): Player<T, SimpleExoPlayer> {

    /**
     * Non-null only between initPlayer and release; the control methods use safe calls, so they do
     * nothing while it is null.
     */
    private var player: SimpleExoPlayer? = null
    /**
     * Replaced by a new selector each time a player is created and set to null on release; it is
     * internal so other classes in the module can read it.
     */
    internal var trackSelector: DefaultTrackSelector? = null
    /**
     * Null until onCreate builds it. The language and video-size setters only rebuild it when it
     * already exists, so earlier settings wait in their own fields for onCreate. After release it
     * holds the selector's last parameters.
     */
    private var trackSelectorParameters: DefaultTrackSelector.Parameters? = null
    private var mediaSource: MediaSource? = null
    private var playerEventListener: PlayerEventListener<T>? = null
    private var playerEventInternalListener: PlayerEventInternalListener<T>? = null
    private var preferredAudioLanguage: String? = null
    private var preferredTextLanguage: String? = null
    private val configuration: Configuration = PlayerComponent.getInstance().configuration
    /**
     * Read only by prepare when concatenation is off and the media is live with decryptKey set.
     */
    private var mediaHlsSource: MediaSource? = null
    private var handleAudioBecomingNoisy: Boolean = false
    private var useController = false
    private var audioAttributes: AudioAttributes? = null

    /**
     * Read only when a new player is built, so a change through setLoadControl takes effect on the
     * next initPlayer.
     */
    private var loadControl: LoadControl = DefaultLoadControl.Builder().createDefaultLoadControl()
    private var useConcatenatingMediaSource = true

    /**
     * startAutoPlay, startWindow and startPosition together form the resume point.
     * updateStartPosition captures it on release, initPlayer and play apply it, and
     * clearStartPosition resets it.
     */
    private var startAutoPlay = true
    private var startWindow = 0
    /**
     * C.TIME_UNSET means no position is recorded, so the player starts from its default position.
     */
    private var startPosition = C.TIME_UNSET
    private var adsLoader: AdsLoader? = null
    private var stateListener: StateListener<T>? = null
    private var analyticsListener: AnalyticsListener? = null

    /**
     * Method to check if player is initialized or not
     * @return a boolean true if player initialized other wise false
     */
    override fun isPlayerInitialized() = player != null

    override fun player(): SimpleExoPlayer? =  player

    /**
     * Read lazily by the internal listener's lambda and passed to the EventLogger; null when no
     * player is active.
     */
    fun getTrackSelector(): DefaultTrackSelector? = trackSelector

    override fun provider(): Provider<T> = mediaProvider

    /**
     * Method is used to initialize [SimpleExoPlayer] player instance
     */
    override fun initPlayer() {
        // While the autoplay view is showing, only its timer restarts and no player is created;
        // release pauses the same timer.
        if (exoPlayerView?.isAutoPlayVisible() == true) {
            Logger.logd("AutoPlayView is visible.")
            exoPlayerView.resumeTimer()
            return
        }
        // The playlist view also blocks player creation, but no timer is touched.
        if (exoPlayerView?.isPlayListViewVisible() == true) {
            Logger.logd("PlaylistView is visible.")
            return
        }
        Logger.logd("Initializing the player")
        // Repeated calls while a player exists do nothing until release clears it.
        if (player == null) {
            val factory = AdaptiveTrackSelection.Factory()
            trackSelector = DefaultTrackSelector(context, factory)
            // Restores the parameters from onCreate, or the previous selector's parameters that
            // release captured.
            trackSelectorParameters?.let {
                trackSelector?.setParameters(it)
            }

            // The selector and load control are set on the builder because they are fixed once the
            // player is built.
            player = SimpleExoPlayer.Builder(context, configuration.buildRenderersFactory(true)).apply {
                setTrackSelector(trackSelector!!)
                setLoadControl(loadControl)
            }.build()

            // The noisy-audio flag comes only from the Builder; passing true to setAudioAttributes
            // lets the player manage audio focus.
            player?.setHandleAudioBecomingNoisy(handleAudioBecomingNoisy)
            audioAttributes?.let { player?.setAudioAttributes(it, true) }
            // True by default, or the play-when-ready value saved at the last release.
            player?.playWhenReady = startAutoPlay
            exoPlayerView?.useController(useController)
            // The internal listener is created for each new player, since release() drops it; the
            // lambda reads the current selector each time, since trackSelector is replaced on every init.
            if (playerEventInternalListener == null) {
                playerEventInternalListener = PlayerEventInternalListener(
                    player = player,
                    playerView = exoPlayerView?.getPlayerView(),
                    provider = mediaProvider,
                    trackSelector = { getTrackSelector()!! }
                )
            }
            // The public listener is forwarded again to each new internal listener, so a listener
            // set before init still receives events.
            playerEventListener?.let {
                playerEventInternalListener?.setEventListener(it)
            }
            player?.addListener(playerEventInternalListener!!)
            player?.addAnalyticsListener(
                EventLogger(getTrackSelector(), "MobPlayer/0.0.3-beta28")
            )
            // release removes this listener again, so it is not attached twice across
            // re-initialisations.
            analyticsListener?.let { player?.addAnalyticsListener(it) }
            exoPlayerView?.setPlayer(player)
            // play prepares the media and seeks to the saved resume point, so a re-created player
            // continues where the old one stopped.
            play()
        }
    }

    override fun onCreate() {
        Logger.logd("onCreate() method call")
        // Passing false tells the selector that the viewport orientation will not change.
        trackSelectorParameters = DefaultTrackSelector.ParametersBuilder(context).apply {
            setViewportSizeToPhysicalDisplaySize(context, false)
            when (videoSize) {
                is VideoSize.None -> {
                }
                is VideoSize.SD -> {
                    setMaxVideoSizeSd()
                }
                is VideoSize.Other -> {
                    // The casts are needed because videoSize is a mutable property, and Kotlin
                    // will not smart-cast it inside the when.
                    val width = (videoSize as VideoSize.Other).width
                    val height = (videoSize as VideoSize.Other).height
                    setMaxVideoSize(width, height)
                }
            }
            // A null or empty audio language leaves audio selection untouched; a non-empty one
            // enables the audio renderer and prefers that language.
            if (!preferredAudioLanguage.isNullOrEmpty()) {
                setRendererDisabled(C.TRACK_TYPE_AUDIO, false)
                setPreferredAudioLanguage(preferredAudioLanguage)
            }
            // With no text language, manual text overrides are cleared and the text renderer is
            // disabled, so no subtitles show; a language enables the renderer and prefers matching
            // tracks.
            if (preferredTextLanguage.isNullOrEmpty()) {
                clearSelectionOverrides(C.TRACK_TYPE_TEXT)
                setRendererDisabled(C.TRACK_TYPE_TEXT, true)
            } else {
                setRendererDisabled(C.TRACK_TYPE_TEXT, false)
                setPreferredTextLanguage(preferredTextLanguage)
            }
        }.build()
    }

    /**
     * Method is used to release [SimpleExoPlayer] player
     *
     */
    override fun release() {
        Logger.logd("release")
        exoPlayerView?.pauseTimer()
        player?.let { player ->
            stateListener?.onPlayerReleased(provider().media?.t, player.getContentPosition(), playerEventInternalListener?.state)
            // Both of these read the player and the selector, so they must run before either is
            // cleared below.
            updateTrackSelectorParameters()
            updateStartPosition()
            playerEventInternalListener?.let {
                player.removeListener(it)
            }
            playerEventInternalListener = null
            analyticsListener?.let {
                player.removeAnalyticsListener(it)
            }
            // The view is detached before release, so it never points at a released player.
            exoPlayerView?.setPlayer(null)
            player.release()
            this.player = null
            trackSelector = null
        }
        // This runs even when there is no player, so a loader left over from prepare is still
        // freed.
        releaseAdsInstance()
    }

    /**
     * api pauses the [player] if it was playing or will still remain in pause state
     */
    override fun pause() {
        Logger.logd("pause")
        player?.playWhenReady = false
    }

    override fun resume() {
        Logger.logd("resume")
        player?.playWhenReady = true
    }

    override fun prepare() {
        // With concatenation on, the whole provider list becomes one source; otherwise a single
        // source is created.
        mediaSource = if (useConcatenatingMediaSource) {
            mediaSourceCreator.createMediaSources()
        } else {
            // For live media with decryptKey, an HLS source given through setHlsMediaSource takes
            // precedence; if none was given, a new source is created.
            if (provider().media?.isLive == true && provider().media?.decryptKey == true) {
                mediaHlsSource ?: mediaSourceCreator.createMediaSource()
            } else {
                mediaSourceCreator.createMediaSource()
            }
        }
        // With an ad tag URI, the previous loader is freed and a new IMA loader wraps the content
        // source. Without a player view the content source stays unwrapped, but the loader is
        // kept.
        provider().media?.adsUri?.let {
            releaseAdsInstance()
            // ads loader for the media's ad tag uri
            adsLoader = ImaAdsLoader.Builder(context).build()
            var adsMediaSource: MediaSource? = null
            exoPlayerView?.getPlayerView()?.let { playerView ->
                adsMediaSource = mediaSourceCreator
                    .createAdsMediaSource(mediaSource!!, it, adsLoader!!, playerView)
            }
            adsMediaSource?.let { mediaSource = it }
        }
        // Binds the current loader, if there is one, to the current player; while player is null
        // this passes null.
        adsLoader?.setPlayer(player)
    }

    override fun play() {
        Logger.logd("play")
        prepare()
        val haveStartPosition = startWindow != C.INDEX_UNSET
        if (mediaSource != null) {
            player?.let {
                // resetPosition is the inverse of haveStartPosition and resetState is false, so a
                // saved window is not reset before the seek below.
                it.prepare(mediaSource!!, !haveStartPosition, false)
            }
            if (haveStartPosition) {
                // For example, after a release at window 2 and 45000 ms, this seeks straight back
                // there; with startPosition at C.TIME_UNSET it goes to the window's default
                // position.
                player?.seekTo(startWindow, startPosition)
            } else {
                player?.seekTo(startPosition)
            }
            // Reported whenever a media source exists, even if no player is set.
            stateListener?.let { it.onPlayerInitialized(provider().media?.t) }
        }
    }

    override fun stop() {
        Logger.logd("stop")
        // reset=true makes the player drop its media and position, so play, which prepares again,
        // is needed to restart.
        player?.stop(true)
    }

    override fun seekTo(windowIndex: Int, position: Long) {
        Logger.logd("WindowIndex: $windowIndex, Seek to $position")
        // position is given in seconds: seekTo(1, 90) seeks window 1 to 90000 ms.
        player?.seekTo(windowIndex, TimeUnit.SECONDS.toMillis(position))
    }

    override fun seekTo(position: Long) {
        // Uses startWindow, the stored resume window (0 by default), not the window that is
        // playing now.
        seekTo(startWindow, position)
    }

    fun setPlaybackSpeed(speed: Float) {
        // Pitch stays at 1, so only the speed changes; for example, 1.5f plays at one and a half
        // times normal speed.
        player?.setPlaybackParameters(PlaybackParameters(speed, 1f))
    }

    fun setStartWindowIndex(index: Int = 0) {
        // Out-of-range values fall back to 0: with 5 items, 3 stays 3, while 5 or -1 become 0. It
        // only changes where later play calls seek.
        startWindow = if (index > 0 && index < provider().getList().size) index else 0
    }

    fun clearStartPosition() {
        // Restores the defaults: first window, autoplay on and no recorded position.
        startWindow = 0
        startAutoPlay = true
        startPosition = C.TIME_UNSET
    }

    /**
     * api that binds the exoplayer to the lifecycle of the owner.
     *
     * You can use ProcessLifecycleOwner for this purpose
     */
    override fun bindToLifeCycle(lifecycleOwner: LifecycleOwner) {
        // Registers this instance with the owner's lifecycle, which compiles only because Player
        // is a lifecycle observer.
        lifecycleOwner.lifecycle.addObserver(this)
    }

    /**
     * Sets the interface to listen to to the player events
     */
    fun setPlayerEventListener(listener: PlayerEventListener<T>) {
        this.playerEventListener = listener
    }

    fun setOnStateListener(stateListener: StateListener<T>) {
        this.stateListener = stateListener
    }

    fun setAnalyticsListener(analyticsListener: AnalyticsListener) {
        this.analyticsListener = analyticsListener
    }

    fun setPreferredAudioLanguage(languageCode: String?) {
        this.preferredAudioLanguage = languageCode
        // Rebuilt only when parameters already exist, otherwise the value just waits in its field.
        // A selector already in use is not given these parameters here.
        trackSelectorParameters = trackSelectorParameters?.buildUpon()?.apply {
            if (!preferredAudioLanguage.isNullOrEmpty()) {
                setRendererDisabled(C.TRACK_TYPE_AUDIO, false)
                setPreferredAudioLanguage(preferredAudioLanguage)
            }
        }?.build()
    }

    fun setPreferredTextLanguage(languageCode: String?) {
        this.preferredTextLanguage = languageCode
        trackSelectorParameters = trackSelectorParameters?.buildUpon()?.apply {
            // Follows the same text rule as onCreate: a null or empty code disables subtitles.
            if (preferredTextLanguage.isNullOrEmpty()) {
                clearSelectionOverrides(C.TRACK_TYPE_TEXT)
                setRendererDisabled(C.TRACK_TYPE_TEXT, true)
            } else {
                setRendererDisabled(C.TRACK_TYPE_TEXT, false)
                setPreferredTextLanguage(preferredTextLanguage)
            }
        }?.build()
    }

    fun setHlsMediaSource(mediaSource: MediaSource?) {
        this.mediaHlsSource = mediaSource
    }

    fun setUseController(useController: Boolean) {
        this.useController = useController
    }

    fun setAudioAttributes(audioAttributes: AudioAttributes) {
        this.audioAttributes = audioAttributes
    }

    fun setLoadControl(loadControl: LoadControl) {
        this.loadControl = loadControl
    }

    fun setUseConcatenatingMediaSource(useConcatenatingMediaSource: Boolean) {
        this.useConcatenatingMediaSource = useConcatenatingMediaSource
    }

    fun setVideoSize(videoSize: VideoSize) {
        this.videoSize = videoSize
        // Here the parameter is a val, so the when smart-casts it; VideoSize.None keeps any
        // earlier cap in the rebuilt parameters.
        this.trackSelectorParameters = trackSelectorParameters?.buildUpon()?.apply {
            when (videoSize) {
                is VideoSize.None -> {
                }
                is VideoSize.SD -> {
                    setMaxVideoSizeSd()
                }
                is VideoSize.Other -> {
                    val width = videoSize.width
                    val height = videoSize.height
                    setMaxVideoSize(width, height)
                }
            }
        }?.build()
    }

    /**
     * Use setPlayerEventListener(listener) to set player event listener
     */
    @Deprecated(
        message = "Usage is deprecated. Use setPlayerEventListener(listener)",
        replaceWith = ReplaceWith("setPlayerEventListener(listener)"),
        level = DeprecationLevel.ERROR
    )
    /**
     * DeprecationLevel.ERROR makes any call fail to compile, and the body is empty.
     */
    fun setOnPlayerStateListener(listener: PlayerEventListener<T>) {
    }


    private fun updateTrackSelectorParameters() {
        // Copies the selector's current parameters, including changes made to it during playback,
        // so the next selector starts with them.
        trackSelector?.let { trackSelectorParameters = it.parameters }
    }

    private fun updateStartPosition() {
        // A finished playback clears the resume point so the next play starts over; otherwise the
        // current state is saved. this.player is still set here because release clears it
        // afterwards.
        if (player != null && player?.getPlaybackState() != com.google.android.exoplayer2.Player.STATE_ENDED) {
            startAutoPlay = player?.getPlayWhenReady() ?: true
            startWindow = player?.getCurrentWindowIndex() ?: C.INDEX_UNSET
            // Negative content positions are clamped to 0.
            startPosition = kotlin.math.max(0L, player?.getContentPosition() ?: 0L)
        } else {
            clearStartPosition()
        }
    }

    private fun releaseAdsInstance() {
        adsLoader?.let { loader ->
            loader.setPlayer(null)
            // The loader is detached from the player before release; the view's ad overlays are
            // removed only when a loader existed.
            loader.release()
            adsLoader = null
            exoPlayerView?.removeAdsViews()
        }
    }

    /**
     * Private, so only the nested Builder can call it; initPlayer reads the value when it builds a
     * player.
     */
    private fun setHandleAudioBecomingNoisy(enabled: Boolean) {
        handleAudioBecomingNoisy = enabled
    }

    /**
     * Built on first access from prepare and then reused by every later prepare of this instance.
     */
    val mediaSourceCreator: MediaSourceCreator<T> by lazy {
        MediaSourceCreator(mediaProvider, drmAuthenticator, configuration)
    }
    
    class Builder<T>(
        private val context: Context
    ) {
        private var drmAuthenticator: DrmAuthenticator<T>? = null
        private var exoPlayerView: ExoPlayerView? = null
        private var lifecycleOwner: LifecycleOwner? = null
        /**
         * lateinit: calling build without setMediaProvider throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var mediaProvider: Provider<T>
        private var videoSize: VideoSize = VideoSize.None
        private var preferredAudioLanguage: String? = null
        private var preferredTextLanguage: String? = null
        private var mediaHlsSource: MediaSource? = null
        private var handleAudioBecomingNoisy: Boolean = false
        private var useController = false
        private var audioAttributes: AudioAttributes? = null

        private var loadControl: LoadControl = DefaultLoadControl.Builder().createDefaultLoadControl()
        private var useConcatenatingMediaSource = true

        fun setDrmAuthenticator(drmAuthenticator: DrmAuthenticator<T>) = apply {
            this.drmAuthenticator = drmAuthenticator
        }

        fun setExoPlayerView(exoPlayerView: ExoPlayerView?) = apply {
            this.exoPlayerView = exoPlayerView
        }

        fun setLifecycleOwner(lifecycleOwner: LifecycleOwner) = apply {
            this.lifecycleOwner = lifecycleOwner
        }

        fun setMediaProvider(mediaProvider: Provider<T>) = apply {
            this.mediaProvider = mediaProvider
        }

        fun setVideoSize(videoSize: VideoSize) = apply {
            this.videoSize = videoSize
        }

        fun setPreferredAudioLanguage(languageCode: String?) = apply {
            this.preferredAudioLanguage = languageCode
        }

        fun setPreferredTextLanguage(languageCode: String?) = apply {
            this.preferredTextLanguage = languageCode
        }

        fun setHlsMediaSource(mediaSource: MediaSource) = apply {
            this.mediaHlsSource = mediaSource
        }

        fun setHandleAudioBecomingNoisy(enabled: Boolean) = apply {
            this.handleAudioBecomingNoisy = enabled
        }

        fun setUseController(useController: Boolean) = apply {
            this.useController = useController
        }

        fun setAudioAttributes(audioAttributes: AudioAttributes) = apply {
            this.audioAttributes = audioAttributes
        }

        fun setLoadControl(loadControl: LoadControl) = apply {
            this.loadControl = loadControl
        }

        fun setUseConcatenatingMediaSource(useConcatenatingMediaSource: Boolean) = apply {
            this.useConcatenatingMediaSource = useConcatenatingMediaSource
        }

        fun build(): ExoPlayer<T> {
            // Passes the application context, so the player does not hold on to the caller's
            // context.
            return ExoPlayer(context.applicationContext, drmAuthenticator, exoPlayerView,
                mediaProvider, videoSize
            ).also { player ->
                player.setLoadControl(loadControl)
                player.setUseController(useController)
                player.setUseConcatenatingMediaSource(useConcatenatingMediaSource)
                player.setHlsMediaSource(mediaHlsSource)
                // These run before onCreate, while trackSelectorParameters is still null, so they
                // only store the languages for onCreate to apply.
                player.setPreferredTextLanguage(preferredTextLanguage)
                player.setPreferredAudioLanguage(preferredAudioLanguage)
                player.setHandleAudioBecomingNoisy(handleAudioBecomingNoisy)
                audioAttributes?.let {
                    player.setAudioAttributes(it)
                }

                // Binding to the lifecycle happens last, after every option has been copied.
                lifecycleOwner?.let {
                    player.bindToLifeCycle(it)
                }
            }
        }
    }

    companion object {
        const val AUDIO_RENDERER_INDEX = 1
        const val TEXT_RENDERER_INDEX = 2

        @JvmStatic
        fun durationInMs(duration: Long, timeUnit: TimeUnit): Int {
            // Converts to milliseconds, then narrows to Int: durationInMs(2, MINUTES) returns
            // 120000.
            return timeUnit.toMillis(duration).toInt()
        }
    }
}
