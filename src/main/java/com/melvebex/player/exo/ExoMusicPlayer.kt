/*
 * Drives one SimpleExoPlayer for the media a Provider supplies, and keeps every setting in fields
 * so the underlying player can be discarded and rebuilt. onCreate turns the video size and
 * language settings into track selector parameters. initPlayer builds the player with them and
 * wires up the listeners and the view. play calls prepare to build the media source, wrapped for
 * IMA ads when the current media has an ads URI, then seeks to the saved start. release stores the
 * parameters, window, position and auto-play flag for the next initPlayer, and the nested Builder
 * copies its settings in through the setters.
 */
package com.melvebex.player.exo

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.LoadControl
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ads.AdsLoader
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.PlayerControlView
import com.google.android.exoplayer2.util.EventLogger
import com.melvebex.player.core.Player
import com.melvebex.player.core.StateListener
import com.melvebex.player.core.drm.DrmAuthenticator
import com.melvebex.player.core.media.Provider
import com.melvebex.player.exo.listener.PlayerEventInternalListener
import com.melvebex.player.exo.listener.PlayerEventListener
import com.melvebex.player.exo.source.MediaSourceCreator
import com.melvebex.player.exo.ui.ExoPlayerView
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmStatic

@Suppress("unused")
class ExoMusicPlayer<T>(
    private val context: Context,
    private val drmAuthenticator: DrmAuthenticator<T>?,
    private val mediaProvider: Provider<T>,
    private val videoSize: VideoSize,
    private var exoPlayerView: ExoPlayerView?,
) : Player<T, SimpleExoPlayer> {

    /**
     * Set only by setUpWithPlayerControlView; initPlayer and release never touch it.
     */
    private var playerController: PlayerControlView? = null

    /**
     * Null before initPlayer and after release; most playback calls use ?. so they do nothing
     * while it is null.
     */
    private var player: SimpleExoPlayer? = null
    private var analyticsListener: AnalyticsListener? = null
    private var stateListener: StateListener<T>? = null
    private var playerEventListener: PlayerEventListener<T>? = null
    private var playerEventInternalListener: PlayerEventInternalListener<T>? = null

    private var mediaSource: MediaSource? = null


    private var adsLoader: AdsLoader? = null
    private var preferredTextLanguage: String? = null
    private var preferredAudioLanguage: String? = null
    /**
     * Readable from outside, rebuilt by initPlayer for each new player and set to null by release.
     */
    var trackSelector: DefaultTrackSelector? = null
        private set

    /**
     * Built by onCreate, refreshed from the live selector in release, and applied to the selector
     * that the next initPlayer creates.
     */
    private var trackSelectorParameters: DefaultTrackSelector.Parameters? = null
    private var audioAttributes: AudioAttributes? = null

    //configs
    private val configuration = PlayerComponent.getInstance().configuration
    /**
     * Built on first use, which is the first prepare call.
     */
    private val mediaSourceCreator by lazy {
        MediaSourceCreator(mediaProvider, drmAuthenticator, configuration)
    }


    /**
     * Read only when initPlayer builds a player, so a change reaches the next player, not the
     * current one.
     */
    private var loadControl: LoadControl = DefaultLoadControl.Builder().createDefaultLoadControl()
    private var useController = false
    private var useConcatenatingMediaSource = true
    /**
     * Applied in initPlayer when a player is built.
     */
    private var handleAudioBecomingNoisy = false

    //state
    private var startWindow: Int = 0
    /**
     * Written by updateStartPosition during release and read by initPlayer as the new player's
     * playWhenReady.
     */
    private var startAutoPlay = true
    /**
     * Passed straight to player.seekTo in play, so it is in milliseconds; release overwrites it
     * with the content position.
     */
    private var startPosition: Long = -9223372036854775807L


    /**
     * Level ERROR makes any Kotlin call to this fail to compile; setPlayerEventListener does the
     * same assignment.
     */
    @Deprecated(
        "Usage is deprecated. Use setPlayerEventListener(listener)",
        ReplaceWith("setPlayerEventListener(listener)"),
        DeprecationLevel.ERROR
    )
    fun setOnPlayerStateListener(listener: PlayerEventListener<T>) {
        playerEventListener = listener
    }


    /**
     * The listener reaches the internal listener only inside initPlayer, so setting it while a
     * player exists has no effect until the next player is built.
     */
    fun setPlayerEventListener(listener: PlayerEventListener<T>) {
        playerEventListener = listener
    }


    /**
     * Applied in initPlayer with audio focus handling turned on.
     */
    fun setAudioAttributes(audioAttributes: AudioAttributes) {
        this.audioAttributes = audioAttributes
    }

    /**
     * Private, so only the nested Builder sets it; initPlayer reads it when building a player.
     */
    private fun setHandleAudioBecomingNoisy(value: Boolean) {
        handleAudioBecomingNoisy = value
    }


    fun setLoadControl(loadControl: LoadControl) {
        this.loadControl = loadControl
    }


    /**
     * Set ExoPlayer view with ExoPlayerView
     */
    fun setUpWithExoPlayer(playerView: ExoPlayerView?) {
        // player() is null before initPlayer; in that case initPlayer sets the player on this view
        // itself later.
        this.exoPlayerView = playerView
        exoPlayerView?.useController(useController)
        exoPlayerView?.setPlayer(player())
    }


    /**
     * Set ExoPlayer controls/view with PlayerControlView
     */
    fun setUpWithPlayerControlView(controlView: PlayerControlView) {
        this.playerController = controlView
        // Only assigned here: initPlayer does not attach a later-built player to this control
        // view, so this must be called after initPlayer.
        controlView.player = player()
    }


    fun setUseController(value: Boolean) {
        this.useController = value
    }


    fun setUseConcatenatingMediaSource(value: Boolean) {
        this.useConcatenatingMediaSource = value
    }

    /**
     * Allows to listen player state's like position
     */
    fun setOnStateListener(stateListener: StateListener<T>) {
        // onPlayerInitialized fires from play, and onPlayerReleased fires from release.
        this.stateListener = stateListener
    }

    /**
     * Set ExoPlayer analytics listener
     */
    fun setAnalyticsListener(analyticsListener: AnalyticsListener) {
        // Added to each new player in initPlayer and removed in release.
        this.analyticsListener = analyticsListener
    }


    /**
     * Read only by onCreate, when it builds the track selector parameters.
     */
    fun setPreferredTextLanguage(language: String?) {
        preferredTextLanguage = language
    }

    fun setPreferredAudioLanguage(language: String?) {
        preferredAudioLanguage = language
    }


    /**
     * Inside apply, setPlayer and release go to the ads loader; the view's ad views are removed
     * only when a loader existed.
     */
    private fun releaseAdsInstance() {
        adsLoader?.apply {
            setPlayer(null)
            release()
            adsLoader = null
            exoPlayerView?.removeAdsViews()
        }
    }


    /**
     * Out-of-range indexes fall back to 0: with a list of 3, index 2 stays 2, while 3 or -1 become
     * 0.
     */
    fun setStartWindowIndex(index : Int = 0) {
        provider().getList().let {
            startWindow = if (index > 0 && index < it.size) {
                index
            } else {
                0
            }
        }
    }


    /**
     * Registers this object as an observer, so the owner's lifecycle events reach it.
     */
    override fun bindToLifeCycle(lifecycleOwner: LifecycleOwner) {
        lifecycleOwner.lifecycle.addObserver(this)
    }


    override fun initPlayer() {

        // While the auto-play or playlist overlay is shown, no player is built; only the auto-play
        // case resumes the view's timer.
        if (exoPlayerView?.isAutoPlayVisible() == true ) {
            Logger.logd("AutoPlayView is visible.")
            exoPlayerView?.resumeTimer()
            return
        } else if (exoPlayerView?.isPlayListViewVisible() == true ) {
            Logger.logd("PlaylistView is visible.")
            return
        }

        Logger.logd("Initializing the player")


        // Repeated calls do nothing until release sets player back to null.
        if (player == null) {
            val factory = AdaptiveTrackSelection.Factory()
            trackSelector = DefaultTrackSelector(context, factory)
            // Parameters saved by onCreate or by the last release carry over to the new selector;
            // if neither has run, the selector keeps its defaults.
            trackSelectorParameters?.let { trackSelector?.parameters = it }


            // Each builder setter returns a builder, so the result is reassigned before build.
            var builder = SimpleExoPlayer.Builder(context, configuration.buildRenderersFactory(true))
            builder = builder.setTrackSelector(trackSelector!!)
            builder = builder.setLoadControl(loadControl)

            player = builder.build()

            player?.setHandleAudioBecomingNoisy(handleAudioBecomingNoisy)
            if (audioAttributes != null && player != null) {
                player?.setAudioAttributes(audioAttributes!!, true)
            }

            // True on the first build; after a release, it restores whether the old player was set
            // to play.
            player?.playWhenReady = startAutoPlay

            exoPlayerView?.useController(useController)


            // The internal listener is created for each new player, since release() drops it. Its
            // lambda reads trackSelector on each call, so it sees the selector built for the
            // current player.
            if (playerEventInternalListener == null) {
                playerEventInternalListener = PlayerEventInternalListener(
                    player,
                    exoPlayerView?.playerView,
                    mediaProvider
                ) { trackSelector!! }
            }

            // Attached only when a listener was given before this call.
            playerEventListener?.let { listener ->
                playerEventInternalListener?.apply {
                    setEventListener(listener)
                }
            }

            player?.addListener(playerEventInternalListener!!)

            // EventLogger logs player events under this tag and reads track details through
            // trackSelector.
            player?.addAnalyticsListener(EventLogger(trackSelector, "MobPlayer/0.0.3-beta28"))

            analyticsListener?.let {
                player?.addAnalyticsListener(it)
            }


            exoPlayerView?.setPlayer(player)
        }
    }

    override fun isPlayerInitialized(): Boolean {
        return player != null
    }

    /**
     * Only builds parameters, which reach a player through the next initPlayer that creates one,
     * so onCreate has to run before that call.
     */
    override fun onCreate() {
        Logger.logd("onCreate() method call")
        val parametersBuilder =
            DefaultTrackSelector.ParametersBuilder(context)

        // false takes the viewport for the current orientation only.
        parametersBuilder.setViewportSizeToPhysicalDisplaySize(context, false)


        // The Builder always passes VideoSize.None; SD and Other cap the video size, and any other
        // value leaves the builder's default.
        when (videoSize) {
            is VideoSize.SD -> parametersBuilder.setMaxVideoSizeSd()
            is VideoSize.Other -> parametersBuilder.setMaxVideoSize(
                videoSize.width,
                videoSize.height
            )
            else -> {}
        }


        // An empty string counts as unset here.
        if (!preferredAudioLanguage.isNullOrEmpty()) {
            parametersBuilder.setRendererDisabled(C.TRACK_TYPE_AUDIO, false)
            parametersBuilder.setPreferredAudioLanguage(preferredAudioLanguage)

        }

        if (!preferredTextLanguage.isNullOrEmpty()) {
            parametersBuilder.setRendererDisabled(C.TRACK_TYPE_TEXT, false)
            parametersBuilder.setPreferredTextLanguage(preferredTextLanguage)
        } else {
            // No preferred text language: disable text rendering.
            parametersBuilder.clearSelectionOverrides(C.TRACK_TYPE_TEXT)
            parametersBuilder.setRendererDisabled(C.TRACK_TYPE_TEXT, true)
        }


        trackSelectorParameters = parametersBuilder.build()


    }


    /**
     * Pause or Hold playback
     */
    override fun pause() {
        Logger.logd("pause")
        player?.playWhenReady = false
    }


    /**
     * Start, resume playback
     */
    override fun play() {
        Logger.logd("play")
        // prepare rebuilds the media source on every play call, so the ads loader is also
        // recreated when the media has an ads URI.
        prepare()

        // startWindow is 0 until release stores a window or clearStartPosition sets C.INDEX_UNSET.
        val haveStartPosition = startWindow != C.INDEX_UNSET
        mediaSource?.let {

            // resetPosition is true only when there is no start window, and resetState true drops
            // the old timeline; without a start window the seek targets startPosition in the
            // current window, which after clearStartPosition is C.TIME_UNSET, the default
            // position.
            player?.prepare(it, !haveStartPosition, true)

            if (haveStartPosition) {
                // startPosition is already in milliseconds, unlike the seconds taken by this
                // class's seekTo overloads.
                player?.seekTo(startWindow, startPosition)
            } else {
                player?.seekTo(startPosition)
            }

            /**
             * Calls on Player Initialized
             */
            stateListener?.onPlayerInitialized(provider().media?.t)

        }
    }

    override fun prepare() {
        Logger.logd("prepare")

        mediaSource = if (useConcatenatingMediaSource) {
            mediaSourceCreator.createMediaSources()
        } else {
            mediaSourceCreator.createMediaSource()
        }

        // Only media with an ads URI builds an ads loader; the previous loader is released first,
        // so at most one loader is held.
        provider().media?.adsUri?.let { adsUri ->

            releaseAdsInstance()

            adsLoader = ImaAdsLoader.Builder(context)
                .build()


            val playerView = exoPlayerView?.playerView

            // Without a player view the plain source is kept, while the newly built loader stays
            // assigned.
            val adMediaSource = playerView?.let {
                mediaSourceCreator.createAdsMediaSource(
                    mediaSource!!,
                    adsUri,
                    adsLoader!!,
                    it
                )
            }

            adMediaSource?.let {
                this.mediaSource = it
            }

        }


        // IMA needs the loader to know its player before that player is prepared, which is why
        // play calls prepare before player.prepare; with no player yet, this passes null.
        adsLoader?.setPlayer(player)
    }


    override fun provider(): Provider<T> {
        return mediaProvider
    }



    /**
     * Release the player and ads
     */
    override fun release() {

        Logger.logd("release")
        exoPlayerView?.pauseTimer()

        // Inside run, unqualified calls such as removeAnalyticsListener and release() resolve to
        // the SimpleExoPlayer, so release() here frees the ExoPlayer instead of calling this
        // method again.
        player?.run {

            // Reported before anything is torn down, with the content position in milliseconds, or
            // 0 when it cannot be read.
            stateListener?.onPlayerReleased(
                provider().media?.t as T,
                player?.contentPosition ?: 0L,
                playerEventInternalListener?.state,
            )

            // Both must run while player is still set, because updateStartPosition clears the
            // saved start when player is null.
            updateTrackSelectorParameters()
            updateStartPosition()

            playerEventInternalListener?.apply {
                removeListener(this)
            }
            playerEventInternalListener = null

            analyticsListener?.let { listener ->
                removeAnalyticsListener(listener)
            }

            exoPlayerView?.setPlayer(null)
            release()
        }
        // Clearing both fields makes the next initPlayer build a new player and a new selector.
        player = null
        trackSelector = null
        releaseAdsInstance()


    }


    override fun player(): SimpleExoPlayer? {
        return player
    }


    /**
     * Resume from Pause
     */
    override fun resume() {
        Logger.logd("resume")
        player?.playWhenReady = true
    }


    /**
     * position is in seconds; the two-argument overload converts it.
     */
    override fun seekTo(position: Long) {
        // This seeks within startWindow, or within the current window when no start window is saved.
        seekTo(if (startWindow != C.INDEX_UNSET) startWindow else player?.currentWindowIndex ?: 0, position)
    }


    /**
     * Position in Seconds
     */
    override fun seekTo(windowIndex: Int, position: Long) {
        Logger.logd("WindowIndex: $windowIndex, Seek to $position")
        // For example, a position of 90 seconds becomes 90000 ms.
        player?.seekTo(windowIndex, TimeUnit.SECONDS.toMillis(position))
    }


    override fun stop() {
        Logger.logd("stop")
        // true also resets the player, so play has to prepare it again before playback.
        player?.stop(true)
    }

    private fun updateTrackSelectorParameters() {
        trackSelector?.let {
            trackSelectorParameters = it.parameters
        }
    }

    private fun updateStartPosition() {
        // A player that has ended saves nothing, so the next play starts from the default
        // position.
        if (player != null && player?.playbackState != com.google.android.exoplayer2.Player.STATE_ENDED) {
            startWindow = player!!.currentWindowIndex
            startAutoPlay = player!!.playWhenReady
            // Negative content positions are stored as 0.
            startPosition = Math.max(0L, player!!.contentPosition)
        } else {
            clearStartPosition()
        }
    }

    @Suppress("MemberVisibilityCanBePrivate")
    fun clearStartPosition() {
        // INDEX_UNSET makes play reset the position and seek within the current window.
        startWindow = C.INDEX_UNSET
        startAutoPlay = true
        startPosition  = C.TIME_UNSET
    }


    /**
     * mediaProvider is lateinit, so build() throws UninitializedPropertyAccessException unless
     * setMediaProvider was called first.
     */
    class Builder<T> constructor(private val context: Context) {

        private var lifecycleOwner: LifecycleOwner? = null

        private var useController : Boolean = false

        private var loadControl: LoadControl = DefaultLoadControl.Builder().createDefaultLoadControl()

        private lateinit var mediaProvider: Provider<T>


        private var preferredTextLanguage: String? = null
        private var preferredAudioLanguage: String? = null

        private var audioAttributes: AudioAttributes? = null

        private var exoPlayerView: ExoPlayerView? = null

        private var drmAuthenticator: DrmAuthenticator<T>? = null

        private var useConcatenatingMediaSource : Boolean = true
        private var handleAudioBecomingNoisy : Boolean = false

        fun setUseController(value: Boolean): Builder<T>  {
            useController = value
            return this
        }



        fun setHandleAudioBecomingNoisy(value: Boolean): Builder<T>  {
            handleAudioBecomingNoisy = value
            return this
        }

        fun setPreferredTextLanguage(language: String?): Builder<T>  {
           preferredTextLanguage = language
           return this
        }

        fun setPreferredAudioLanguage(language: String?): Builder<T>  {
            preferredAudioLanguage = language;
            return this;
        }



        fun setAudioAttributes(audioAttributes: AudioAttributes): Builder<T>  {
            this.audioAttributes = audioAttributes
            return this
        }

        fun setExoPlayerView(value: ExoPlayerView?): Builder<T>  {
            exoPlayerView = value
            return this
        }


        fun setUseConcatenatingMediaSource(value: Boolean): Builder<T>  {
            useConcatenatingMediaSource = value
            return this
        }

        fun setDrmAuthenticator(drmAuthenticator: DrmAuthenticator<T>) : Builder<T> {
            this.drmAuthenticator = drmAuthenticator
            return this
        }


        fun setMediaProvider(mediaProvider: Provider<T>): Builder<T>  {
            this.mediaProvider = mediaProvider
            return this
        }

        fun setLoadControl(loadControl: LoadControl): Builder<T>  {
            this.loadControl = loadControl
            return this
        }

        fun setLifecycleOwner(lifecycleOwner: LifecycleOwner): Builder<T>  {
            this.lifecycleOwner = lifecycleOwner
            return this
        }



        /**
         * Uses the application context and binds to the lifecycle last, after every setting has
         * been copied into the player.
         */
        fun build(): ExoMusicPlayer<T> {

            // The Builder has no setter for the video size, so this is always VideoSize.None.
            val player = ExoMusicPlayer(
                context.applicationContext,
                drmAuthenticator,
                mediaProvider,
                VideoSize.None,
                exoPlayerView,
            )

            player.setLoadControl(loadControl)
            player.setUseController(useController)
            player.setUseConcatenatingMediaSource(useConcatenatingMediaSource)
            player.setPreferredTextLanguage(preferredTextLanguage)
            player.setPreferredAudioLanguage(preferredAudioLanguage)
            player.setHandleAudioBecomingNoisy(handleAudioBecomingNoisy)
            audioAttributes?.let {
                player.setAudioAttributes(it)
            }


            lifecycleOwner?.let {
                player.bindToLifeCycle(it)
            }

            return player
        }
    }

    companion object {
        /**
         * Convert Duration to Milli Second
         */
        @JvmStatic
        fun durationInMs(duration: Long, timeUnit: TimeUnit): Int {
            // toInt keeps only the low 32 bits, so anything above 2147483647 ms, about 24.8 days,
            // wraps around; 90 seconds gives 90000.
            val millis = timeUnit.toMillis(duration)
            return millis.toInt()
        }

    }


}
