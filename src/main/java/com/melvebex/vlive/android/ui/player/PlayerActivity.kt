/*
 * Plays video full screen for one item, a season of episodes or a list of live channels, through
 * an ExoPlayer<Content> whose provider holds the queue of items. init() reads the content and an
 * optional playlist from intent JSON, sets up the views, builds the player in setupPlayer() and
 * fills the provider; presenter callbacks such as showSeasons, showListInfo and showContentList
 * then add related items. Switching items runs through fetchAndPlayContent into playInList, which
 * releases and re-initialises the player at the chosen index. State such as currentContent,
 * playlist, pendingIndex, retryCount and headers is shared with listener classes that receive the
 * activity.
 */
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
import com.melvebex.vlive.android.base.ui.WarningBottomSheet
import app.content.ContentTagResolver
import app.network.calls.ApiRepository
import app.main.MainApplication
import app.ui.base.BaseSessionActivity
import app.cyneren.response.EpgResponse
import app.player.ui.AudioFocusListener
import app.player.ui.PlaybackAnalyticsListener
import app.player.ui.PlayerExitDialogListener
import app.player.ui.SeasonAdapter
import app.player.ui.SealedPlayerAction
import app.player.ui.Stopwatch
import app.content.interactor.ContentActionsView
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import javax.inject.Inject
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.lifecycleScope
import app.analytics.tracking.PlaybackType
import app.analytics.tracking.TrackerWrapper
import app.content.util.postPlayerEvent as trackContentEvent
import app.content.util.trackEvent
import app.content.util.AppUtils
import app.player.ui.ContentFetchAction
import app.player.ui.ContentLoadCoroutine
import app.player.ui.LiveButtonUpdater
import app.player.ui.PlaylistAdapter
import app.content.interactor.ListingView
import app.ui.common.getLanguageNameInEnglish
import app.ui.common.getTimeOfDaySlot
import app.ui.common.getTodayDayName
import com.api.model.content.ContentQuality
import com.api.model.content.genre.ContentList
import com.api.model.plan.Plan
import com.melvebex.player.core.State
import com.melvebex.player.core.ui.playlist.PlayListView
import com.melvebex.player.exo.ui.ExoPlayerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit
import android.content.pm.PackageManager
import android.util.Rational
import androidx.constraintlayout.widget.Group
import androidx.core.view.isVisible
import app.deeplink.filter.ContentFilter
import app.player.ui.MediaControlReceiver
import app.player.ui.SeasonCheckedFunction
import app.player.ui.SeasonComparator
import app.player.ui.SeasonSelectedListener
import app.ui.common.LocaleHelper
import com.api.model.Season
import com.api.model.content.ObjectType
import com.api.model.content.createAdditionalParamForDetailApi
import com.google.android.gms.cast.MediaInfo
import com.streamnxt.plus.R
import java.util.Calendar
import kotlin.jvm.internal.Ref
import com.melvebex.vlive.android.R as ViewR
import android.view.KeyEvent
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.content.ContentTagResolver as GetTagLocal
import com.api.model.Choice
import com.api.model.content.PriceModel
import com.api.model.content.getChannelTitle
import com.google.android.exoplayer2.DefaultLoadControl
import app.sdk.network.ApiError
import com.melvebex.player.core.media.MediaProvider
import com.melvebex.player.core.ui.AutoPlayView
import app.util.getMediaFromPlayer
import com.melvebex.vlive.android.ui.main.details.model.ListInfo
import app.details.tabs.ContentSection
import app.player.download.ContentDrmAuthenticator
import app.player.download.GestureMode
import app.ui.common.hasCtTag
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatCheckedTextView
import androidx.core.content.ContextCompat
import com.api.model.getScrubbingUrl
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target.SIZE_ORIGINAL
import com.bumptech.glide.request.transition.Transition
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout.RESIZE_MODE_FIT
import com.melvebex.player.exo.ExoTimeBar
import com.google.android.exoplayer2.ui.TimeBar
import com.google.android.exoplayer2.ui.CaptionStyleCompat
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.WindowManager
import android.widget.ArrayAdapter
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.res.ResourcesCompat
import app.glide.config.AppRequestManager as GlideRequests
import com.google.android.gms.cast.framework.CastButtonFactory as CastButtonHelper
import java.util.Locale
import android.text.TextUtils
import androidx.appcompat.widget.Toolbar
import com.api.db.PrefManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.common.util.SubscriberUtils
import app.content.util.AppUtils.isNetworkConnected as isNetworkAvailable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import android.app.Activity
import android.os.Bundle
import android.os.Looper
import android.widget.ProgressBar
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.api.model.plan.createListSubscriptionParams
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import app.logging.AppLogger
import app.details.presenter.ApiCallType
import app.player.ui.AnimationStopListener
import app.player.ui.ControllerShowTask
import app.player.ui.SkipIntroListener
import app.player.ui.SettingsMenuListener
import app.player.ui.ChannelListMenuListener
import com.melvebex.vlive.android.ui.player.ContentLoadHandler as ContentLoadedCallback
import com.melvebex.vlive.android.ui.player.ContentDetailsOpener as ContentErrorCallback
import com.melvebex.vlive.android.ui.player.ContentListAppender as GenreContentCallback
import com.melvebex.vlive.android.ui.player.SeekLaunchHandler as GenreErrorCallback
import app.player.ui.ZoomToggleListener
import app.player.ui.NextEpisodeAnimatorListener
import app.player.ui.NextEpisodeCancelClickListener
import app.player.ui.ProgressAnimatorListener
import app.player.ui.PlayerPlaybackStateHandler
import app.player.ui.PlayerSeekCallback
import app.player.ui.MenuActionHandler
import app.player.ui.PlayerEventHandler
import app.player.ui.EmptyClickListener
import app.player.brightness.BrightnessOverlayViews
import app.player.brightness.DefaultBrightnessGestureHandler
import app.player.brightness.BrightnessProgressUpdater
import app.player.brightness.ControllerVisibilityLogger
import app.player.brightness.VisibilityLogger
import app.player.livecategory.ChannelAdapter
import android.content.res.Configuration
import android.widget.RelativeLayout
import app.player.ui.ContentAdvisoryHider
import app.player.ui.DialogCancelListener
import app.player.ui.PlayerDialogClickListener
import app.player.ui.PlayerViewSetupTask
import app.ui.common.PeriodicTicker
import app.content.util.logContentEvent
import app.content.util.trackEvent as logTrailerEvent
import android.app.PendingIntent
import android.app.RemoteAction
import android.graphics.drawable.Icon
import com.api.model.content.Orientation
import com.api.model.content.poster
import com.google.android.exoplayer2.PlayerMessage
import com.google.android.gms.cast.framework.Session
import com.google.android.gms.cast.framework.SessionManagerListener
import app.player.ui.AutoPlayClickListener
import app.cyneren.response.Programme as EpgProgram
import kotlinx.coroutines.runBlocking
import kotlin.random.Random
import java.util.ArrayList
import app.content.util.isNotNull
import app.content.util.isNull
import app.content.util.postEventDetails
import app.content.util.show
import app.content.util.hide
import app.ui.common.isHdScreen
import app.ui.common.isUltraHdScreen
import app.ui.common.hasCtMusicTag
import app.ui.common.hasShortsOrKidsTag
import app.content.util.AppUtils.getAppComponentFromActivity
import app.content.util.AppUtils.hideViewWithAnimation
import app.content.util.AppUtils.isLargeScreen
import app.content.util.AppUtils.isSmallScreen
import app.content.util.createMediaInfo
import app.content.util.formatDate
import app.content.util.hideView
import app.content.util.loadMedia
import app.content.util.parseDateInZone
import app.content.util.showToastMessage
import app.content.util.showWithAnimation
import app.ui.common.secondsToMillis
import app.util.newBuilderChar
import app.player.ui.ContentMediaCreator
import app.player.ui.ControllerToggleListener
import app.player.ui.ControlsHideMenuListener
import app.player.ui.ControlsToggleListener
import app.player.ui.EpisodeSwitchClickListener
import app.player.ui.LockToggleListener
import app.player.ui.NextClickListener
import app.player.ui.NextEpisodeClickListener
import app.player.ui.PlaybackSpeedDialogListener
import app.player.ui.PlayerStateListener
import app.player.ui.PreviousClickListener
import app.player.ui.ScrubbingThumbnailTransform
import app.player.ui.ShowSeasonsMenuListener
import app.player.ui.FingerprintTextUpdater
import ui.mvp.BasePresenter
import app.ui.common.parseDate

