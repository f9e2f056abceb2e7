package com.melvebex.vlive.android.ui.player

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.lifecycleScope
import app.analytics.tracking.PlaybackType
import app.analytics.tracking.TrackerWrapper
import app.analytics.postEventDetails
import app.analytics.trackContentEvent
import app.analytics.trackEvent
import app.content.util.AppUtils
import app.player.ui.ContentFetchAction
import app.player.ui.ContentLoadCoroutine
import app.player.ui.LiveButtonUpdater
import app.player.ui.PlaylistAdapter
import app.player.ui.SealedPlayerAction
import app.player.ui.Stopwatch
import app.content.interactor.ContentActionsView
import app.content.interactor.ListingView
import app.ui.base.BaseSessionActivity
import app.util.getLanguageNameInEnglish
import app.util.getTimeOfDaySlot
import app.util.getTodayDayName
import app.util.isHdScreen
import app.util.isSmallScreen
import app.util.isUltraHdScreen
import com.api.model.content.Content
import com.api.model.content.ContentQuality
import com.api.model.content.genre.ContentList
import com.api.model.plan.Plan
import com.google.android.exoplayer2.ui.PlayerControlView
import com.melvebex.player.core.State
import com.melvebex.player.core.ui.playlist.PlayListView
import com.melvebex.player.exo.ExoPlayer
import com.melvebex.player.exo.ui.ExoPlayerView
import com.melvebex.vlive.android.R
import d.i.b.c.o0
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit

