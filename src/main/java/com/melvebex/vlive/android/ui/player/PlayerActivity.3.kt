package com.melvebex.vlive.android.ui.player

import android.app.PictureInPictureParams
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.media.AudioManager
import android.os.Build
import android.util.Rational
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.media.client.core.base.filter.ContentFilter
import app.ui.base.BaseSessionActivity
import app.cyneren.response.EpgResponse
import app.player.ui.MediaControlReceiver
import app.media.client.core.ui.player.PlaylistAdapter
import app.player.ui.SealedPlayerAction
import app.player.ui.SeasonAdapter
import app.player.ui.SeasonCheckedFunction
import app.player.ui.SeasonComparator
import app.player.ui.SeasonSelectedListener
import app.content.interactor.ContentActionsView
import app.content.interactor.ListingView
import app.ui.common.LocaleHelper
import app.player.core.util.MediaLookup
import c.u.s
import com.api.model.Season
import com.api.model.content.Content
import com.api.model.content.ObjectType
import com.api.model.content.createAdditionalParamForDetailApi
import com.google.android.exoplayer2.ui.PlayerControlView
import com.google.android.gms.cast.MediaInfo
import com.melvebex.player.core.ui.playlist.PlayListView
import com.melvebex.player.exo.ExoPlayer
import com.melvebex.player.exo.ui.ExoPlayerView
import com.streamnxt.plus.R
import d.i.b.c.o0
import app.content.util.i_2
import java.util.Calendar
import kotlin.jvm.internal.Ref
import com.melvebex.vlive.android.R as ViewR

