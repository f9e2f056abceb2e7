package com.melvebex.vlive.android.ui.player

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.api.GetTagLocal
import com.api.model.Choice
import com.api.model.content.Content
import com.api.model.content.ObjectType
import com.api.model.content.PriceModel
import com.api.model.content.getChannelTitle
import com.api.network.drm.DrmApiHandler
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.ui.PlayerControlView
import app.sdk.network.ApiError
import com.melvebex.player.core.media.MediaProvider
import com.melvebex.player.core.ui.AutoPlayView
import com.melvebex.player.core.ui.playlist.PlayListView
import com.melvebex.player.exo.ExoPlayer
import com.melvebex.player.exo.ui.ExoPlayerView
import com.melvebex.vlive.android.R
import app.analytics.tracking.TrackerWrapper
import app.ui.base.BaseSessionActivity
import com.melvebex.vlive.android.extensions.getMediaFromPlayer
import com.melvebex.vlive.android.extensions.hideView
import com.melvebex.vlive.android.extensions.isNotNull
import com.melvebex.vlive.android.extensions.isNull
import com.melvebex.vlive.android.extensions.postEventDetails
import com.melvebex.vlive.android.ui.main.details.model.ListInfo
import app.details.tabs.ContentSection
import app.player.download.ContentDrmAuthenticator
import app.player.download.GestureMode
import app.content.interactor.ContentActionsView
import app.content.interactor.ListingView
import app.ui.common.LocaleHelper
import com.melvebex.vlive.android.util.hasCtTag
import d.i.b.c.o0
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * The activity registers itself as the player's control and event listener, so these callbacks run
 * on the activity and its views.
 */