class PlayerActivity : BaseSessionActivity<ContentActionsView>(),
    ListingView,
    PlayerControlView.d_2, o0.b_2,
    PlayerControlView.c_2 {
    private var concurrencyJob: Job? = null
    private var concurrencyChecked: Boolean = false
    /**
     * Must be assigned before requestAudioFocus runs, or reading it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var audioFocusListener: AudioManager.OnAudioFocusChangeListener
    private var contentId: String? = null

    private var currentTitle: String? = null
    private var languageCode: String? = null

    private var retryCount: Int = 0
    private var episodeIndex: Int? = null
    private var channelPlaylist: List<Content>? = null


    override fun showContentList(related: ContentList) {
        this.channelPlaylist = related.data
        channelPlaylist?.let {
            exoPlayer.provider().addAll(it)
        }
        // matchedIndex is null only when channelPlaylist is null; the provider then gets index 0
        // and season 1.
        val matchedIndex: Int? = channelPlaylist?.indexOfFirst {
            it.objectid == currentContent?.objectid
        }
        // set, then setIndex, then moveToNext run in this order on the same provider.
        exoPlayer.provider()
            .set(currentContent, matchedIndex ?: 0, currentContent?.seasonNum ?: 1)
            .setIndex(matchedIndex ?: 0, currentContent?.seasonNum ?: 1).moveToNext()
    }

    private fun requestAudioFocus() {
        val audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val playbackAttributes = AudioAttributes.Builder().setUsage(
            AudioAttributes.USAGE_MEDIA
        ).setContentType(
            AudioAttributes.CONTENT_TYPE_MOVIE
        ).build()
        // Below API 26 no audio focus is requested at all.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Accepting delayed focus gain requires a listener; build() throws without one.
            val focusRequest =
                AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN).setAudioAttributes(
                    playbackAttributes
                ).setAcceptsDelayedFocusGain(true).setOnAudioFocusChangeListener(
                    audioFocusListener
                ).build()
            audioManager.requestAudioFocus(focusRequest)
        }
    }

    private inner class PlaybackReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
        }
    }

    override fun showPlans(plans: List<Plan?>?, vodPosition: Int) {
        // Retries playback from episodeIndex, or from index 0 when none is set, with the current
        // retryCount.
        fetchAndPlayContent(episodeIndex ?: 0, retryCount)
    }

    var currentContent: Content? = null
    var stopwatch: Stopwatch? = null
    var lastPosition: Long = 0
    private lateinit var eventHandler: (d.i.b.c.x0.c_2.a) -> Unit
    var isLocked = false
    private var networkReceiver: BroadcastReceiver? = null
    var playlist: List<Content>? = null
    var playlistAdapter: PlaylistAdapter? = null
    var player: ExoPlayer<Content>? = null
    private var currentContent2: Content? = null

    private lateinit var playbackMode: SealedPlayerAction

    private fun trackChangeAnalytics(mContext: PlayerActivity) {
        TrackerWrapper.value?.tracker
            ?.apply {
                postEventDetails(
                    "PlayAudioChange",
                    objectId = AppUtils.getMediaFromPlayer(mContext)?.t?.objectid,
                    packageId = AppUtils.getMediaFromPlayer(mContext)?.t?.contentStream?.packageid,
                    contentTitle = AppUtils.getMediaFromPlayer(mContext)?.t?.title,
                    category = AppUtils.getMediaFromPlayer(mContext)?.t?.category?.name,
                    sourcePage = mContext.currentContent?.track,
                    language = mContext.exoPlayer.trackSelector?.parameters?.preferredAudioLanguage
                )
            }

        TrackerWrapper.value?.tracker
            ?.apply {
                postEventDetails(
                    "PlaySubtitleChange",
                    objectId = AppUtils.getMediaFromPlayer(mContext)?.t?.objectid,
                    packageId = AppUtils.getMediaFromPlayer(mContext)?.t?.contentStream?.packageid,
                    contentTitle = AppUtils.getMediaFromPlayer(mContext)?.t?.title,
                    category = AppUtils.getMediaFromPlayer(mContext)?.t?.category?.name,
                    language = mContext.exoPlayer.trackSelector?.parameters?.preferredTextLanguage
                )
            }
    }

    private fun pauseWithAnalytics(
        mContext: PlayerActivity,
        content: Content?,
        withQuality: Boolean
    ) {
        TrackerWrapper.value?.tracker?.logPurchase(mContext, "Playlist")
        // Quality is taken from the screen class, checking Ultra HD before HD and falling back to
        // SD.
        if (withQuality) {
            TrackerWrapper.value?.tracker?.trackEvent(
                "paused",
                content?.objectid,
                content?.title,
                content?.genre,
                content?.category?.name,
                if (mContext.isUltraHdScreen) ContentQuality.ULTRAHD.name
                else if (mContext.isHdScreen) ContentQuality.HD.name else ContentQuality.SD.name
            )
        } else {
            TrackerWrapper.value?.tracker?.trackContentEvent(
                "paused",
                content?.objectid,
                content?.objectType?.name,
                content?.contentStream?.packageid,
                content?.title,
                content?.genre,
                content?.category?.name,
                content?.seasonNum.toString(),
                content?.episodeNum
            )
        }
        // The player is paused only after the analytics calls have been made.
        mContext.exoPlayer.pause()

    }

    private fun sendPlayPauseEvent(mContext: PlayerActivity, content: Content?) {
        TrackerWrapper.value?.tracker?.postEventDetails(
            "PlayPause",
            objectId = content?.objectid,
            packageId = content?.contentStream?.packageid,
            contentTitle = content?.title,
            category = content?.category?.name
        )
    }

    private fun startProgressTicker(mContext: PlayerActivity) {
        mContext.lifecycleScope.launch(block = LiveButtonUpdater(mContext))
    }

    private fun startConcurrencyCheck(mContext: PlayerActivity, currentContent: Content?) {
        // Starts at most one check: it needs no running job, no completed check, concurrency
        // enabled in config, and a non-trailer.
        if (currentContent != null && mContext.prefManager.appConfig?.featureEnabled?.isConcurrencyEnabled == true && !currentContent.isTrailer && mContext.concurrencyJob == null && !mContext.concurrencyChecked) {
            mContext.concurrencyJob = mContext.lifecycleScope.launch(block = ContentLoadCoroutine(currentContent, mContext))
        }
    }

    private fun restartConcurrencyCheck(mContext: PlayerActivity, currentContent: Content?) {
        if (currentContent != null && mContext.prefManager.appConfig?.featureEnabled?.isConcurrencyEnabled == true && !mContext.concurrencyChecked && !currentContent.isTrailer) {
            // A restart drops any running check first, even one started by startConcurrencyCheck.
            mContext.concurrencyJob?.cancel()
            mContext.concurrencyJob = null
            // This scope is not lifecycleScope, so the fetch is not cancelled when the activity is
            // destroyed.
            CoroutineScope(h.a.n0.c).launch(block = ContentFetchAction(mContext, currentContent))
        }
    }

    // Centres the preview frame over the seek position on the progress bar, kept inside the parent's bounds.
    private fun calculatePreviewX(mContext: PlayerActivity, time: Int, actualWidth: Int): Int {
        // A zero width would divide by zero in the fraction below, so the preview is pinned at 0.
        return if (actualWidth == 0) 0 else {
            val parentView = mContext.findViewById<FrameLayout>(R.id.previewFrameLayout).parent as ViewGroup
            val layoutParams = mContext.findViewById<FrameLayout>(R.id.previewFrameLayout).layoutParams as ViewGroup.MarginLayoutParams
            val fraction = time.toFloat() / actualWidth
            val start = mContext.findViewById<FrameLayout>(R.id.previewFrameLayout).left
            val end = parentView.width - parentView.paddingRight - layoutParams.rightMargin
            val density = mContext.resources.displayMetrics.density
            // Half of 16dp is trimmed from each end of the progress bar; at density 2.0 that is 32
            // / 2 = 16 px per side.
            val sidePadding = (16 * density).toInt() / 2
            val progressLeft = mContext.findViewById<View>(R.id.exo_progress).left + sidePadding
            val progressRight = mContext.findViewById<View>(R.id.exo_progress).right - sidePadding
            val progressRange = progressRight - progressLeft
            // Example: progressLeft 100, progressRight 500, time 250 of actualWidth 1000 gives
            // fraction 0.25 and a thumb at 100 + 0.25 * 400 = 200.
            val locationOfThumb = progressLeft + (fraction * progressRange)
            // With a 120 px wide preview, the centred left edge is 200 - 60 = 140.
            val halfOfWindow = locationOfThumb.minus(mContext.findViewById<FrameLayout>(R.id.previewFrameLayout).width / 2.0f)
            val right = halfOfWindow + mContext.findViewById<FrameLayout>(R.id.previewFrameLayout).width
            // The left clamp is checked first, so a preview wider than the parent's room is
            // aligned to start.
            when {
                halfOfWindow < start -> start
                right > end -> end - mContext.findViewById<FrameLayout>(R.id.previewFrameLayout).width
                else -> halfOfWindow.toInt()
            }
        }

    }

    private fun sendPlaybackProgress(mContext: PlayerActivity, currentContent: Content?, startTime: PlaybackType, watchDuration: Long, state: State) {

        try {
            // Folds the running interval into elapsedMillis before it is read below.
            mContext.stopwatch?.accumulate()
            val totalDurationInSeconds = TimeUnit.MILLISECONDS.toSeconds(
                watchDuration
            )
            // Playback counts as completed past 90% of the content duration.
            val currentContentDurationInSeconds = (currentContent?.duration ?: 0.0) * 0.9

            TrackerWrapper.value?.tracker?.logPlaybackStats(
                currentContent,
                startTime,
                mContext.lastPosition,
                watchDuration,
                mContext.stopwatch?.elapsedMillis?.let {
                    // With no stopwatch, zero seconds of elapsed time are reported.
                    TimeUnit.MILLISECONDS.toSeconds(
                        it
                    )
                } ?: 0L,
                totalDurationInSeconds > currentContentDurationInSeconds || state == State.End,
                mContext.intent?.getStringExtra("source").orEmpty(),
                mContext.presenter.getLanguageCode(),
                getTodayDayName(),
                getTimeOfDaySlot(),
                getLanguageNameInEnglish(
                    mContext.currentTitle ?: ""
                ),
                getLanguageNameInEnglish(
                    mContext.contentId ?: ""
                ),
                mContext.getString(com.api.R.string.platform),
                deviceType = if (isSmallScreen(mContext)) "Mobile" else "Tablet",
            )
            // Resets the stopwatch so the next report starts from zero; an exception above skips
            // this reset, since the catch drops it silently.
            mContext.stopwatch?.apply {
                running = false
                elapsedMillis = 0
            }
        } catch (e: Exception) {}
    }

    private fun updatePlaylist(mContext: PlayerActivity, next: Boolean?, count: Int) {
        try {
            // The playlist is added to the provider only when player is non-null.
            mContext.player?.let {
                mContext.playlist?.let {
                    mContext.exoPlayer.provider().addAll(it)
                }
            }
            val playListView = mContext.findViewById<PlayListView>(R.id.playListView)
            // Session, adapter and listeners are set up only while playbackMode is NoOpAction; an
            // unset playbackMode throws here and the catch drops it.
            if (mContext.playbackMode is SealedPlayerAction.NoOpAction) {
                mContext.createPlaybackSession()
                mContext.playlistAdapter?.let {
                    playListView.setAdapter(it)
                }
                mContext.setupListeners()

                // The playlist control is turned off when playlist is null or empty.
                mContext.findViewById<ExoPlayerView>(R.id.exoPlayerView)?.setPlaylistEnabled(!mContext.playlist.isNullOrEmpty())

            }
        } catch (e: Exception) {}
    }
}