class PlayerActivity : BaseSessionActivity<ContentActionsView>(),
    PlayerControlView.d_2,
    o0.b_2,
    PlayerControlView.c_2,
    ListingView {

    var retryCount: Int = 0
    var currentContent: Content? = null
    var playlistAdapter: PlaylistAdapter? = null
    var channelPlaylist: List<Content>? = null

    /**
     * PictureInPictureParams exists only from API 26, so older devices get null.
     */
    val pipParamsBuilder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) PictureInPictureParams.Builder() else null

    companion object {
        val instance: PlayerActivity? = null
        var enabledFlag : Boolean? = false
    }

    var episodeList: RecyclerView? = null
    private lateinit var seasonAdapter: SeasonAdapter
    private lateinit var exoPlayer: ExoPlayer<Content>
    var dataSource: EpgResponse? = null

    var playbackMode: SealedPlayerAction = SealedPlayerAction.REPLACE
    var currentContent2: Content? = null
    var isPipMode: Boolean = false
    var networkReceiver: BroadcastReceiver? = null

    private val lazyPermissions: Lazy<Array<String>>

    val audioManager: AudioManager by lazy { getSystemService(Context.AUDIO_SERVICE) as AudioManager }

    inner class PlaybackReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
        }
    }

    fun playLiveChannel(content: Content) {
        // This checks the current content, not the argument. When the current content is not a
        // channel, nothing is played.
        if (currentContent?.objectType.equals(ObjectType.CHANEL)) {
            i_2.I1(s.a(this), null, null, {
                presenter.uploadMetadata(
                    "LIVE",
                    content.contentStream?.packageid,
                    content.contentStream?.availabilityId,
                    content.objectid,
                    HlsSourceLoader(this@PlayerActivity, content),
                    PlayerInitCallback(this@PlayerActivity))
            }, 3, null)
        }
    }

    fun fetchAndPlayContent(
        sequenceNum: Int,
        episodeNum: Int,
        firstAudio: Content?,
        playlist: List<Content>?
    ) {
        if (::exoPlayer.isInitialized) {
            val contentRef = Ref.ObjectRef<Content?>()
            if (!i_2.y1(firstAudio)) {
                contentRef.element = exoPlayer.provider().getMedia(
                    sequenceNum
                ).t
            } else contentRef.element = firstAudio
            // Content that already carries a stream plays at once, without a detail fetch.
            if (contentRef.element?.contentStream != null) {
                contentRef.element?.let { playInList(it, null) }
                return
            }
            val contentIdRef = Ref.ObjectRef<String?>()
            // In PiP mode the detail fetch uses currentContent2's id instead of the resolved
            // content's id.
            if (isPipMode)
                contentIdRef.element = currentContent2?.objectid
            else
                contentIdRef.element = contentRef.element?.objectid

            i_2.I1(s.a(this), null, null, {
                presenter.fetchContent(
                    contentIdRef.element,
                    ContentFilter.NONE,
                    createAdditionalParamForDetailApi(),
                    ContentLoadedCallback(contentRef, this@PlayerActivity, sequenceNum, episodeNum, playlist),
                    ContentErrorCallback(this@PlayerActivity)
                )
            }, 3, null)
        }
        // This runs whether or not a fetch was started, so the PiP choice of id applies to one
        // call only. The early return for content that already has a stream leaves isPipMode
        // unchanged.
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
        val content = MediaLookup.getMediaFromPlayer(this)?.t
        if (content != null) {
            mediaInfo = i_2.r(content, this, title, sharedPreference.sessionJWT, posterUrl)
        }
        mediaInfo?.let {
            // The activity finishes only when both media info and a remote client exist. Otherwise
            // it stays open.
            remoteMediaClient?.let { client ->
                i_2.U2(this, it, seekPostion, resumePlayer, client)
                finish()
            }
        }
    }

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
                    // The params built here are discarded. The aspect ratio stays on the builder
                    // and is used by the build below.
                    pipParamsBuilder?.setAspectRatio(Rational(16, 9))?.build()
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                        if (exoPlayer.player()?.isPlaying == true) {
                            updatePipActions(R.drawable.ic_pause, getString(R.string.pip_pause), 2, 2)
                        } else {
                            updatePipActions(R.drawable.ic_play, getString(R.string.pip_play), 1, 1)
                        }
                    }
                    val params = pipParamsBuilder?.build()
                    // The builder is non-null here because it is created on API 26 and above,
                    // which the outer check guarantees.
                    enterPictureInPictureMode(params!!)

                    networkReceiver = MediaControlReceiver(this)
                    // Each PiP entry registers a new MediaControlReceiver for "media_control" and
                    // keeps it in networkReceiver.
                    registerReceiver(networkReceiver, IntentFilter("media_control"))
                } else if (!isActivityFinishing)
                    i_2.p3(this, getString(R.string.pip_support_error))
                // Audio focus is requested on API 26 and above even when PiP is unsupported.
                requestAudioFocus()
            } else {
                if (!isActivityFinishing)
                    i_2.p3(this, getString(R.string.pip_support_error))
            }
        } catch (e: IllegalStateException) { }
    }

    fun loadSchedule(content: Content) {
        // This is cleared first, so no schedule from earlier content remains while the task runs.
        dataSource = null
        val date = Ref.ObjectRef<String>()
        val time = Calendar.getInstance().time
        val now = i_2.p0(time, "yyyy-MM-dd HH:mm:ss")
        date.element = now
        // Current time read back as UTC and reduced to its date
        val utcDate = i_2.r0(now, "UTC", "yyyy-MM-dd HH:mm:ss")
        // If the UTC conversion returns null, the date becomes the text "null", and that text is
        // still passed to ScheduleLoadTask.
        date.element = (if (utcDate == null) null else i_2.p0(utcDate, "yyyy-MM-dd")).toString()
        i_2.I1(s.a(this), null, null, ScheduleLoadTask(content, this, date, null), 3, null)
    }

    fun getExoPlayer(): ExoPlayer<Content> {
        return exoPlayer
    }

    override fun showSeasons(playList: Map<Season, List<Content>>) {
        var index = 0
        // The provider is cleared even when the new playlist is empty.
        if (::exoPlayer.isInitialized) exoPlayer.provider().clear()
        if (playList.isNotEmpty()) {
            if (::exoPlayer.isInitialized) {
                var hasContent = false
                playList.forEach {
                    if (index == 0 && it.value.isNotEmpty()) hasContent = true
                    exoPlayer.provider().set(it.value, it.key.number)
                    // The playing item's position is restored only for the season the provider
                    // reports as current. When the item is missing from that season, the index
                    // stays as it was. retryCount takes the season number.
                    if (it.key.number == exoPlayer.provider().seasonNo()) {
                        val idx = it.value.indexOfFirst { c ->
                            c.objectid == MediaLookup.getMediaFromPlayer(this@PlayerActivity)?.t?.objectid
                        }
                        if (idx != -1) {
                            retryCount = it.key.number
                            exoPlayer.provider().setIndex(idx, it.key.number)
                        }
                    }
                }
            }
            findViewById<PlayListView>(ViewR.id.playListView)
                ?.findViewById<TextView>(R.id.season_title)
                ?.setText(LocaleHelper.applyLocale(applicationContext)?.getString(R.string.season))
            // The season picker and episode list are built only in DISMISS mode.
            if (playbackMode is SealedPlayerAction.DISMISS) {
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
                val seasons = playList.keys.asSequence().map(SeasonCheckedFunction(this))
                    .sortedWith(SeasonComparator()).toList()
                seasonAdapter.c(seasons)
                episodeList?.adapter = seasonAdapter
                createPlaybackSession()
                playlistAdapter?.let {
                    findViewById<PlayListView>(ViewR.id.playListView)?.setAdapter(it)
                }
                setupListeners()
            }
            // The playlist control is enabled exactly when at least one season was given.
            findViewById<ExoPlayerView>(ViewR.id.exoPlayerView)?.setPlaylistEnabled(true)
        } else findViewById<ExoPlayerView>(ViewR.id.exoPlayerView)?.setPlaylistEnabled(false)
    }

    fun loadGenreRecommendations(i: Int) {
        // The call id is one above the argument, so 0 gives 1. The request and its error callback
        // share this id.
        val callId = i.plus(1)
        // This is null when there is no channel playlist, and -1 when the current content is not
        // in it.
        val index = channelPlaylist?.indexOfFirst {
            it.objectid == currentContent?.objectid
        }
        i_2.I1(i_2.a(h.a.n0.c), null, null, {
            presenter.loadContentPage(
                currentContent?.genre ?: "",
                GenreContentCallback(this@PlayerActivity, index),
                GenreErrorCallback(this@PlayerActivity, callId),
                callId
            )
        }, 3, null)
    }

    fun isPremiumLocked(): Boolean {
        // The content is locked only when there is no subscribed plan (null or empty) and the
        // guest flag is explicitly false. A missing config or flag counts as unlocked.
        return userAvailability.subscribedPlan.isNullOrEmpty() &&
            sharedPreference.appConfig?.featureEnabled?.hasRelatedEnabledGuestRegistered == false
    }

    fun getRequiredPermissions(): Array<String> {
        return lazyPermissions.value
    }
}