class PlayerActivity : BaseSessionActivity<ContentActionsView>(), ListingView, PlayerControlView.d,
    o0.b, PlayerControlView.c {

    @Inject
    lateinit var drmApiHandler: DrmApiHandler

    @Inject
    lateinit var getTagLocal: GetTagLocal

    /**
     * The initial mode is a DismissAction, so createPlaybackSession passes true until the mode is
     * changed.
     */
    private var playbackMode: SealedPlayerAction = SealedPlayerAction.DismissAction(false)

    private var playlistAdapter: PlaylistAdapter? = null
    lateinit var exoPlayer: ExoPlayer<Content>
    private var currentContent: Content? = null
    /**
     * Both null and -1 mean there is no pending item, and auto-play then uses the provider's
     * current index.
     */
    private var pendingIndex: Int? = null
    private var isLocked: Boolean = false
    private var retryCount: Int = 0
    /**
     * Null means no resolution headers apply to the current content.
     */
    private var headers: Map<String, String>? = null
    private var playlist: List<Content>? = null
    private var contentList: List<Content>? = null
    private var playbackFlag: Boolean? = null

    private var networkReceiver: BroadcastReceiver? = null

    inner class PlayerBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {}
    }

    // ─── Helpers ──────────────────────────────────────────────────────────────

    /**
     * Build the display title shown in the player.
     *
     * Rules:
     *  1. Channel: the channel title.
     *  2. Episode (season and episode numbers set, no tags, or tags without a CT tag):
     *     the series title with season and episode, followed by the title.
     *  3. Everything else: the title.
     */
    fun getDisplayTitle(interactor: Content): String? = when {
        // Live channel
        interactor.objectType == ObjectType.CHANEL ->
            interactor.getChannelTitle()

        // ── Series episode without tags ──────
        interactor.seasonNum.isNotNull() && interactor.episodeNum.isNotNull()
                && interactor.tags.isNullOrEmpty() ->
            getString(
                com.streamnxt.plus.R.string.series_title,
                interactor.seasonNum ?: "",
                interactor.episodeNum ?: ""
            ) + " " + interactor.title

        // ── Series episode whose tags carry no CT tag ──
        interactor.seasonNum.isNotNull() && interactor.episodeNum.isNotNull()
                && interactor.tags?.isNull() == false
                && !interactor.tags?.hasCtTag()!! ->
            getString(
                com.streamnxt.plus.R.string.series_title,
                interactor.seasonNum ?: "",
                interactor.episodeNum ?: ""
            ) + " " + interactor.title

        // ── CT-tagged or plain video ─────────────────────────────────────────────
        else ->
            interactor.title
    }

    /**
     * With no selection this falls back to currentContent.
     */
    private fun updateResolutionMap(selectedContent: Content?) {
        val content: Content? = if (selectedContent.isNull()) currentContent else selectedContent

        // A null availability list leaves resolutions null, which takes the else branch and clears
        // headers.
        val resolutions = userAvailability.availability?.filter {
            it.availabilityid == content?.contentStream?.availabilityId &&
                    (it.pricemodel == PriceModel.FREE || it.pricemodel == PriceModel.RENTAL || it.pricemodel == PriceModel.PAID)
        }
        val quality = userAvailability.subscribedPlan
        // Headers are set only when the user has a subscribed plan and no FREE, RENTAL or PAID
        // availability matches the content's availability id.
        if (!quality.isNullOrEmpty() && resolutions?.isEmpty() == true) {
            // Only the first subscribed plan's quality is used. If it is null, headers keep their
            // previous value.
            val resolution = userAvailability.subscribedPlan?.get(0)?.quality
            if (resolution.isNotNull())
                headers = prefManager.appConfig?.videoResolutions?.get(resolution)

        } else headers = null
    }

    /**
     * Hide the player controller and the overlays shown on top of the video.
     */
    private fun resetPlayerControls() {
        // Hide fingerprint text
        findViewById<TextView>(R.id.textFingerPrint).hideView()

        // Hide the player controller
        findViewById<ExoPlayerView>(R.id.exoPlayerView).playerView?.controllerAutoShow = false
        // Auto-show is turned off first so the controller stays hidden when the playback state
        // changes later.
        findViewById<ExoPlayerView>(R.id.exoPlayerView).playerView?.hideController()

        // Hide skip-intro button
        findViewById<AppCompatButton>(R.id.btnSkipIntro).hideView()

        // Hide next-episode button and image
        findViewById<View>(R.id.nextEpisodeBtnLayout).hideView()
        findViewById<ConstraintLayout>(R.id.nextEpisodeImageLayout).hideView()
    }

    private fun setupAutoPlay() {
        // The texts come from LocaleHelper's context, so they follow the locale it applies.
        findViewById<AutoPlayView?>(R.id.autoPlayView)?.findViewById<AppCompatTextView?>(com.streamnxt.plus.R.id.auto_title_label).apply {
            this?.text = LocaleHelper.applyLocale(applicationContext)?.getString(com.streamnxt.plus.R.string.next)
        }
        findViewById<AutoPlayView?>(R.id.autoPlayView)?.findViewById<AppCompatButton?>(com.streamnxt.plus.R.id.auto_cancel).apply {
            this?.text = LocaleHelper.applyLocale(applicationContext)?.getString(com.streamnxt.plus.R.string.cancel)
        }
        // The branches match on the ordinal, so reordering AutoPlayView.Action changes their
        // behaviour. Any other ordinal does nothing.
        findViewById<AutoPlayView?>(R.id.autoPlayView)?.addOnActionListener { action: AutoPlayView.Action ->
            when (action.ordinal) {
                // Play the next item
                0 -> {
                    try {
                        if (::exoPlayer.isInitialized) {
                            val idx =
                                pendingIndex?.takeIf { i -> i != -1 } ?: exoPlayer.provider().index()
                            playFromIndex(idx, retryCount)
                            // This is cleared only after playFromIndex returns. If it throws, the
                            // pending index is kept for the next attempt.
                            pendingIndex = null
                        }
                        // This runs only when no exception was thrown.
                        findViewById<ConstraintLayout>(R.id.nextEpisodeImageLayout).hideView()
                    } catch (e: NoSuchElementException) {
                        // When there is no next item, the playlist is offered instead, but never
                        // while locked or when it is empty.
                        if (!isLocked) playlist?.takeIf { it.isNotEmpty() }?.let {
                            findViewById<PlayListView>(R.id.playListView).show()
                        }
                    } catch (e: ArrayIndexOutOfBoundsException) {
                    }
                }

                // Replay the current item
                2 -> {
                    // The event is posted only when a tracker is available.
                    TrackerWrapper.getInstance()?.tracker?.let { tracker ->
                        tracker.postEventDetails(
                            "PlayReplay",
                            objectId = getMediaFromPlayer(this@PlayerActivity)?.t?.objectid,
                            playbackUrl = getMediaFromPlayer(this@PlayerActivity)?.t?.contentStream?.packageid,
                            objectName = getMediaFromPlayer(this@PlayerActivity)?.t?.title,
                            categoryName = getMediaFromPlayer(this@PlayerActivity)?.t?.category?.name
                        )
                    }
                    // This is guarded because setupPlayer may not have run. Replay releases the
                    // player before initialising it again.
                    if (::exoPlayer.isInitialized) {
                        exoPlayer.release()
                        exoPlayer.initPlayer()
                    }
                }
            }
        }
    }

    /**
     * The player view gets each key first. Only keys it does not consume reach the activity.
     */
    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        return findViewById<ExoPlayerView>(R.id.exoPlayerView).dispatchKeyEvent(event) || super.dispatchKeyEvent(
            event
        )
    }

    companion object

    override fun showListInfo(related: ListInfo) {
        if (userAvailability.subscribedPlan.isNullOrEmpty()) {
            // Only an explicit false blocks guests. A null flag lets the related list through.
            if (prefManager.appConfig?.featureEnabled?.hasRelatedEnabledGuestRegistered == false) {
                playlist = arrayListOf()
                return
            }
        }
        // Only the first RELATED list is adopted. Later ones are ignored while the playlist has
        // items.
        if (related.listType == ContentSection.RELATED && (playlist.isNullOrEmpty())) {
            playlist = related.contentList
            updatePlaylist()
        }
    }

    fun setupPlayer() {
        // Error listener
        val onApiError: (ApiError) -> Unit = {
            lifecycleScope.launch {
                // Running this in lifecycleScope keeps it on the main thread and drops it once the
                // activity is destroyed.
                resetPlayer()
            }
        }

        // API state listener
        val onApiState: (GestureMode, String?) -> Unit = { apiState, downloadId ->
            if (apiState == GestureMode.LockedMode && downloadId != null) {
                // No further action for this state
            }
        }

        val authenticator: ContentDrmAuthenticator<Content> = ContentDrmAuthenticator(
            onApiError, prefManager, drmApiHandler, Choice.NO.name, onApiState
        )
        // The values are min 2500, max 3000 and 2000 ms before playback starts or resumes after a
        // rebuffer. Playback starts at 2 s buffered, loading pauses at 3 s and resumes below 2.5
        // s. The start thresholds must not exceed the minimum.
        val defaultLoadControl = DefaultLoadControl.Builder()
            .setBufferDurationsMs(2500, 3000, 2000, 2000)
            .setPrioritizeTimeOverSizeThresholds(true)
            .createDefaultLoadControl()

        requestAudioFocus()

        val builder = ExoPlayer.Builder<Content>(applicationContext).setLifecycleOwner(this@PlayerActivity)

        exoPlayer = builder.setMediaProvider(MediaProvider(ContentMediaCreator()))
            .setDrmAuthenticator(authenticator).setUseConcatenatingMediaSource(false)
            .setPreferredTextLanguage(getString(com.streamnxt.plus.R.string.default_subtitle_language))
            .setLoadControl(defaultLoadControl)
            .setExoPlayerView(findViewById<ExoPlayerView>(R.id.exoPlayerView))
            .build()

        findViewById<ConstraintLayout>(R.id.controller_layout).setOnClickListener(ControllerToggleListener(this@PlayerActivity))

        // Only channels upload LIVE metadata. Both callbacks are empty, so the result is ignored.
        if (currentContent?.objectType == ObjectType.CHANEL) {
            lifecycleScope.launch {
                presenter.uploadMetadata(
                    "LIVE",
                    currentContent?.contentStream?.packageid,
                    currentContent?.contentStream?.availabilityId,
                    currentContent?.objectid,
                    { },
                    { }
                )
            }
        }
    }

    /**
     * The adapter is built only once exoPlayer exists. If it does not, or a NullPointerException
     * is thrown, playlistAdapter keeps its previous value.
     */
    private fun createPlaybackSession() {
        try {
            if (::exoPlayer.isInitialized)
                playlistAdapter = PlaylistAdapter(
                    exoPlayer.provider(), playbackMode is SealedPlayerAction.DismissAction, getTagLocal
                )
        } catch (e: NullPointerException) {
        }
    }

}