@Suppress("DEPRECATION")
class PlayerActivity :
    BaseSessionActivity<ContentActionsView>(), ListingView,
    PlayerControlView.VisibilityListener, Player.EventListener, PlayerMessage.Target, PlayerControlView.ProgressUpdateListener {

    /**
     * Assigned in showSeasons to recycler_view_season and given the season adapter; it is
     * lateinit, so reading it before showSeasons has run in DismissAction mode throws.
     */
    lateinit var episodeList: RecyclerView
    /**
     * Schedule for the live channel; loadSchedule sets it to null before starting a new fetch, and
     * currentProgramme returns null while it is null, which hides the programme texts in
     * updateLiveChannelInfo.
     */
    internal var dataSource: EpgResponse? = null

    /**
     * sendPlaybackProgress passes contentId and currentTitle through getLanguageNameInEnglish,
     * using an empty string for either one when it is null.
     */
    internal var contentId: String? = null
    internal var currentTitle: String? = null
    /**
     * Holds the same instance as exoPlayer; setupPlayer assigns both together, so a check of
     * ::player.isInitialized is equivalent to one on ::exoPlayer.
     */
    lateinit var player: ExoPlayer<Content>

    /**
     * While true, fetchAndPlayContent loads details for currentContent2's id instead of the
     * requested item's id; that method then resets it to false.
     */
    internal var isPipMode: Boolean = false
    internal var isCastConnected: Boolean = false
    internal var orientation = 1
    /**
     * Analytics listener attached to the player in init(), which also hands it currentContent.
     */
    internal var adOverlay: PlaybackAnalyticsListener? = null
    private var startPosition: Int? = null
    private var thumbnail: Bitmap? = null
    private var isMute: Boolean = false
    private var isFirstPlayback = true
    /**
     * Concurrency check job started by startConcurrencyCheck; while it is non-null a second start
     * is refused, and restartConcurrencyCheck cancels it and sets it to null.
     */
    private var concurrencyJob: Job? = null
    private var unitDialog: AlertDialog? = null
    /**
     * Item the activity was opened for, parsed from the content intent extra in init(); its
     * objectType decides between channel and on-demand UI throughout, and onDestroy sets it to
     * null.
     */
    @JvmField
    internal var currentContent: Content? = null
    /**
     * Index that showPlans and onApiError (for the subscribed-plan call) pass to
     * fetchAndPlayContent, with 0 used when it is null.
     */
    internal var episodeIndex: Int? = null

    // Playback position
    internal var endPosition: Int? = null

    private var setContentData: Boolean = false
    private var isNextHide = false
    private lateinit var controller: SeasonAdapter

    /**
     * One builder for the activity's lifetime, so the 16:9 ratio set in enterPictureInPicture and
     * the actions set in updateButton accumulate on the same instance; it is null below API 26,
     * where those paths do not run.
     */
    private val pipParamsBuilder: PictureInPictureParams.Builder? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) PictureInPictureParams.Builder() else null

    /* -------------------------- Player configurations start --------------------------*/
    private var cachedFlag: Boolean? = false
    /**
     * Created by createPlaybackSession over the provider; updatePlaylist and showSeasons hand it
     * to the PlayListView.
     */
    internal var playlistAdapter: PlaylistAdapter? = null
    /**
     * Items that can follow the current one: the playlist intent extra with the current item
     * removed, or the related list taken in showListInfo; refreshPlayback uses it to compute
     * pendingIndex.
     */
    internal var playlist: List<Content>? = null
    private var seasonEpisodes: List<Content>? = null
    /**
     * Set in init(): DismissAction when the content has a seriesid, NoOpAction otherwise.
     * DismissAction turns on the season picker in showSeasons and the season label in playInList;
     * NoOpAction drives the related-list path in updatePlaylist and init().
     */
    var playbackMode: SealedPlayerAction = SealedPlayerAction.NoOpAction
    /**
     * Set to true by the advisory callback once playback is running; while it is false, init() and
     * playPending call showContentAdvisory.
     */
    internal var advisoryShown: Boolean? = false
    /**
     * Season number that playInList passes to the provider and that other methods pass to
     * fetchAndPlayContent; starts at 1, and showSeasons overwrites it with the season holding the
     * current item.
     */
    internal var retryCount = 1
    var isSubscribed: Boolean? = false
    /**
     * Last position sought in setPlaybackPosition; sendPlaybackProgress and the start event report
     * it.
     */
    private var lastPosition: Long = 0L
    /**
     * Main-looper handler created in onCreate and handed to the brightness overlay and its gesture
     * handler.
     */
    private lateinit var brightHandler: Handler
    internal var playerConfig: Stopwatch? = null
    internal var languageCode: String? = null
    /**
     * Localised messages loaded on demand by showSubscriptionWarning, trying the saved language
     * code before the default entry.
     */
    private var messages: Messages? = null
    /**
     * Playback speed labels from the playback_speed array, read once on first use;
     * getRequiredPermissions returns them, and the speed dialog both lists them and searches them
     * for the current speed.
     */
    private val lazyPermissions = lazy { resources.getStringArray(com.streamnxt.plus.R.array.playback_speed) }
    /**
     * Display size in pixels, read on first use; startFingerprintTimer draws random coordinates
     * within these bounds and divides by them.
     */
    private val screenHeight = lazy { resources.displayMetrics.heightPixels }
    private val screenWidth = lazy { resources.displayMetrics.widthPixels }

    /**
     * Volume slider listener: each progress change sets STREAM_MUSIC to that value with no UI
     * flags, and shows the volume-off icon at 0. onKeyDown moves the slider, so the hardware
     * volume keys also take this path.
     */
    private val seekBarListener: SeekBar.OnSeekBarChangeListener = object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            if (progress == 0) {
                findViewById<Button>(R.id.exo_mute_un_mute)
                    .setBackgroundResource(com.streamnxt.plus.R.drawable.ic_volume_off)
            } else {
                findViewById<Button>(R.id.exo_mute_un_mute)
                    .setBackgroundResource(com.streamnxt.plus.R.drawable.ic_mute)
            }
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0)
        }

        override fun onStartTrackingTouch(seekBar: SeekBar?) {}

        override fun onStopTrackingTouch(seekBar: SeekBar?) {}
    }
    /**
     * Set in onCreate to an animator that fills button_progress_bar up to 100 over 10 seconds;
     * updateNextButton restarts it when it is idle.
     */
    internal var fadeAnimator: ObjectAnimator? = null
    /**
     * Receives the focus changes for the request built in requestAudioFocus.
     */
    private var audioFocusListener: AudioManager.OnAudioFocusChangeListener = AudioFocusListener(this)
    /**
     * Kept so that onDestroy can abandon the same request on API 26 and above.
     */
    private var audioFocusRequest: AudioFocusRequest? = null
    /* -------------------------- Player configurations end --------------------------*/

    // Next episode auto selection
    internal var isAutoPlay: Boolean? = null
    /**
     * Source of the content id that fetchAndPlayContent loads while isPipMode is true.
     */
    internal var currentContent2: Content? = null

    /* -------------------------- Casting configurations start --------------------------*/
    private val castSessionListener = CastSessionListener()

    private var receiver: BroadcastReceiver? = null
    private val playbackReceiver = PlaybackReceiver()
    private val networkFilter = IntentFilter("action.NETWORK_CHANGE")

    /**
     * Repository handed to ContentDrmAuthenticator in setupPlayer.
     */
    @Inject
    lateinit var drmApiHandler: ApiRepository
    /**
     * At most one error dialog at a time: showErrorDialog builds one only while this is null, and
     * onApiError clears it before asking for a new one.
     */
    internal var errorDialog: Dialog? = null
    /**
     * Set from presenter.getSubscriber() in onCreate and again from appDatabase in init()'s IO
     * coroutine; its ids feed the profile type passed to setPreferredLanguage and verifyOtp.
     */
    private var subscriber: Subscriber? = null

    @Inject
    lateinit var analytics: ContentTagResolver

    /**
     * Gets the shared PlayerComponent on first use. If getInstance throws NullPointerException,
     * the application's player config is initialised and getInstance is called once more; a second
     * failure reaches the caller.
     */
    internal val playerComponent: Lazy<PlayerComponent> = lazy {
        try {
            PlayerComponent.getInstance()
        } catch (ex: NullPointerException) {
            (application as MainApplication?)?.initPlayerConfig2()
            PlayerComponent.getInstance()
        }
    }

    // Shows the skip-intro button during the intro and moves to the next episode once the credits start.
    internal val onPlaybackProgress: (AnalyticsListener.EventTime) -> Unit = { eventTime ->
        val skips: List<Skip>? = getExoPlayer().provider().media?.t?.skip
        if (!skips.isNullOrEmpty()) {
            // Only the first INTRO entry and the first CREDITS entry are used; any further entries
            // of the same type are ignored.
            val intro = skips.firstOrNull { it.skiptype == Skip.SkipPlayer.INTRO }
            val credits = skips.firstOrNull { it.skiptype == Skip.SkipPlayer.CREDITS }
            if (intro != null) {
                // Skip times are in seconds and are converted to milliseconds to compare with the
                // event position; a missing start or end throws at the !! here.
                val introEnd = secondsToMillis(intro.end!!)
                val introStart = secondsToMillis(intro.start!!)
                val btnSkipIntro = findViewById<AppCompatButton>(R.id.btnSkipIntro)
                // && binds tighter than ||, so the button hides when it is visible past the intro
                // end, or at any position at or before the intro start. With an intro of 10 to 70
                // s it is shown from 10000 to 69999 ms while playWhenReady is true, and hidden
                // from 70000 ms.
                if (btnSkipIntro.visibility == View.VISIBLE && eventTime.eventPlaybackPositionMs >= introEnd ||
                    eventTime.eventPlaybackPositionMs <= introStart
                ) {
                    btnSkipIntro.hide()
                }
                if (btnSkipIntro.visibility != View.VISIBLE) {
                    val position = eventTime.eventPlaybackPositionMs
                    if (position < introEnd && position >= introStart &&
                        getExoPlayer().player()?.playWhenReady == true
                    ) {
                        btnSkipIntro.show()
                    }
                }
            }
            // The next-item prompt appears once the position reaches the credits start, but only
            // when the provider has a following item and the prompt is not already visible.
            if (credits != null) {
                val creditsStart = secondsToMillis(credits.start!!)
                val nextEpisodeBtnLayout = findViewById<View>(R.id.nextEpisodeBtnLayout)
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

    /**
     * True when an offline record exists for the item (set in init()); while true, neither
     * concurrency check starts and init() skips its list fetch.
     */
    internal var concurrencyChecked: Boolean = false
    /**
     * Full channel list for live playback: the playlist intent extra before the current item is
     * removed from it, or the list delivered to showContentList; it is added to the provider and
     * searched for the current channel's index.
     */
    internal var channelPlaylist: List<Content>? = null
    /**
     * Accumulates watch time; sendPlaybackProgress reports its elapsed seconds, then stops it and
     * sets it to zero.
     */
    var stopwatch: Stopwatch? = null
    /**
     * While true, running out of items does not open the playlist view.
     */
    var isLocked = false
    /**
     * Holds the media_control receiver registered in enterPictureInPicture; it is unregistered
     * before each re-registration and in onDestroy.
     */
    private var networkReceiver: BroadcastReceiver? = null

    /**
     * Created in showSeasons for the season picker, with SeasonSelectedListener as its selection
     * callback.
     */
    private lateinit var seasonAdapter: SeasonAdapter

    /**
     * This is lazy because getSystemService cannot be called before the activity has a base
     * context.
     */
    val audioManager: AudioManager by lazy { getSystemService(Context.AUDIO_SERVICE) as AudioManager }

    /**
     * Passed to each PlaylistAdapter built in createPlaybackSession.
     */
    @Inject
    lateinit var getTagLocal: GetTagLocal
    /**
     * Built in setupPlayer; reading it before then throws, which is why most callers check
     * ::exoPlayer.isInitialized first.
     */
    lateinit var exoPlayer: ExoPlayer<Content>
    /**
     * Provider index to play next; null or -1 means the provider's current index is used instead.
     * refreshPlayback sets it, and the auto-play action, playPending and updateAdjacentThumbnails
     * clear it.
     */
    internal var pendingIndex: Int? = null
    /**
     * Width and height map taken from the app config's videoResolutions by updateResolutionMap;
     * applyTrackSelection turns it into a maximum video size.
     */
    internal var headers: Map<String, String>? = null
    private var contentList: List<Content>? = null
    private var playbackFlag: Boolean? = null

    /**
     * Scrubbing sprite image fetched once by setupZoomAndScrubbing; until it arrives, the scrub
     * preview loads from the URL instead.
     */
    var scrubbingBitmap: Bitmap? = null

    /**
     * Playback speed dialog opened from the player menu; onDestroy dismisses it.
     */
    var alertDialog: AlertDialog? = null
    @Inject
    lateinit var apiRepository: ApiRepository
    var playerState: Int = 0

    private val pictureInPictureParamsBuilder: PictureInPictureParams.Builder? =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) PictureInPictureParams.Builder() else null
    /**
     * Read from the start_over intent extra in init(); setPlaybackPosition checks it.
     */
    private var startOverValue: Boolean? = null
    private var selectedPosition: Int = 0


    internal var episodes: MutableList<Content> = mutableListOf()
    /**
     * Set by showSeasons when it finds the current item in its season; refreshPlayback then
     * advances the provider once and clears it.
     */
    internal var isPlaying = false
    /**
     * Registered with LocalBroadcastManager in onStart and unregistered in onDestroy.
     */
    private val broadcastReceiver = LocalEventReceiver()
    /**
     * Passed to presenter.setAutoPlay in onCreate and, when true, again in onDestroy.
     */
    internal var castListening = false

    private var seasonIndex: Int? = null
    val networkIntentFilter = IntentFilter()


    /**
     * event to handle the fingerprint
     * */
    private var fingerprintJob: Job? = null

    /* -------------------------- Casting configurations end --------------------------*/

    inner class PlaybackReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
        }
    }

    /**
     * Stops playback and shows a non-cancellable bottom sheet with the paid-episode message when
     * the item has an episode number and the paid-movie message otherwise;
     * PlayerExitDialogListener handles its buttons using contentList.
     */
    fun showSubscriptionWarning(contentList: ArrayList<String>, media: Content) {
        if (::player.isInitialized) {
            getExoPlayer().release()
        }

        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT

        if (AppUtils.isNull(messages)) {
            messages = prefManager.appConfig?.messagesList?.get(prefManager.languageCode)
                ?: prefManager.appConfig?.messagesList?.get("default")

        }
        val bottomSheet = WarningBottomSheet.newInstance(
            if (AppUtils.isNotNull(media.episodeNum))
                messages?.paidEpisode ?: ""
            else messages?.paidMovie ?: "",
            com.streamnxt.plus.R.string.subscribe_now, com.streamnxt.plus.R.string.cancel,
            cancellable = false, onClickListener = PlayerExitDialogListener(this, contentList)
        )
        // Committing after the activity has saved its state throws IllegalStateException; the
        // catch absorbs it, and the sheet is then not shown.
        try {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.add(bottomSheet, null)
            transaction.commit()
        } catch (ex: IllegalStateException) {
        }

    }


    /**
     * Presenter callback with related channels: they are added to the provider, which is then
     * pointed at the current channel's index in that list and advanced. Example: the current
     * channel third in the list gives index 2, in season seasonNum or 1; only a null list falls
     * back to 0.
     */
    override fun showContentList(related: ContentList) {
        this.channelPlaylist = related.data
        channelPlaylist?.let {
            exoPlayer.provider().addAll(it)
        }
        val matchedIndex: Int? = channelPlaylist?.indexOfFirst {
            it.objectid == currentContent?.objectid
        }
        exoPlayer.provider()
            .set(currentContent, matchedIndex ?: 0, currentContent?.seasonNum ?: 1)
            .setIndex(matchedIndex ?: 0, currentContent?.seasonNum ?: 1).moveToNext()
    }

    /**
     * Asks for permanent media focus with movie attributes, accepts delayed gain and reports
     * changes to audioFocusListener; below API 26 nothing is requested. The request is stored so
     * that onDestroy can abandon it.
     */
    internal fun requestAudioFocus() {
        val audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val playbackAttributes = AudioAttributes.Builder().setUsage(
            AudioAttributes.USAGE_MEDIA
        ).setContentType(
            AudioAttributes.CONTENT_TYPE_MOVIE
        ).build()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val focusRequest =
                AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN).setAudioAttributes(
                    playbackAttributes
                ).setAcceptsDelayedFocusGain(true).setOnAudioFocusChangeListener(
                    audioFocusListener
                ).build()
            audioFocusRequest = focusRequest
            audioManager.requestAudioFocus(focusRequest)
        }
    }

    /**
     * Ignores the plans and plays episodeIndex again (0 when it is null) in season retryCount.
     */
    override fun showPlans(plans: List<Plan>?, vodPosition: Int) {
        fetchAndPlayContent(episodeIndex ?: 0, retryCount)
    }

    /**
     * Posts PlayAudioChange with the selector's first preferred audio language and
     * PlaySubtitleChange with its first preferred text language, both for the item currently in
     * the player; each is skipped when no tracker is set.
     */
    internal fun trackChangeAnalytics(mContext: PlayerActivity) {
        TrackerWrapper.value?.tracker
            ?.apply {
                postEventDetails(
                    "PlayAudioChange",
                    party_id = (getMediaFromPlayer(mContext)?.t as Content?)?.objectid,
                    acc_id = (getMediaFromPlayer(mContext)?.t as Content?)?.contentStream?.packageid,
                    content_name = (getMediaFromPlayer(mContext)?.t as Content?)?.title,
                    content_type = (getMediaFromPlayer(mContext)?.t as Content?)?.category?.name,
                    labels = mContext.currentContent?.track,
                    sub_category = mContext.exoPlayer.trackSelector?.parameters?.preferredAudioLanguages?.firstOrNull()
                )
            }

        TrackerWrapper.value?.tracker
            ?.apply {
                postEventDetails(
                    "PlaySubtitleChange",
                    party_id = (getMediaFromPlayer(mContext)?.t as Content?)?.objectid,
                    acc_id = (getMediaFromPlayer(mContext)?.t as Content?)?.contentStream?.packageid,
                    content_name = (getMediaFromPlayer(mContext)?.t as Content?)?.title,
                    content_type = (getMediaFromPlayer(mContext)?.t as Content?)?.category?.name,
                    sub_category = mContext.exoPlayer.trackSelector?.parameters?.preferredTextLanguages?.firstOrNull()
                )
            }
    }

    /**
     * Calls logPurchase with "Playlist", then logs a paused event and pauses. With withQuality the
     * event carries a quality label: ULTRAHD if isUltraHdScreen holds, else HD if isHdScreen
     * holds, else SD. Otherwise it carries the item's type, package, season and episode.
     */
    internal fun pauseWithAnalytics(
        mContext: PlayerActivity,
        content: Content?,
        withQuality: Boolean
    ) {
        TrackerWrapper.value?.tracker?.logPurchase(mContext, "Playlist")
        if (withQuality) {
            TrackerWrapper.value?.tracker?.trackEvent(
                "paused",
                content?.objectid,
                content?.title,
                content?.genre,
                content?.category?.name,
                if (isUltraHdScreen(mContext)) ContentQuality.ULTRAHD.name
                else if (isHdScreen(mContext)) ContentQuality.HD.name else ContentQuality.SD.name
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
        mContext.exoPlayer.pause()

    }

    /**
     * Posts PlayPause for the given content; it is skipped when no tracker is set.
     */
    internal fun sendPlayPauseEvent(mContext: PlayerActivity, content: Content?) {
        TrackerWrapper.value?.tracker?.postEventDetails(
            "PlayPause",
            party_id = content?.objectid,
            acc_id = content?.contentStream?.packageid,
            content_name = content?.title,
            content_type = content?.category?.name
        )
    }

    /**
     * Runs LiveButtonUpdater.update in lifecycleScope, so it is cancelled when the activity is
     * destroyed.
     */
    fun startProgressTicker(mContext: PlayerActivity) {
        mContext.lifecycleScope.launch { LiveButtonUpdater(mContext).update() }
    }

    /**
     * Starts ContentLoadCoroutine only when all of these hold: content present, concurrency
     * enabled in config, not a trailer, no job already running and no offline copy. The job lives
     * in lifecycleScope.
     */
    internal fun startConcurrencyCheck(mContext: PlayerActivity, currentContent: Content?) {
        if (currentContent != null && mContext.prefManager.appConfig?.featureEnabled?.isConcurrencyEnabled == true && !currentContent.isTrailer && mContext.concurrencyJob == null && !mContext.concurrencyChecked) {
            mContext.concurrencyJob = mContext.lifecycleScope.launch(block = ContentLoadCoroutine(currentContent, mContext))
        }
    }

    /**
     * Uses the same gate without the running-job test: it cancels any running check and launches
     * ContentFetchAction in a new IO scope, which is not tied to the activity's lifecycle.
     */
    internal fun restartConcurrencyCheck(mContext: PlayerActivity, currentContent: Content?) {
        if (currentContent != null && mContext.prefManager.appConfig?.featureEnabled?.isConcurrencyEnabled == true && !mContext.concurrencyChecked && !currentContent.isTrailer) {
            mContext.concurrencyJob?.cancel()
            mContext.concurrencyJob = null
            CoroutineScope(Dispatchers.IO).launch(block = ContentFetchAction(mContext, currentContent))
        }
    }

    // Centres the preview frame over the seek position on the progress bar, kept inside the parent's bounds.
    private fun calculatePreviewX(mContext: PlayerActivity, time: Int, actualWidth: Int): Int {
        // Returns 0 when actualWidth is 0. onScrubMove passes the scrub position in seconds as
        // time and the item's duration as actualWidth.
        return if (actualWidth == 0) 0 else {
            val parentView = mContext.findViewById<FrameLayout>(R.id.previewFrameLayout).parent as ViewGroup
            val layoutParams = mContext.findViewById<FrameLayout>(R.id.previewFrameLayout).layoutParams as ViewGroup.MarginLayoutParams
            val fraction = time.toFloat() / actualWidth
            val start = mContext.findViewById<FrameLayout>(R.id.previewFrameLayout).left
            val end = parentView.width - parentView.paddingRight - layoutParams.rightMargin
            val density = mContext.resources.displayMetrics.density
            // Inset on each side of the progress bar: 16 dp converted to pixels and halved, so at
            // density 2 it is 16 px.
            val sidePadding = (16 * density).toInt() / 2
            val progressLeft = mContext.findViewById<View>(R.id.exo_progress).left + sidePadding
            val progressRight = mContext.findViewById<View>(R.id.exo_progress).right - sidePadding
            val progressRange = progressRight - progressLeft
            // Example: bar left 100 and right 900 at density 2 give a range of 116 to 884 (768
            // px). time 30 and width 120 give fraction 0.25, so the thumb is at 308; a 200 px
            // preview then starts at 208 and ends at 408.
            val locationOfThumb = progressLeft + (fraction * progressRange)
            val halfOfWindow = locationOfThumb.minus(mContext.findViewById<FrameLayout>(R.id.previewFrameLayout).width / 2.0f)
            val right = halfOfWindow + mContext.findViewById<FrameLayout>(R.id.previewFrameLayout).width
            // Clamping: a preview that would start left of its current left edge stays there, and
            // one that would pass the parent's inner right edge (minus its margin) is aligned to
            // that edge.
            when {
                halfOfWindow < start -> start
                right > end -> end - mContext.findViewById<FrameLayout>(R.id.previewFrameLayout).width
                else -> halfOfWindow.toInt()
            }
        }

    }

    /**
     * Reports one viewing session: it accumulates the stopwatch, logs stats with the watched
     * seconds, a completion flag, the source extra, language, day, time slot, platform and Mobile
     * or Tablet, then stops the stopwatch and sets it to zero. Any exception is swallowed.
     */
    internal fun sendPlaybackProgress(mContext: PlayerActivity, currentContent: Content?, startTime: PlaybackType, watchDuration: Long, state: State?) {

        try {
            mContext.stopwatch?.accumulate()
            val totalDurationInSeconds = TimeUnit.MILLISECONDS.toSeconds(
                watchDuration
            )
            // Playback counts as completed past 90% of the content duration.
            val currentContentDurationInSeconds = (currentContent?.duration ?: 0) * 0.9

            // Example: duration 3600 gives a threshold of 3240; a watchDuration of 3300000 ms is
            // 3300 s, so the session counts as completed. State.End counts as completed whatever
            // was watched.
            TrackerWrapper.value?.tracker?.logPlaybackStats(
                currentContent,
                startTime,
                mContext.lastPosition,
                watchDuration,
                mContext.stopwatch?.elapsedMillis?.let {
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
                fps = if (mContext.isSmallScreen()) "Mobile" else "Tablet",
            )
            mContext.stopwatch?.apply {
                running = false
                elapsedMillis = 0
            }
        } catch (e: Exception) {}
    }

    /**
     * Adds playlist to the provider and, in NoOpAction mode, builds and attaches the playlist
     * adapter, wires the listeners and enables the playlist button only when playlist has items.
     * Before setupPlayer, reading player throws and the catch skips everything.
     */
    private fun updatePlaylist(mContext: PlayerActivity = this, next: Boolean? = null, count: Int = 0) {
        try {
            mContext.player?.let {
                mContext.playlist?.let {
                    mContext.exoPlayer.provider().addAll(it)
                }
            }
            val playListView = mContext.findViewById<PlayListView>(R.id.playListView)
            if (mContext.playbackMode is SealedPlayerAction.NoOpAction) {
                mContext.createPlaybackSession()
                mContext.playlistAdapter?.let {
                    playListView.setAdapter(it)
                }
                mContext.setupListeners()

                mContext.findViewById<ExoPlayerView>(R.id.exoPlayerView)?.setPlaylistEnabled(!mContext.playlist.isNullOrEmpty())

            }
        } catch (e: Exception) {}
    }

    /**
     * Acts only while the current content is a channel: uploads LIVE metadata for the given
     * channel, with HlsSourceLoader and PlayerInitCallback as the presenter's two callbacks.
     */
    fun playLiveChannel(content: Content) {
        if (currentContent?.objectType == ObjectType.CHANEL) {
            lifecycleScope.launch {
                presenter.uploadMetadata(
                    "LIVE",
                    content.contentStream?.packageid,
                    content.contentStream?.availabilityId,
                    content.objectid,
                    HlsSourceLoader(this@PlayerActivity, content),
                    PlayerInitCallback(this@PlayerActivity))
            }
        }
    }

    /**
     * Plays the provider item at sequenceNum, or firstAudio when given. An item that already has a
     * contentStream goes straight to playInList; otherwise its details are loaded, and
     * ContentLoadedCallback receives the ref, the indexes and the playlist, with
     * ContentErrorCallback for failures. Nothing plays before setupPlayer, but isPipMode is reset
     * either way.
     */
    fun fetchAndPlayContent(
        sequenceNum: Int,
        episodeNum: Int,
        firstAudio: Content? = null,
        playlist: List<Content>? = null
    ) {
        if (::exoPlayer.isInitialized) {
            // The refs let the callbacks read the chosen content and id after this method has
            // returned.
            val contentRef = Ref.ObjectRef<Content?>()
            if (!firstAudio.isNotNull()) {
                contentRef.element = exoPlayer.provider().getMedia(
                    sequenceNum
                ).t
            } else contentRef.element = firstAudio
            if (contentRef.element?.contentStream != null) {
                contentRef.element?.let { playInList(it, null) }
                return
            }
            val contentIdRef = Ref.ObjectRef<String?>()
            if (isPipMode)
                contentIdRef.element = currentContent2?.objectid
            else
                contentIdRef.element = contentRef.element?.objectid

            lifecycleScope.launch {
                presenter.loadContentDetails(
                    contentIdRef.element,
                    ContentFilter.NONE,
                    createAdditionalParamForDetailApi(),
                    ContentLoadedCallback(contentRef, this@PlayerActivity, sequenceNum, episodeNum, playlist.orEmpty()),
                    ContentErrorCallback(this@PlayerActivity)
                )
            }
        }
        isPipMode = false
    }

    /**
     * This method create mediaInfo for chromecast and use the seek position to
     * set the playback head position on external screen
     */
    fun handOffToCast(
        seekPostion: Long,
        resumePlayer: Boolean,
        title: String?,
        posterUrl: String?
    ) {
        if (!::exoPlayer.isInitialized) return
        var mediaInfo: MediaInfo? = null
        val content = getMediaFromPlayer(this)?.t as Content?
        if (content != null) {
            mediaInfo = content.createMediaInfo(this, title, prefManager.sessionJWT, posterUrl)
        }
        // Media is loaded only when both the media info and a remote client exist; the activity
        // then finishes and leaves playback to the cast device.
        mediaInfo?.let {
            getRemoteMediaClient()?.let { client ->
                loadMedia(this, it, seekPostion, resumePlayer, client)
                finish()
            }
        }
    }

    /**
     * On API 26 and above with device support, this hides the overlays, stops the fingerprint,
     * sets the play or pause action and enters 16:9 picture-in-picture, then registers
     * MediaControlReceiver for the media_control broadcasts those actions send. Without support a
     * toast appears unless the activity is finishing. An IllegalStateException is caught.
     */
    fun enterPictureInPicture(isActivityFinishing: Boolean) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (packageManager.hasSystemFeature(
                        PackageManager.FEATURE_PICTURE_IN_PICTURE
                    )
                ) {
                    enabledFlag = true
                    stopFingerprintTimer() //Stop Fingerprint timer when the device is in PIP mode
                    resetPlayerControls() //Remove the Player Buttons from Screen In PIP mode
                    pipParamsBuilder?.setAspectRatio(Rational(16, 9))?.build()
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                        // The pause action (control type 2) is offered while playing and the play
                        // action (type 1) otherwise; updateButton adds rewind and forward around
                        // it.
                        if (exoPlayer.player()?.isPlaying == true) {
                            updateButton(R.drawable.ic_pause, getString(R.string.pip_pause), 2, 2)
                        } else {
                            updateButton(R.drawable.ic_play, getString(R.string.pip_play), 1, 1)
                        }
                    }
                    val params = pipParamsBuilder?.build()
                    enterPictureInPictureMode(params!!)

                    // Unregistering the previous receiver first keeps a single registration;
                    // onDestroy unregisters the last one.
                    networkReceiver?.let { unregisterReceiver(it) }
                    networkReceiver = MediaControlReceiver(this)
                    registerReceiver(networkReceiver, IntentFilter("media_control"))
                } else if (!isActivityFinishing)
                    this.showToastMessage(getString(R.string.pip_support_error))
                // On API 26 and above focus is requested again, whether or not picture-in-picture
                // was entered.
                requestAudioFocus()
            } else {
                if (!isActivityFinishing)
                    this.showToastMessage(getString(R.string.pip_support_error))
            }
        } catch (e: IllegalStateException) { }
    }

    /**
     * Clears dataSource and starts EpgProgramFetchCoroutine in lifecycleScope for the channel,
     * handing it the date as a ref that holds the yyyy-MM-dd text.
     */
    fun loadSchedule(content: Content) {
        dataSource = null
        val date = Ref.ObjectRef<String>()
        val time = Calendar.getInstance().time
        val now = time.formatDate("yyyy-MM-dd HH:mm:ss")
        date.element = now
        // Current time read back as UTC and reduced to its date
        val utcDate = now.parseDateInZone("UTC", "yyyy-MM-dd HH:mm:ss")
        date.element = (if (utcDate == null) null else utcDate.formatDate("yyyy-MM-dd")).toString()
        lifecycleScope.launch { EpgProgramFetchCoroutine(content, this@PlayerActivity, date).fetchPrograms() }
    }

    /**
     * The JVM name keeps this function from clashing with the getExoPlayer getter that the public
     * exoPlayer property already generates.
     */
    @JvmName("exoPlayerOf")
    fun getExoPlayer(): ExoPlayer<Content> {
        return exoPlayer
    }

    /**
     * Presenter callback with episodes per season. It clears the provider, refills it season by
     * season, and in the provider's current season points it at the playing item and stores that
     * season in retryCount. In DismissAction mode it then builds the season picker and episode
     * adapter and wires the listeners; the playlist button is enabled only for a non-empty map.
     */
    override fun showSeasons(playList: Map<Season, List<Content>>) {
        var index = 0
        if (::exoPlayer.isInitialized) exoPlayer.provider().clear()
        if (playList.isNotEmpty()) {
            if (::exoPlayer.isInitialized) {
                var hasContent = false
                playList.forEach {
                    if (index == 0 && it.value.isNotEmpty()) hasContent = true
                    exoPlayer.provider().set(it.value, it.key.number)
                    if (it.key.number == exoPlayer.provider().seasonNo()) {
                        val idx = it.value.indexOfFirst { c ->
                            c.objectid == (getMediaFromPlayer(this@PlayerActivity)?.t as Content?)?.objectid
                        }
                        if (idx != -1) {
                            retryCount = it.key.number
                            exoPlayer.provider().setIndex(idx, it.key.number)
                            // the item plays, and the provider moves past it at its end
                            isPlaying = true
                        }
                    }
                }
            }
            findViewById<PlayListView>(ViewR.id.playListView)
                ?.findViewById<TextView>(R.id.season_title)
                ?.setText(LocaleHelper.applyLocale(applicationContext)?.getString(R.string.season))
            if (playbackMode is SealedPlayerAction.DismissAction) {
                val seasonName = findViewById<TextView>(ViewR.id.text_season_name)
                seasonName.text = currentContent?.title ?: ""
                findViewById<Group>(ViewR.id.season_container).isVisible = true
                episodeList = findViewById(R.id.recycler_view_season)
                LocaleHelper.applyLocale(this)?.getString(R.string.episodes)?.let {
                    findViewById<PlayListView>(ViewR.id.playListView)?.setTitle(it)
                }
                seasonAdapter = SeasonAdapter()
                seasonAdapter.onSeasonSelected = SeasonSelectedListener(
                    this@PlayerActivity,
                    seasonAdapter
                )
                // Each season goes through SeasonCheckedFunction before it is sorted by
                // SeasonComparator, so the adapter gets the mapped values.
                val seasons = playList.keys.asSequence().map(SeasonCheckedFunction(this))
                    .sortedWith(SeasonComparator()).toList()
                seasonAdapter.submitList(seasons)
                episodeList?.adapter = seasonAdapter
                createPlaybackSession()
                playlistAdapter?.let {
                    findViewById<PlayListView>(ViewR.id.playListView)?.setAdapter(it)
                }
                setupListeners()
            }
            findViewById<ExoPlayerView>(ViewR.id.exoPlayerView)?.setPlaylistEnabled(true)
        } else findViewById<ExoPlayerView>(ViewR.id.exoPlayerView)?.setPlaylistEnabled(false)
    }

    /**
     * Requests page i + 1 of contents in the current item's genre (an empty genre when it is null)
     * on a new IO scope, so loadGenreRecommendations(1) asks for page 2. The error callback gets
     * the current item's index in channelPlaylist, or null when there is no list.
     */
    fun loadGenreRecommendations(i: Int) {
        val callId = i.plus(1)
        val index = channelPlaylist?.indexOfFirst {
            it.objectid == currentContent?.objectid
        }
        CoroutineScope(Dispatchers.IO).launch {
            presenter.loadContentPage(
                currentContent?.genre ?: "",
                onError = GenreErrorCallback(this@PlayerActivity, index),
                onSuccess = GenreContentCallback(this@PlayerActivity, callId),
                page = callId
            )
        }
    }

    /**
     * True only for a user with no subscribed plan when hasRelatedEnabledGuestRegistered is
     * explicitly false; a missing config counts as not locked.
     */
    fun isPremiumLocked(): Boolean {
        return userAvailability.subscribedPlan.isNullOrEmpty() &&
            prefManager.appConfig?.featureEnabled?.hasRelatedEnabledGuestRegistered == false
    }

    fun getRequiredPermissions(): Array<String> {
        return lazyPermissions.value
    }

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
     * Picks the resolution headers for selectedContent, or for currentContent when it is null.
     * Headers come from the first subscribed plan's quality only if the user has a plan and no
     * availability entry for the item's availability id is FREE, RENTAL or PAID. Otherwise headers
     * is null; a plan without a quality leaves headers unchanged.
     */
    private fun updateResolutionMap(selectedContent: Content?) {
        val content: Content? = if (selectedContent.isNull()) currentContent else selectedContent

        val resolutions = userAvailability.availability?.filter {
            it.availabilityid == content?.contentStream?.availabilityId &&
                    (it.pricemodel == PriceModel.FREE || it.pricemodel == PriceModel.RENTAL || it.pricemodel == PriceModel.PAID)
        }
        val quality = userAvailability.subscribedPlan
        if (!quality.isNullOrEmpty() && resolutions?.isEmpty() == true) {
            val resolution = userAvailability.subscribedPlan?.get(0)?.quality
            if (resolution.isNotNull())
                headers = prefManager.appConfig?.videoResolutions?.get(resolution)

        } else headers = null
    }

    /**
     * Hide the player controller and the overlays shown on top of the video.
     */
    internal fun resetPlayerControls() {
        // Hide fingerprint text
        findViewById<TextView>(R.id.textFingerPrint).hideView()

        // Hide the player controller
        findViewById<ExoPlayerView>(R.id.exoPlayerView).playerView?.controllerAutoShow = false
        // controllerAutoShow is switched off first so that the controller does not reappear on the
        // next playback state change.
        findViewById<ExoPlayerView>(R.id.exoPlayerView).playerView?.hideController()

        // Hide skip-intro button
        findViewById<AppCompatButton>(R.id.btnSkipIntro).hideView()

        // Hide next-episode button and image
        findViewById<View>(R.id.nextEpisodeBtnLayout).hideView()
        findViewById<ConstraintLayout>(R.id.nextEpisodeImageLayout).hideView()
    }

    /**
     * Localises the auto-play labels and handles its actions by ordinal. Play-next uses
     * pendingIndex unless it is null or -1 (else provider.index()) and then clears it;
     * NoSuchElementException shows the playlist view when the player is unlocked and playlist has
     * items. Replay logs PlayReplay and rebuilds the player with release and then initPlayer.
     */
    private fun setupAutoPlay() {
        findViewById<AutoPlayView?>(R.id.autoPlayView)?.findViewById<AppCompatTextView?>(com.streamnxt.plus.R.id.auto_title_label).apply {
            this?.text = LocaleHelper.applyLocale(applicationContext)?.getString(com.streamnxt.plus.R.string.next)
        }
        findViewById<AutoPlayView?>(R.id.autoPlayView)?.findViewById<AppCompatButton?>(com.streamnxt.plus.R.id.auto_cancel).apply {
            this?.text = LocaleHelper.applyLocale(applicationContext)?.getString(com.streamnxt.plus.R.string.cancel)
        }
        findViewById<AutoPlayView?>(R.id.autoPlayView)?.addOnActionListener { action: AutoPlayView.Action ->
            when (action.ordinal) {
                // Play the next item
                0 -> {
                    try {
                        if (::exoPlayer.isInitialized) {
                            val idx =
                                pendingIndex?.takeIf { i -> i != -1 } ?: exoPlayer.provider().index()
                            fetchAndPlayContent(idx, retryCount)
                            pendingIndex = null
                        }
                        findViewById<ConstraintLayout>(R.id.nextEpisodeImageLayout).hideView()
                    } catch (e: NoSuchElementException) {
                        if (!isLocked) playlist?.takeIf { it.isNotEmpty() }?.let {
                            findViewById<PlayListView>(R.id.playListView).show()
                        }
                    } catch (e: ArrayIndexOutOfBoundsException) {
                    }
                }

                // Replay the current item
                2 -> {
                    TrackerWrapper.getInstance()?.tracker?.let { tracker ->
                        tracker.postEventDetails(
                            "PlayReplay",
                            party_id = (getMediaFromPlayer(this@PlayerActivity)?.t as Content?)?.objectid,
                            acc_id = (getMediaFromPlayer(this@PlayerActivity)?.t as Content?)?.contentStream?.packageid,
                            content_name = (getMediaFromPlayer(this@PlayerActivity)?.t as Content?)?.title,
                            content_type = (getMediaFromPlayer(this@PlayerActivity)?.t as Content?)?.category?.name
                        )
                    }
                    if (::exoPlayer.isInitialized) {
                        exoPlayer.release()
                        exoPlayer.initPlayer()
                    }
                }
            }
        }
    }

    /**
     * The player view gets each key event first; the default dispatch runs only when the player
     * view returns false.
     */
    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        return findViewById<ExoPlayerView>(R.id.exoPlayerView).dispatchKeyEvent(event) || super.dispatchKeyEvent(
            event
        )
    }

    /**
     * Presenter callback with a related list. With no plan and guest related lists disabled,
     * playlist becomes empty and nothing else happens. Otherwise a RELATED list is taken only when
     * no playlist exists yet, and updatePlaylist pushes it into the provider.
     */
    override fun showListInfo(related: ListInfo) {
        if (userAvailability.subscribedPlan.isNullOrEmpty()) {
            if (prefManager.appConfig?.featureEnabled?.hasRelatedEnabledGuestRegistered == false) {
                playlist = arrayListOf()
                return
            }
        }
        if (related.listType == ContentSection.RELATED && (playlist.isNullOrEmpty())) {
            playlist = related.contentList
            updatePlaylist()
        }
    }

    /**
     * Builds the player with the DRM authenticator, a MediaProvider over ContentMediaCreator, the
     * default subtitle language, a small buffer and exoPlayerView, and stores it in both exoPlayer
     * and player. Provider access is only possible after this. Authenticator API errors hide the
     * overlays; for channels, LIVE metadata is uploaded with empty callbacks.
     */
    fun setupPlayer() {
        // Error listener
        val onApiError: (ApiError) -> Unit = {
            lifecycleScope.launch {
                resetPlayerControls()
            }
        }

        // API state listener
        val onApiState: (GestureMode, String?) -> Unit = { apiState, downloadId ->
            if (apiState == GestureMode.LockedMode && downloadId != null) {
                // No further action for this state
            }
        }

        val authenticator: ContentDrmAuthenticator = ContentDrmAuthenticator(
            onApiError, prefManager, drmApiHandler, Choice.NO.name, onApiState
        )
        // Playback starts once 2000 ms are buffered (also after a rebuffer), loading keeps between
        // 2500 and 3000 ms ahead, and time thresholds take priority over byte-size thresholds.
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
        player = exoPlayer

        findViewById<ConstraintLayout>(R.id.controller_layout).setOnClickListener(ControllerToggleListener(this@PlayerActivity))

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
     * Builds playlistAdapter over the current provider and passes it whether playbackMode is
     * DismissAction; nothing happens before setupPlayer, and a NullPointerException is swallowed.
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

    /**
     * Sets fit resize mode and the zoom toggle, preloads the scrubbing sprite when the current
     * item has scrubbing data, and shows a positioned thumbnail while the user drags the time bar.
     */
    fun setupZoomAndScrubbing() {
        val playerView = findViewById<com.melvebex.player.exo.ui.ExoPlayerView>(R.id.exoPlayerView).playerView
        playerView?.resizeMode = RESIZE_MODE_FIT
        val zoomButton: AppCompatCheckedTextView? = findViewById(R.id.buttonZoom)
        zoomButton?.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(this, com.streamnxt.plus.R.drawable.ic_fill_screen), null, null, null)
        zoomButton?.setOnClickListener(ZoomToggleListener(this))
        if (currentContent?.contentStream?.packagedfilelist?.scrubbing.isNullOrEmpty().not()){
            // The bitmap is stored in scrubbingBitmap; onLoadCleared leaves that reference in
            // place.
            Glide.with(this).asBitmap().load(currentContent?.contentStream?.getScrubbingUrl()).into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    scrubbingBitmap = resource
                }
                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })
        }

        findViewById<ExoTimeBar>(R.id.exo_progress).addListener(object : TimeBar.OnScrubListener{
            override fun onScrubStart(timeBar: TimeBar, position: Long) {

            }

            override fun onScrubMove(timeBar: TimeBar, position: Long) {
                try{
                    val content = exoPlayer.provider().media?.t
                    if (content?.contentStream?.packagedfilelist?.scrubbing.isNullOrEmpty().not()){
                        findViewById<FrameLayout>(R.id.previewFrameLayout).showWithAnimation()
                        // The scrub position is cut from milliseconds to whole seconds for both
                        // the placement and the transform, so 95400 ms becomes 95.
                        val currentPlayerPosition = (position / 1000).toInt()
                        // A null duration throws at the !!, and the catch then hides the preview.
                        val finalPoint: Int = calculatePreviewX(this@PlayerActivity,currentPlayerPosition,exoPlayer.provider().media?.t?.duration!!)
                        findViewById<FrameLayout>(R.id.previewFrameLayout).x=finalPoint.toFloat()
                        // Loads the cached sprite if there is one, otherwise the URL, at original
                        // size, and applies ScrubbingThumbnailTransform with the second and the
                        // scrubbing data.
                        this@PlayerActivity.getAppComponentFromActivity().asDrawable().load(scrubbingBitmap?:content?.contentStream?.getScrubbingUrl()).override(SIZE_ORIGINAL, SIZE_ORIGINAL).transform(ScrubbingThumbnailTransform(position / 1000,content?.contentStream?.packagedfilelist?.scrubbing)).into(findViewById<ImageView>(R.id.scrubbingPreview))
                    }else{
                        hideViewWithAnimation(findViewById<FrameLayout>(R.id.previewFrameLayout), false)
                    }
                }catch (e:Exception){
                    hideViewWithAnimation(findViewById<FrameLayout>(R.id.previewFrameLayout), false)
                }
            }

            override fun onScrubStop(timeBar: TimeBar, position: Long, canceled: Boolean) {
                hideViewWithAnimation(findViewById<FrameLayout>(R.id.previewFrameLayout), false)
            }

        })
    }

    inner class PlayerReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {}
    }

    /**
     * Configures the player view for the current item: auto-play, settings, close, cast visibility
     * from config, channel or on-demand controls, series navigation, subtitle style, the speed
     * dialog and menu listeners, then the adjacent channel thumbnails. When called before
     * setupPlayer, the thumbnail lookups are skipped because player is not yet initialised.
     */
    fun setupPlayerView() {
        findViewById<ExoPlayerView>(R.id.exoPlayerView)?.apply mobPlayer@{
            val content = currentContent
            content?.title
            setUpWithAutoPlay(this@PlayerActivity.findViewById<AutoPlayView>(R.id.autoPlayView))
            setSettingsEnabled(true)
            setCloseIcon(R.drawable.ic_player_arrow_back)
            setOnCloseIconClickListener {
                finish()
            }
            getMenu()?.findItem(R.id.mob_action_cast)?.apply {
                isVisible =( prefManager.appConfig?.featureEnabled?.chromeCastEnabled == true)

            }
            // switchUi is told whether the item is a channel; each of the five live-navigation
            // views below is visible only for channels.
            switchUi(currentContent?.objectType == ObjectType.CHANEL)
            findViewById<AppCompatTextView>(R.id.textLive).visibility = if (currentContent?.objectType == ObjectType.CHANEL) View.VISIBLE else View.GONE

            findViewById<AppCompatImageButton>(R.id.playLastVideo).visibility = if (currentContent?.objectType == ObjectType.CHANEL) View.VISIBLE else View.GONE

            findViewById<AppCompatImageButton>(R.id.playNextVideo).visibility = if (currentContent?.objectType == ObjectType.CHANEL) View.VISIBLE else View.GONE

            findViewById<AppCompatImageView>(R.id.previousVideoImg).visibility = if (currentContent?.objectType == ObjectType.CHANEL) View.VISIBLE else View.GONE

            findViewById<AppCompatImageView>(R.id.nextVideoImg).visibility = if (currentContent?.objectType == ObjectType.CHANEL) View.VISIBLE else View.GONE

            if (currentContent?.objectType == ObjectType.CHANEL) {
                // Channels hide both seek buttons and clear their images, and every colour of the
                // time bar is set to the played colour.
                val rev = playerView?.findViewById<ConstraintLayout>(R.id.controller_layout)?.findViewById<AppCompatImageButton>(R.id.exo_ffwd)
                rev?.visibility = View.GONE
                rev?.setImageResource(0)
                val fwd = playerView?.findViewById<AppCompatImageButton>(R.id.exo_rew)
                fwd?.visibility = View.GONE
                fwd?.setImageResource(0)
                findViewById<ExoTimeBar>(R.id.exo_progress).setBufferedColor(ContextCompat.getColor(context,R.color.exo_played))
                findViewById<ExoTimeBar>(R.id.exo_progress).setUnplayedColor(ContextCompat.getColor(context,R.color.exo_played))
                findViewById<ExoTimeBar>(R.id.exo_progress).setBufferedColor(ContextCompat.getColor(context,R.color.exo_played))

            }
            if (currentContent?.objectType == ObjectType.SEASON) {
                findViewById<AppCompatImageButton>(R.id.playLastVideo).visibility = View.VISIBLE
                findViewById<AppCompatImageButton>(R.id.playNextVideo).visibility = View.VISIBLE

            }
            if (currentContent?.seriesid.isNotNull()) {
                findViewById<AppCompatImageButton>(R.id.prevSeries).visibility = View.VISIBLE
                findViewById<AppCompatImageButton>(R.id.nextSeries).visibility = View.VISIBLE

                findViewById<AppCompatImageButton>(R.id.nextSeries).setOnClickListener(NextClickListener(this@PlayerActivity))
                findViewById<AppCompatImageButton>(R.id.prevSeries).setOnClickListener(PreviousClickListener(this@PlayerActivity))
            } else {
                findViewById<AppCompatImageButton>(R.id.prevSeries).visibility = View.GONE
                findViewById<AppCompatImageButton>(R.id.nextSeries).visibility = View.GONE
            }
            // getMenu() must be non-null here; the cast route button is bound to mob_action_cast.
            CastButtonHelper.setUpMediaRouteButton(
                this@PlayerActivity, getMenu()!!,
                R.id.mob_action_cast)


            //subtitle
            playerView?.subtitleView?.apply {
                // Subtitles sit 8% of the view height above the bottom, ignore styles embedded in
                // the stream, and use white text with edge type 2 in black on transparent
                // backgrounds; the text size is fixed in sp.
                setBottomPaddingFraction(0.08f)
                setApplyEmbeddedStyles(false)
                // 24sp when isSmallScreen accepts the activity, 30sp otherwise.
                if (this@PlayerActivity.isSmallScreen()) {
                    setFixedTextSize(TypedValue.COMPLEX_UNIT_SP,24f)
                } else {
                    setFixedTextSize(TypedValue.COMPLEX_UNIT_SP,30f)
                }
                setStyle(CaptionStyleCompat(Color.WHITE,
                    Color.TRANSPARENT,
                    Color.TRANSPARENT,
                    2,
                    Color.BLACK,
                    null))

            }

            // Opens a single-choice dialog of speed labels with the current speed checked; the
            // dialog is kept in alertDialog and placed at the right edge without dimming the
            // video.
            setPlaybackSpeedClickListener { speed ->
                val sd = getMenu()?.findItem(R.id.mob_action_play_speed)?.actionView!!

                var list: Array<String>? = null
                var position: Int? = null
                list = getRequiredPermissions()
                val itemsSpAdapter = ArrayAdapter<String>(this@PlayerActivity, R.layout.item_playerspeed_dialog, list!!)
                val headerTitle = TextView(this@PlayerActivity)
                headerTitle.text = getString(R.string.playbackspeed).uppercase(Locale.ENGLISH)
                headerTitle.typeface = ResourcesCompat.getFont(headerTitle.context, R.font.gotham_bold)
                headerTitle.textSize = 14f
                headerTitle.setPadding(8, 12, 8, 10)
                headerTitle.gravity = Gravity.CENTER_HORIZONTAL
                val builder: AlertDialog.Builder = if (isLargeScreen(this@PlayerActivity)) AlertDialog.Builder(this@PlayerActivity, R.style.AppTheme_PlayerSpeedDialogTabTheme) else AlertDialog.Builder(
                    this@PlayerActivity,
                    R.style.AppTheme_PlayerSpeedDialogTheme)
                builder.setCustomTitle(headerTitle)
                // Lookup label for the current speed: 1f maps to the normal string, any other
                // value to the number plus x, so 1.5f gives "1.5x". A label missing from the array
                // gives -1, and then no item is checked.
                if (speed == 1f) {
                    position = getRequiredPermissions()?.indexOf(getString(R.string.normal))
                }else{
                    position = getRequiredPermissions()?.indexOf(("${speed}x"))
                }
                position!!.let { it1 ->
                    val listViewItemClickListener = PlaybackSpeedDialogListener(this@PlayerActivity, sd)
                    builder.setSingleChoiceItems(itemsSpAdapter, it1, listViewItemClickListener)
                    alertDialog = builder.show()
                    alertDialog?.window!!.apply {
                        val layoutParams = attributes
                        // Gravity value 5 is Gravity.RIGHT; clearing FLAG_DIM_BEHIND keeps the
                        // video undimmed behind the dialog.
                        layoutParams.gravity = 5
                        layoutParams.flags = layoutParams.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND.inv()
                        attributes = layoutParams
                    }
                }
            }

            getMenu()?.findItem(R.id.action_pip)?.apply {
                setOnMenuItemClickListener(ControlsHideMenuListener(this@PlayerActivity))
            }
            getMenu()?.findItem(R.id.action_lock)?.apply {
                setOnMenuItemClickListener(ControlsToggleListener(this@PlayerActivity, this@mobPlayer))
            }
            // Channels drop the speed item, open the channel list from the playlist item and make
            // the EPG item visible.
            if (currentContent?.objectType == ObjectType.CHANEL) {
                getMenu()?.removeItem(R.id.mob_action_play_speed)
                getMenu()?.findItem(R.id.mob_action_play_list)?.apply {
                    setOnMenuItemClickListener(ChannelListMenuListener(this@PlayerActivity))
                }
                getMenu()?.findItem(R.id.action_epg_channel)?.apply {
                    isVisible = true
                    setOnMenuItemClickListener(ShowSeasonsMenuListener(this@PlayerActivity))
                }
            }
        }

        updateAdjacentThumbnails(currentContent)

        findViewById<AppCompatCheckedTextView>(R.id.mob_lock).setOnClickListener(LockToggleListener(this@PlayerActivity))
    }
    /**
     * For channels, loads the posters of the channels before and after loadingContent (or the
     * provider's peek() item when it is null) and sets the previous and next buttons' listeners.
     * The views are shown only when loadingContent is itself a channel, and are hidden on a failed
     * lookup or for premium-locked users.
     */
    fun updateAdjacentThumbnails(loadingContent: Content?) {
        if (currentContent?.objectType == ObjectType.CHANEL) {
            if (this::player.isInitialized) {
                try {
                    var previousPosition: Int
                    // With following items, the start point is found by searching the list by
                    // objectid; without them it is the provider's own index.
                    if (getExoPlayer().provider().hasNext()) {
                        previousPosition = -1
                        for ((counter, x) in getExoPlayer().provider().immutableList().withIndex()) {
                            // Items are matched by objectid: the loading content's when isNotNull
                            // accepts it, otherwise the id held by the provider's peek().
                            if (x?.objectid == if (loadingContent.isNotNull()) loadingContent?.objectid else getExoPlayer().provider().peek().t?.objectid) {
                                previousPosition = counter
                                break
                            }
                        }
                    } else {
                        previousPosition = getExoPlayer().provider().index()
                    }
                    // Example: a match at 4 with loadingContent set gives 3, and one at 0 gives
                    // -1, which wraps below to the last index. Without loadingContent, 2 is
                    // subtracted instead of 1.
                    previousPosition = previousPosition - if (loadingContent.isNotNull()) 1 else 2
                    if (previousPosition != -1) {
                        val media = getExoPlayer()
                        val posterLink = getExoPlayer().provider().getMedia(previousPosition).posterLink
                        (Glide.with(this) as GlideRequests).load(posterLink).centerCrop().into(findViewById<AppCompatImageView>(R.id.previousVideoImg))
                        if (loadingContent?.objectType == ObjectType.CHANEL) {
                            findViewById<AppCompatImageView>(R.id.previousVideoImg).showWithAnimation()
                            findViewById<AppCompatImageButton>(R.id.playLastVideo).showWithAnimation()

                        }
                    } else {
                        previousPosition = getExoPlayer().provider().immutableList().size - 1
                        val media = getExoPlayer()
                        val posterLink = getExoPlayer().provider().getMedia(previousPosition).posterLink
                        (Glide.with(this) as GlideRequests).load(posterLink).centerCrop().into(findViewById<AppCompatImageView>(R.id.previousVideoImg))
                        if (loadingContent?.objectType == ObjectType.CHANEL) {
                            findViewById<AppCompatImageView>(R.id.previousVideoImg).showWithAnimation()
                            findViewById<AppCompatImageButton>(R.id.playLastVideo).showWithAnimation()

                        }
                    }
                    // Cleared unless the lookup above threw.
                    pendingIndex = null
                } catch (e: Exception) {
                    hideView(findViewById<AppCompatImageView>(R.id.previousVideoImg))
                    hideView(findViewById<AppCompatImageButton>(R.id.playLastVideo))
                }
                // This runs after the try, so for premium-locked content the previous views get
                // hideView whatever the lookup did.
                if (isPremiumLocked()) {
                    hideView(findViewById<AppCompatImageView>(R.id.previousVideoImg))
                    hideView(findViewById<AppCompatImageButton>(R.id.playLastVideo))
                }
            }
            if (this::player.isInitialized) {
                var nextPosition = -1
                try {
                    if (getExoPlayer().provider().hasNext()) {
                        for ((counter, x) in getExoPlayer().provider().immutableList().withIndex()) {
                            if (x?.objectid == if (loadingContent.isNotNull()) loadingContent?.objectid else getExoPlayer().provider().peek().t?.objectid) {
                                nextPosition = counter
                                break
                            }
                        }
                    } else {
                        nextPosition = 0
                    }
                    // Example: a match at 4 with loadingContent set gives 5. Without following
                    // items the start is 0, so the poster is that of index 1 with loadingContent
                    // and of index 0 without it. No match with loadingContent set gives 0.
                    nextPosition = nextPosition + if (loadingContent.isNotNull()) 1 else 0

                    // An index that getMedia cannot serve throws into the catch below, which
                    // passes both next views to hideView instead.
                    if (nextPosition <= getExoPlayer().provider().getList().size) {

                        val media = getExoPlayer()
                        val posterLink = getExoPlayer().provider().getMedia(nextPosition).posterLink
                        (Glide.with(this) as GlideRequests).load(posterLink).centerCrop().into(findViewById<AppCompatImageView>(R.id.nextVideoImg))
                        if (loadingContent?.objectType == ObjectType.CHANEL) {
                            findViewById<AppCompatImageView>(R.id.nextVideoImg).showWithAnimation()
                            findViewById<AppCompatImageButton>(R.id.playNextVideo).showWithAnimation()

                        }
                    }
                }catch (e:Exception){
                    hideView(findViewById<AppCompatImageView>(R.id.nextVideoImg))
                    hideView(findViewById<AppCompatImageButton>(R.id.playNextVideo))
                }

                // This runs after the try, so for premium-locked content the next views get hideView
                // whatever the lookup did.
                if (isPremiumLocked()) {
                    hideView(findViewById<AppCompatImageView>(R.id.nextVideoImg))
                    hideView(findViewById<AppCompatImageButton>(R.id.playNextVideo))
                }
            }

            // Both listeners are set for every channel item, carrying loadingContent, even when
            // the player does not exist yet.
            findViewById<AppCompatImageButton>(R.id.playNextVideo).setOnClickListener(NextEpisodeClickListener(
                this@PlayerActivity, loadingContent))
            findViewById<AppCompatImageButton>(R.id.playLastVideo).setOnClickListener(EpisodeSwitchClickListener(
                this@PlayerActivity, loadingContent))
        }
    }

    /**
     * Sets up playback from the intent: parses the content extra and then removes it, chooses
     * series or playlist mode, configures views, builds the player, fills the provider, titles the
     * toolbar, wires listeners and starts list loading and the watermark. Any exception in this
     * chain returns early and skips the content advisory.
     */
    override fun init() {
        try {
            //To get content details
            currentContent = Gson().fromJson(getIntent().getStringExtra("content"), Content::class.java)
            // Runs before any other item is chosen, so the headers are computed for
            // currentContent.
            updateResolutionMap(null)
            startOverValue = getIntent().getBooleanExtra("start_over", false)

            getIntent()?.removeExtra("content")

            currentContent?.let {
                it.objectid?.let {
                    //offline download check
                    val offline = playerComponent.value?.offlineDatabase?.offlineDao()?.getData(it)
                    concurrencyChecked = offline.isNotNull()
                }
            }

            // A seriesid selects DismissAction and, when online, asks the presenter for the
            // preferred language; otherwise NoOpAction reads the playlist extra.
            currentContent?.seriesid?.let {
                playbackMode = SealedPlayerAction.DismissAction
                if (isNetworkAvailable(this))
                    presenter.setPreferredLanguage(it, SubscriberUtils.getProfileType(subscriber?.subscriberId, subscriber?.profileId, subscriber?.kidsMode))
            } ?: run {
                playbackMode = SealedPlayerAction.NoOpAction
                //for playlist
                playlist = Gson().fromJson(getIntent().getStringExtra("playlist"), object : TypeToken<List<Content>>() {}.type)
                // For channels, the full list, which still includes the current channel, becomes
                // channelPlaylist before the current item is filtered out of playlist.
                if (currentContent?.objectType == ObjectType.CHANEL) channelPlaylist = playlist
                playlist = playlist?.filterNot {
                    it.objectid == currentContent?.objectid
                }
            }
            setupPlayerView()

            // The toolbar, playlist and auto-play views follow the layout direction of the saved
            // language, such as right-to-left.
            var locale: Locale = Locale(PrefManager(this@PlayerActivity).languageCode);
            val direction = TextUtils.getLayoutDirectionFromLocale(locale)

            findViewById<ExoPlayerView>(R.id.exoPlayerView).findViewById<Toolbar>(com.streamnxt.plus.R.id.mob_toolbar).setLayoutDirection(direction)
            findViewById<PlayListView>(R.id.playListView).setLayoutDirection(direction)
            findViewById<AutoPlayView>(R.id.autoPlayView).setLayoutDirection(direction)

            (presenter as BasePresenter<*>).view!!

            setupZoomAndScrubbing()

            findViewById<AppCompatCheckedTextView>(R.id.mob_settings).setOnClickListener(SettingsMenuListener(this))

            // Mark player initialization
            setupPlayer()

            // Starts the fingerprint ticker right after the player is built.
            startFingerprintTimer()

            //For analytics
            adOverlay = PlaybackAnalyticsListener()
            // adOverlay is non-null here, and setAnalyticsListener needs the player that
            // setupPlayer built.
            getExoPlayer().setAnalyticsListener(adOverlay!!)
            adOverlay?.content = currentContent

            // Channels load the whole channel list, start at the current channel's index and
            // request recommendation page 2; other items are added alone at index 0 of their
            // season. Example: a current channel at position 3 starts at index 3, and one missing
            // from the list (-1) starts at 0.
            if (this::player.isInitialized) {
                val season_num: Int = currentContent?.seasonNum ?: 1

                if (currentContent?.objectType == ObjectType.CHANEL) {
                    currentContent?.let { loadSchedule(it) }
                    channelPlaylist?.let { getExoPlayer().provider().addAll(it) }
                    val i = channelPlaylist?.indexOfFirst {
                        it.objectid == currentContent?.objectid
                    }
                    //if i=-1,channelList content not available in other list(Eg:banner)
                    if (i==null || i != -1) {
                        val contentIndex: Int? = i ?: 0
                        val itemIndex: Int? = i ?: 0
                        val seasonNum: Int? = currentContent?.seasonNum ?: 1
                        getExoPlayer().provider().set(currentContent, contentIndex!!, seasonNum!!).setIndex(itemIndex!!, season_num).moveToNext()
                        loadGenreRecommendations(1)
                    } else {
                        val contentIndex: Int? = 0
                        val itemIndex: Int? = 0
                        val seasonNum: Int? = currentContent?.seasonNum ?: 1
                        getExoPlayer().provider().set(currentContent, contentIndex!!, seasonNum!!).setIndex(itemIndex!!, season_num).moveToNext()
                        loadGenreRecommendations(1)
                    }
                } else {
                    val itemIndex: Int? = 0
                    val seasonNum = currentContent?.seasonNum ?: 1
                    // The season defaults to 1 when the item has none.
                    getExoPlayer().provider().setIndex(itemIndex!!, seasonNum).addMedia(currentContent, season = season_num).moveToNext()
                }
            }

            currentContent?.let {
                val title = getDisplayTitle(it)
                title?.let {
                    findViewById<AppCompatTextView>(R.id.titleTxtToolbar).setText(it)
                }
            }

            // Add listeners
            if (this::player.isInitialized) getExoPlayer().setOnStateListener(PlayerStateListener(this))

            setupAutoPlay()
            setupListeners()
            findViewById<ExoPlayerView>(R.id.exoPlayerView)?.setPlaylistEnabled(false)
            // Load the stored subscriber off the main thread
            lifecycleScope.launch {
                // The database read runs on the IO dispatcher; subscriber keeps its onCreate value
                // until it completes.
                withContext(Dispatchers.IO) {
                    subscriber = appDatabase.getSubscriber()
                }
            }

            // Initialize list data
            if (playbackMode is SealedPlayerAction.NoOpAction) {
                // Applies only when there is no channel list. With no playlist, or for a channel,
                // an item without an offline copy either refreshes the playlist on the main scope
                // (channels) or calls verifyOtp with "1" (others); with a playlist, updatePlaylist
                // runs directly.
                if (channelPlaylist == null || channelPlaylist?.isEmpty()!!) {
                    if (playlist.isNullOrEmpty() || currentContent?.objectType == ObjectType.CHANEL) {
                        if (!concurrencyChecked) CoroutineScope(Dispatchers.IO).launch {
                            if (currentContent?.objectType == ObjectType.CHANEL) {
                                lifecycleScope.launch { updatePlaylist() }
                            } else {
                                currentContent?.objectid?.let {
                                    presenter.verifyOtp(it, "1", SubscriberUtils.getProfileType(subscriber?.subscriberId, subscriber?.profileId, subscriber?.kidsMode))
                                }
                            }
                        }
                    } else {
                        updatePlaylist()
                    }
                }
            }

            // Set watermark from provider details if enabled
            if (prefManager.appConfig?.featureEnabled?.isPlayerWatermarkEnabled == true) {
                // Alpha is read from config text; when it is missing 0.1 is used, and text that is
                // not a number throws into the catch after the logo is already shown.
                try {
                    if (prefManager.appConfig?.providerDetails?.playerWatermark?.get("position") == "top") {
                        findViewById<AppCompatImageView>(R.id.imageWatermarkTop)?.show()
                        findViewById<AppCompatImageView>(R.id.imageWatermarkTop)?.setImageResource(com.streamnxt.plus.R.drawable.ic_logo)
                        findViewById<ImageView>(R.id.imageWatermarkTop)?.alpha = prefManager.appConfig?.providerDetails?.playerWatermark?.get("alpha")?.toFloat() ?: 0.1f
                    } else if (prefManager.appConfig?.providerDetails?.playerWatermark?.get("position") == "bottom") {
                        findViewById<AppCompatImageView>(R.id.imageWatermarkBottom)?.show()
                        findViewById<AppCompatImageView>(R.id.imageWatermarkBottom)?.setImageResource(com.streamnxt.plus.R.drawable.ic_logo)
                        findViewById<ImageView>(R.id.imageWatermarkBottom)?.alpha = prefManager.appConfig?.providerDetails?.playerWatermark?.get("alpha")?.toFloat() ?: 0.1f
                    }
                } catch (e: Exception) {
                }
            }
        } catch (e: Exception) {
            return
        }

        // Outside the main try, so it is reached only when init() completed; an advisory error is
        // ignored.
        try {
            if (advisoryShown == false) showContentAdvisory()
        } catch (e: Exception) {

        }
    }

    inner class LocalEventReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {}
    }

    /**
     * Restarts playback on playable. It optionally replaces the provider list, finds playable by
     * objectid, then pauses, releases, points the provider at that index (0 when absent) in season
     * retryCount, clears the start position, titles the toolbar (app name when there is no title),
     * refreshes live info and re-initialises the player. Controls show after 1.5 s.
     */
    internal fun playInList(playable: Content, subsequentPlaylist: List<Content>?) {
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
            if (item?.objectid == playable.objectid) {
                startIndex = i
                break
            }
            i++
        }
        if (startIndex != -1) {
            exoPlayer.pause()
            exoPlayer.release()
            exoPlayer.provider().set(playable, startIndex, retryCount)
                .setIndex(startIndex, retryCount).moveToNext()
            exoPlayer.clearStartPosition()
            val view = findViewById<TextView>(R.id.titleTxtToolbar)
            val media = getMediaFromPlayer(this)
            val content = media?.t as Content?
            var title: String? = null
            if (media != null && content != null) {
                title = getDisplayTitle(content)
            }
            if (title == null) title = getString(R.string.app_name)
            view.text = title
            updateLiveChannelInfo()
            updateResolutionMap(playable)
            exoPlayer.initPlayer()
            updateAdjacentThumbnails(playable)
        } else {
            exoPlayer.pause()
            exoPlayer.release()
            exoPlayer.provider().set(playable, 0, retryCount).setIndex(0, retryCount).moveToNext()
            exoPlayer.clearStartPosition()
            val view = findViewById<TextView>(R.id.titleTxtToolbar)
            val media = getMediaFromPlayer(this)
            val content = media?.t as Content?
            var title: String? = null
            if (media != null && content != null) {
                title = getDisplayTitle(content)
            }
            if (title == null) title = getString(R.string.app_name)
            view.text = title
            updateLiveChannelInfo()
            exoPlayer.initPlayer()
            updateAdjacentThumbnails(playable)
        }
        // For channels the thumbnails are computed once more, from the provider's peek() item.
        if (currentContent?.objectType === ObjectType.CHANEL) {
            updateAdjacentThumbnails(null)
        }
        // Handler() binds to the calling thread's looper, so this method must run on a thread that
        // has one, such as the main thread.
        Handler().postDelayed(ControllerShowTask(this), 1500)

        if (playbackMode is SealedPlayerAction.DismissAction) {
            val playListView = findViewById<PlayListView>(R.id.playListView)
            playListView.findViewById<TextView>(R.id.text_season_name)
                .setText(playable.title)
            updateResolutionMap(playable)
            applyTrackSelection()
        } else {
            AppLogger.getInstance().logException(
                IndexOutOfBoundsException("Content not present with this index")
            )
        }
    }

    /**
     * Picks pendingIndex and then plays it. When the peeked item is the current media,
     * pendingIndex is its playlist position plus one, so position 2 gives 3 and an absent item
     * gives 0. Otherwise a single-item playlist gives 1, and a pending match from showSeasons
     * advances the provider once. Running out of items shows the playlist view when unlocked.
     */
    internal fun refreshPlayback() {
        try {
            if (exoPlayer.provider().peek() == exoPlayer.provider().media) {
                pendingIndex = if (playlist != null) {
                    playlist!!.indexOf(exoPlayer.provider().peek().t) + 1
                } else {
                    null
                }
            } else {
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
            if (!isLocked) if (playlist != null && playlist!!.isNotEmpty()) {
                findViewById<PlayListView>(R.id.playListView).show()
            }
        } catch (e: ArrayIndexOutOfBoundsException) {
        }
    }

    /**
     * Plays pendingIndex, or the provider's index when it is null or -1, in season retryCount,
     * clears pendingIndex and shows the advisory if it has not run yet.
     */
    private fun playPending() {
        val player = exoPlayer
        var playIndex = pendingIndex

        // Ensure we have a valid index, fallback to provider index if pendingIndex is null or -1
        if (playIndex == null || playIndex == -1) {
            playIndex = player.provider().index()
        }

        fetchAndPlayContent(playIndex, retryCount)
        pendingIndex = null

        if (advisoryShown == false) {
            showContentAdvisory()
        }
    }



    override fun showError(error: ApiError, requiredAction: ApiCallType) = onApiError(error, requiredAction)

    /**
     * Code 6066 logs out, with a second logout2 call only when the first returns null. A
     * subscribed-plan failure plays episodeIndex again. Other errors that carry a reason and a
     * code toast the reason unless the code is 2027; errors lacking either reset errorDialog and
     * show a dialog with the reason, or the device-limit text when the reason is null.
     */
    fun onApiError(apiError: ApiError, api: ApiCallType = ApiCallType.NONE) {
        if (apiError.code == 6066) {
            logout2() ?: logout2()
        }
        if (api === ApiCallType.API_SUBSCRIBED_PLAN) {
            fetchAndPlayContent(episodeIndex ?: 0, retryCount)
        } else {
            if (AppUtils.isNotNull(apiError) && AppUtils.isNotNull(
                    apiError.reason
                ) && AppUtils.isNotNull(apiError.code)
            ) {
                if (apiError.code != 2027) {
                    showToastMessage(this, apiError.reason!!)
                }
            } else {
                errorDialog = null
                showErrorDialog(apiError.reason, false)
            }
        }
    }

    /**
     * Caps the video size at the headers' width and height, so {width=1280, height=720} limits
     * tracks to 1280×720. A missing key becomes 0, and text that is not a number throws
     * NumberFormatException.
     */
    internal fun applyTrackSelection() {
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

    /**
     * Loads one page of channels for a category, where the all-category label becomes an empty
     * category; SelectedContentUpdater and ChannelDetailsOpener are the presenter's two callbacks.
     */
    internal fun loadCategory(title: String, adapter: ChannelAdapter, page: Int) {
        val category: String = if (title == getString(R.string.all_category)) "" else title
        lifecycleScope.launch {
            presenter.loadGenreContent(
                category, SelectedContentUpdater(this@PlayerActivity, adapter),
                ChannelDetailsOpener(this@PlayerActivity), page
            )
        }
    }

    /**
     * Links the playlist view to the player view, adds the playlist visibility and item click
     * listeners and the menu handler and, once the player exists, the player event handler.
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

    /**
     * For request 1007: success refreshes the session with subscription params built from a new
     * Plan; any other result releases the player and finishes, when a player exists.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1007) {
            if (resultCode == Activity.RESULT_OK) {
                lifecycleScope.launch {
                    val planList = Plan().createListSubscriptionParams()
                    presenter.refreshSession(1, planList)
                }

            } else if (::exoPlayer.isInitialized) {
                exoPlayer.release()
                finish()
            }
        }
    }

    /**
     * Builds the static parts of the screen: secure window, layout, presenter attach, cast
     * listener, the next-item progress animator, button listeners, the brightness overlay and the
     * volume slider.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // FLAG_SECURE keeps the window's content out of screenshots, screen recordings and
        // non-secure displays.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
        setContentView(R.layout.activity_player)
        presenter.attachView(this)

        brightHandler = Handler(Looper.getMainLooper())

        val manager = sessionManager
        manager?.addSessionManagerListener(castSessionListener)

        presenter.setAutoPlay(castListening)
        // Runs for 10 s from the bar's current progress to 100; ProgressAnimatorListener receives
        // each update and NextEpisodeAnimatorListener the animator's lifecycle events.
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
            NextEpisodeCancelClickListener(this)
        )
        subscriber = presenter.getSubscriber()

        val overlayViews = BrightnessOverlayViews(
            this,
            window,
            brightHandler,
            findViewById(R.id.vertical_progress),
            findViewById(R.id.iv_bright)
        )

        // A negative screenBrightness means the window follows the system setting and is negated,
        // so -1 shows as 100 on the slider, while 0.4 shows as 40.
        var currentBrightness = overlayViews.window.attributes.screenBrightness
        if (currentBrightness < 0) { // Calculate brightness
            currentBrightness = -currentBrightness
        }
        try {
            overlayViews.verticalProgressBar.progress = (currentBrightness * 100).toInt()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        val progressBar = overlayViews.verticalProgressBar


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

        // The slider spans the stream's maximum volume and starts at the current volume, and the
        // mute icon starts from the same value.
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

        findViewById<Button?>(R.id.exo_mute_un_mute)?.setOnClickListener(EmptyClickListener)


    }

    /**
     * Teardown order: cast autoplay flag and listener, audio focus, the local and media-control
     * receivers, the speed dialog, shared state, then the player, all before super.onDestroy().
     */
    override fun onDestroy() {
        if (castListening) presenter.setAutoPlay(castListening)
        sessionManager?.removeSessionManagerListener(castSessionListener)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            audioFocusRequest?.let { audioManager.abandonAudioFocusRequest(it) }
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver)
        if (AppUtils.isNotNull(networkReceiver)) {
            // Set to null after unregistering, so no second unregister is attempted.
            unregisterReceiver(networkReceiver)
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
     * Consumes every key by returning true. The volume keys move the slider one step, which sets
     * the stream volume through seekBarListener; the slider clamps to its range, so presses at 0
     * or at maximum change nothing. Back finishes the activity, and the volume keys throw if the
     * slider is missing.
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
        return true
    }

    /**
     * Entering picture-in-picture sets enabledFlag and hides the controls, watermarks and
     * subtitles. Leaving clears enabledFlag, runs PlayerViewSetupTask after 1 s and redraws the
     * configured watermark with its alpha, 0.1 by default.
     */
    override fun onPictureInPictureModeChanged(
        isInPictureInPictureMode: Boolean,
        newConfig: Configuration?
    ) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        if (isInPictureInPictureMode) {
            enabledFlag = true
            resetPlayerControls()

            findViewById<AppCompatImageView>(R.id.imageWatermarkTop)?.hide()
            findViewById<AppCompatImageView>(R.id.imageWatermarkBottom)?.hide()
            val playerView = findViewById<ExoPlayerView>(R.id.exoPlayerView).getPlayerView()
            playerView?.getSubtitleView().hide()
        } else {
            enabledFlag = false
            Handler(Looper.getMainLooper()).postDelayed(
                PlayerViewSetupTask(this),
                1000
            )

            val isPlayerWaterMarkEnabled = prefManager.appConfig?.featureEnabled
                ?.isPlayerWatermarkEnabled ?: false
            if (isPlayerWaterMarkEnabled) {
                try {
                    val watermarkPosition = prefManager.appConfig?.providerDetails?.playerWatermark?.get("position")
                    if (watermarkPosition == "top") {
                        findViewById<AppCompatImageView>(R.id.imageWatermarkTop)?.showWithAnimation()
                        findViewById<AppCompatImageView>(R.id.imageWatermarkTop)?.setImageResource(com.streamnxt.plus.R.drawable.ic_logo)
                        findViewById<ImageView>(R.id.imageWatermarkTop)?.apply {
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

    /**
     * Calls logPurchase with "Player" and re-applies immersive full screen; onWindowFocusChanged
     * re-applies the same flags each time focus returns.
     */
    override fun onResume() {
        super.onResume()
        TrackerWrapper.getInstance()?.tracker?.logPurchase(this, "Player")
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN)
    }

    /**
     * The bundle is cleared after the superclass fills it, so nothing, including view and fragment
     * state, is restored if the activity is recreated.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.clear()
    }

    override fun onStart() {
        super.onStart()
        // Registered here and unregistered only in onDestroy.
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(broadcastReceiver, networkIntentFilter)
    }

    override fun onStop() {
        // The fingerprint ticker stops whenever the activity stops.
        stopFingerprintTimer()
        super.onStop()
    }

    //Call when user leave the app
    override fun onUserLeaveHint() {
        // Leaving through home or recents enters picture-in-picture; passing true suppresses the
        // toast about missing support.
        enterPictureInPicture(true)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN)
    }

    /**
     * Shows a non-cancellable error dialog built from the logout layout: the error title, the
     * message or the device-limit text, no cancel button, and a confirm button labelled next
     * channel when playNext is true and OK otherwise, handled by PlayerDialogClickListener.
     * Nothing happens while a dialog already exists.
     */
    fun showErrorDialog(message: String?, playNext: Boolean?) {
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

    /**
     * Seeks to the saved position and logs progress and a start event, only when the player exists
     * and cachedFlag is false. The playlist button is enabled when the provider holds more than
     * one item. Trailers get a quality-labelled trailer event and other items a content event with
     * lastPosition as text; a NullPointerException is swallowed.
     */
    override fun setPlaybackPosition(position: Long) {
        // Start over plays from the beginning, whatever position was saved.
        val position = if (startOverValue == true) 0L else position
        try {
            if (this::player.isInitialized && getExoPlayer().provider().isNotNull() && cachedFlag == false) {
                getExoPlayer().seekTo(position)
                lastPosition = position

                TrackerWrapper.getInstance()?.let {
                    it.tracker?.logContentProgress(
                        getExoPlayer().provider().media?.t,
                        PlaybackType.STREAMING,
                        position
                    )
                }

                if (!getExoPlayer().provider().getList().isNullOrEmpty()) {
                    findViewById<ExoPlayerView>(R.id.exoPlayerView)
                        ?.setPlaylistEnabled(getExoPlayer().provider().getList().size > 1)
                }

                val currentContent =
                    getExoPlayer().provider().media?.t?.isTrailer ?: false

                if (currentContent) {
                    TrackerWrapper.getInstance()?.let {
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
                    TrackerWrapper.getInstance()?.let {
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

    /**
     * Posts the shared ticker at once and sets its callback: the toolbar hides and, while playback
     * is running, the advisory is marked shown and the rating and advisory text appear unless
     * enabledFlag is true. ContentAdvisoryHider runs after contentAdvisoryDelay seconds, 6 by
     * default, which is 6000 ms.
     */
    fun showContentAdvisory() {
        PeriodicTicker.handler.postDelayed(PeriodicTicker, 0L)
        PeriodicTicker.callback = {
            findViewById<ExoPlayerView>(R.id.exoPlayerView).findViewById<View>(com.streamnxt.plus.R.id.mob_toolbar)
                .hide()
            if (getExoPlayer().player()?.playWhenReady == true) {
                val currentContent = getMediaFromPlayer(this)?.t as Content?
                advisoryShown = true
                findViewById<ExoPlayerView>(R.id.exoPlayerView).findViewById<View>(com.streamnxt.plus.R.id.mob_toolbar)
                    .hide()
                if (!currentContent.isNull() && enabledFlag != advisoryShown) {
                    findViewById<RelativeLayout>(R.id.contentAdvisoryLayout).showWithAnimation()
                    val title =
                        (currentContent?.metacontent?.metatitle ?: currentContent?.genre
                        ?: "").toString()
                    val advisoryInfo = currentContent?.advisory ?: ""
                    findViewById<AppCompatTextView>(R.id.topLabel).text =
                        (newBuilderChar(' ')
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

    /**
     * Shows the next-item prompt and restarts the 10 s animation if it is idle. Label: music tag
     * gives next track, shorts or kids tag next video, a non-trailer without seriesid next movie,
     * and a non-trailer with seriesid next episode; a trailer keeps the previous label. isAutoPlay
     * becomes false.
     */
    fun updateNextButton() {
        val currentContent = getMediaFromPlayer(this)?.t as Content?

        if (fadeAnimator != null && !fadeAnimator!!.isRunning) {
            fadeAnimator?.duration = 10000L
            fadeAnimator?.start()
        }
        if (currentContent?.tags.hasCtMusicTag()) {
            findViewById<AppCompatTextView>(R.id.text_view_button).text =
                resources.getString(com.streamnxt.plus.R.string.next_track)
        } else if (currentContent?.tags.hasShortsOrKidsTag()) {
            findViewById<AppCompatTextView>(R.id.text_view_button).text =
                resources.getString(com.streamnxt.plus.R.string.next_video)
        } else if (currentContent?.isTrailer == false && currentContent.seriesid.isNull()) {
            findViewById<AppCompatTextView>(R.id.text_view_button).text =
                resources.getString(com.streamnxt.plus.R.string.next_movie)
        } else if (currentContent?.isTrailer == false && currentContent.seriesid.isNotNull()) {
            findViewById<AppCompatTextView>(R.id.text_view_button).text =
                resources.getString(com.streamnxt.plus.R.string.next_episode)
        }

        isAutoPlay = false
        findViewById<View>(R.id.nextEpisodeBtnLayout).showWithAnimation()
    }


    /**
     * Shows the next-item panel with its cancel button hidden, then the next item's landscape
     * poster and title, and starts NextStartCountdown on the header. The next item is pendingIndex
     * unless it is null or -1, else provider.index(). Example: season 1 episode 3 without music,
     * shorts or kids tags shows series_title(1, 3), a space and the title.
     */
    fun updateNextEpisodeUi() {

        if (findViewById<ConstraintLayout>(R.id.nextEpisodeImageLayout).visibility != View.VISIBLE) {
            findViewById<ConstraintLayout>(R.id.nextEpisodeImageLayout).showWithAnimation()
            findViewById<AutoPlayView>(R.id.autoPlayView)?.let {
                it.findViewById<AppCompatButton>(com.streamnxt.plus.R.id.auto_cancel)?.let { button ->
                    button.visibility = View.INVISIBLE
                }
            }
        }

        if (!::exoPlayer.isInitialized) return
        val exoplayer = exoPlayer
        val nextIndex = pendingIndex.takeIf { it != null && it != -1 } ?: exoplayer.provider().index()
        val nextContent = exoplayer.provider().getMedia(nextIndex).t

        Glide.with(this).load(nextContent?.poster(Orientation.LANDSCAPE)).into(findViewById<AppCompatImageView>(R.id.image))
        findViewById<AppCompatImageView>(R.id.image)?.setOnClickListener(AutoPlayClickListener(this))
        this.findViewById<TextView>(R.id.txtNextTitle).run {
            text = if (nextContent?.seasonNum.isNotNull() && nextContent?.episodeNum.isNotNull() && !nextContent?.tags.hasCtMusicTag() && !nextContent?.tags.hasShortsOrKidsTag())
                getString(
                    com.streamnxt.plus.R.string.series_title,
                    nextContent?.seasonNum ?: "",
                    nextContent?.episodeNum ?: ""
                ) + " " + nextContent?.title
            else
                nextContent?.title
        }
        NextStartCountdown(nextContent, this@PlayerActivity, findViewById<AppCompatTextView>(R.id.txtNextEpisodeHeader)).start()

    }

    /**
     * The programme of the loaded schedule that is on air now; null without a schedule or when no
     * programme spans the current time. Times are read as the EPG screen reads them (UTC).
     */
    private fun currentProgramme(schedule: EpgResponse?): EpgProgram? {
        // Example: a programme from 10:00 to 11:00 matches at 10:30 but not at 11:00, since until
        // excludes the end. A programme with a missing or unparseable time is skipped.
        val now = System.currentTimeMillis()
        return schedule?.programme?.firstOrNull { programme ->
            try {
                val start = programme.start?.parseDate()?.time ?: return@firstOrNull false
                val end = programme.end?.parseDate()?.time ?: return@firstOrNull false
                now in start until end
            } catch (e: Exception) {
                false
            }
        }
    }

    /**
     * For channels with a programme on air, shows its title, start and end and the live progress
     * bar in place of the time bar. Otherwise it hides and clears those texts, restores the time
     * bar and sets the live progress to 100. Exceptions are swallowed.
     */
    fun updateLiveChannelInfo() {
        if (currentContent?.objectType == ObjectType.CHANEL) {
            try {
                val programme: EpgProgram? = runBlocking {
                    var current: EpgProgram? = null
                    lifecycleScope.launch {
                        current = currentProgramme(dataSource)
                    }
                    current
                }
                if (programme.isNotNull()) {

                    findViewById<TextView>(R.id.SubtitleTxtToolbar).setVisibility(View.VISIBLE)
                    findViewById<TextView>(R.id.SubtitleTxtToolbar).setText(programme?.title)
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
    /**
     * Acts only when hasFingerPrint is true. The callback turns random pixel coordinates into
     * ratios of the screen size and runs FingerprintTextUpdater with the user id in
     * lifecycleScope, keeping the job in fingerprintJob for stopFingerprintTimer. Example: x 540
     * on a 1080 px width gives 0.5.
     */
    fun startFingerprintTimer() {
        if (prefManager.appConfig?.featureEnabled != null) {
            if (prefManager.appConfig?.featureEnabled?.hasFingerPrint == true) {
                // First tick after 10 seconds; each tick moves the fingerprint to a random spot
                app.ticker.PeriodicTicker.handler.postDelayed(app.ticker.PeriodicTicker, 10000L)
                app.ticker.PeriodicTicker.callback = {
                    val x = Random.nextInt(screenWidth.value)
                    val y = Random.nextInt(screenHeight.value)
                    val xRatio = x.toFloat() / screenWidth.value
                    val yRatio = y.toFloat() / screenHeight.value
                    val text = presenter.getUserId()
                    fingerprintJob = lifecycleScope.launch {
                        FingerprintTextUpdater(this@PlayerActivity, xRatio, yRatio, text).invoke()
                    }
                }
            }
        }
    }
    /**
     * Cancels the last fingerprint job and removes pending ticks; like the start, it does nothing
     * when the feature flag is off.
     */
    fun stopFingerprintTimer() {
        if (prefManager.appConfig?.featureEnabled != null) {
            if (prefManager.appConfig?.featureEnabled?.hasFingerPrint == true) {
                fingerprintJob?.cancel()
                app.ticker.PeriodicTicker.handler.removeCallbacks(app.ticker.PeriodicTicker)
            }
        }
    }
    /**
     * Publishes three picture-in-picture actions, rewind, play/pause and forward, each a
     * media_control broadcast with a control_type extra: 4 for rewind, 3 for forward and
     * controlType for the middle one. Distinct request codes matter because PendingIntent matching
     * ignores extras, so equal codes would let FLAG_UPDATE_CURRENT overwrite one action's extra
     * with another's.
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
                // contentDescription must be non-null, because it serves as both the title and the
                // description.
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


    /**
     * Only onSessionStarted acts; every other callback is empty.
     */
    inner class CastSessionListener : SessionManagerListener<Session> {

        override fun onSessionEnded(session: Session, error: Int) {

        }

        override fun onSessionResumed(session: Session, wasSuspended: Boolean) {

        }

        override fun onSessionResumeFailed(session: Session, error: Int) {

        }

        /**
         * Hands playback to the cast device at the current position and play state, unless the
         * player is missing or has ended. Trailers are handed off at once; other items first call
         * uploadMetadata with a DRM type string, and the hand-off runs from the first of its two
         * callbacks.
         */
        override fun onSessionStarted(session: Session, sessionId: String) {

            if (!this@PlayerActivity::exoPlayer.isInitialized)
                return

            if (exoPlayer.player()?.playbackState == Player.STATE_ENDED) {
                return
            }

            val position = exoPlayer.player()?.currentPosition ?: 0L
            val playWhenReady = exoPlayer.player()?.playWhenReady ?: false
            if (currentContent?.isTrailer == true) {
                handOffToCast(position, playWhenReady, null, presenter.getUserId())
            } else {
                lifecycleScope.launch {
                    presenter.uploadMetadata(
                        currentContent?.objectid,
                        currentContent?.contentStream?.packageid,
                        "widevine",
                        currentContent?.contentStream?.availabilityId,
                        { handOffToCast(position, playWhenReady, it, presenter.getUserId()) },
                        { }
                    )
                }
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

    // 1001 shows the skip intro button, 1002 hides it, 1003 means the next episode can be offered
    override fun handleMessage(messageType: Int, payload: Any?) {

        when (messageType) {
            1001 -> {
                findViewById<AppCompatButton>(R.id.btnSkipIntro).showWithAnimation()
            }

            1002 -> findViewById<AppCompatButton>(R.id.btnSkipIntro).hideView()

            // Message 1003 is ignored when the provider has no following item.
            1003 -> if (exoPlayer.provider().hasNext()) {
                updateNextButton()
            }
        }
    }

    override fun onVisibilityChange(visibility: Int) {


    }

    override fun onProgressUpdate(position: Long, bufferedPosition: Long) {
    }

    companion object {

        /**
         * Picture-in-picture marker shared by all instances: set true on entering and false on
         * leaving; showContentAdvisory shows the advisory only while it is not true.
         */
        var enabledFlag: Boolean? = false

        val instance: PlayerActivity? = null

        /**
         * Builds an HLS source for the item's stream URL from the player component's HTTP data
         * source factory, adding drmtoken (from type), packageid, contentid and providerid as
         * default request headers; null values become empty strings.
         */
        fun createHlsMediaSource(player: PlayerActivity, media: Content?, type: String?): MediaSource {

            val dataSourceFactory = PlayerComponent.getInstance().configuration.buildHttpDataSourceFactory()

            dataSourceFactory.createDataSource()
            dataSourceFactory.defaultRequestProperties.set("drmtoken", type.orEmpty())
            dataSourceFactory.defaultRequestProperties.set("packageid", media?.contentStream?.packageid.orEmpty())
            dataSourceFactory.defaultRequestProperties.set("contentid", media?.objectid.orEmpty())
            dataSourceFactory.defaultRequestProperties.set("providerid", "streamnx")

            val hlsMediafactory = HlsMediaSource.Factory(dataSourceFactory)

            return hlsMediafactory.createMediaSource(Uri.parse(media?.contentStream?.streamfilename))
        }

        /**
         * Shows the fingerprint text for the provider's fingerprintInterval in ms, 1500 by
         * default, then hides it. The delay suspends without blocking the thread; if the job is
         * cancelled during it, the hide line does not run.
         */
        suspend fun runFingerprintAnimation(context: PlayerActivity) {
            context.findViewById<TextView>(R.id.textFingerPrint)?.visibility = View.VISIBLE

            val timerDelay = context.prefManager.appConfig?.providerDetails?.fingerprintInterval
                ?: 1500L
            delay(timerDelay)
            context.findViewById<TextView>(R.id.textFingerPrint)?.visibility = View.GONE
        }
    }
}
