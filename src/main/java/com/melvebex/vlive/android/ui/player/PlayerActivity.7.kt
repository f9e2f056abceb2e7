package com.melvebex.vlive.android.ui.player

import android.app.PictureInPictureParams
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatCheckedTextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import com.api.db.PrefManager
import com.api.model.content.Content
import com.api.model.content.ObjectType
import com.api.model.subscriber.Subscriber
import com.google.android.exoplayer2.ui.PlayerControlView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.melvebex.player.core.ui.AutoPlayView
import com.melvebex.player.core.ui.playlist.PlayListView
import com.melvebex.player.exo.ExoPlayer
import com.melvebex.player.exo.PlayerComponent
import com.melvebex.player.exo.ui.ExoPlayerView
import com.melvebex.vlive.android.R
import app.ui.base.BaseSessionActivity
import app.content.interactor.ContentActionsView
import app.content.interactor.ListingView
import com.melvebex.vlive.android.util.SubscriberUtils
import com.melvebex.vlive.android.util.isNetworkAvailable
import com.melvebex.vlive.android.util.isNotNull
import com.melvebex.vlive.android.util.show
import d.i.b.c.o0
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Locale

class PlayerActivity : BaseSessionActivity<ContentActionsView>(),
        ListingView,
        PlayerControlView.d_2,
        o0.b_2,
        PlayerControlView.c_2
{

    private lateinit var player: ExoPlayer<Content>
    private var adOverlay: PlaybackAnalyticsListener? = null
    private var currentContent: Content? = null
    private var concurrencyChecked: Boolean = false
    private var playlist: List<Content>? = null
    private var channelPlaylist: List<Content>? = null
    private var subscriber: Subscriber? = null
    // PictureInPictureParams exists only from API 26 (O), so on older devices this stays null and
    // no picture-in-picture parameters can be built.
    private val pictureInPictureParamsBuilder: PictureInPictureParams.Builder? =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) PictureInPictureParams.Builder() else null
    private var advisoryShown: Boolean? = null
    private var startOverValue: Boolean? = null
    private val playerComponent: Lazy<PlayerComponent?> = lazy { PlayerComponent.getInstance(applicationContext) }
    private lateinit var playbackMode: SealedPlayerAction
    private var selectedPosition: Int = 0

    companion object

    private inner class PlaybackReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
        }

    }

    override fun init() {
        try {
            //To get content details
            currentContent = Gson().fromJson(getIntent().getStringExtra("content"), Content::class.java)
            updateResolutionMap(null)
            startOverValue = getIntent().getBooleanExtra("start_over", false)

            // The parsed content is already held in currentContent, so later reads of this intent
            // no longer see the JSON extra.
            getIntent()?.removeExtra("content")

            currentContent?.let {
                it.objectid?.let {
                    //offline download check
                    val offline = playerComponent.value?.offlineDatabase?.offlineDao()?.getData(it)
                    // A stored offline record sets concurrencyChecked, and that later skips the
                    // playlist and content fetch for non-series items.
                    concurrencyChecked = offline.isNotNull()
                }
            }

            currentContent?.seriesid?.let {
                playbackMode = SealedPlayerAction.DismissAction
                if (isNetworkAvailable(this))
                    presenter.fetchSeries(it, SubscriberUtils.buildProfileParam(subscriber?.subscriberId, subscriber?.profileId, subscriber?.kidsMode))
            } ?: run {
                playbackMode = SealedPlayerAction.NoOpAction
                //for playlist
                playlist = Gson().fromJson(getIntent().getStringExtra("playlist"), object : TypeToken<List<Content>>() {}.type)
                // channelPlaylist is taken before the filter below, so it keeps the full list
                // including the current item, which the index lookup further down relies on.
                if (currentContent?.objectType == ObjectType.CHANEL) channelPlaylist = playlist
                // The current item is dropped so playlist holds only the other entries.
                playlist = playlist?.filterNot {
                    it.objectid == currentContent?.objectid
                }
            }
            setupPlayerView()

            var locale: Locale = Locale(PrefManager(this@PlayerActivity).languageCode);
            val direction = TextUtils.getLayoutDirectionFromLocale(locale)

            findViewById<ExoPlayerView>(R.id.exoPlayerView).findViewById<Toolbar>(com.streamnxt.plus.R.id.mob_toolbar).setLayoutDirection(direction)
            findViewById<PlayListView>(R.id.playListView).setLayoutDirection(direction)
            findViewById<AutoPlayView>(R.id.autoPlayView).setLayoutDirection(direction)

            // Throws when no view is attached; the outer catch then ends init before the player is
            // set up.
            presenter.view!!

            setupZoomAndScrubbing()

            findViewById<AppCompatCheckedTextView>(R.id.mob_settings).setOnClickListener(SettingsMenuListener(this))

            // Mark player initialization
            setupPlayer()

            startFingerprintTimer()

            //For analytics
            adOverlay = PlaybackAnalyticsListener()
            getExoPlayer().setAnalyticsListener(adOverlay!!)
            adOverlay?.content = currentContent

            // player is lateinit; reading it before assignment throws, so provider setup runs only
            // once it has been set.
            if (this::player.isInitialized) {
                val season_num: Int = currentContent?.seasonNum ?: 1

                if (currentContent?.objectType == ObjectType.CHANEL) {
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
                withContext(Dispatchers.IO) {
                    subscriber = PrefManager(this@PlayerActivity).subscriber
                }
            }

            // Initialize list data
            if (playbackMode is SealedPlayerAction.NoOpAction) {
                // If channelPlaylist is null, the safe call is skipped by the short-circuit, so
                // the !! only runs on a non-null list.
                if (channelPlaylist == null || channelPlaylist?.isEmpty()!!) {
                    if (playlist.isNullOrEmpty() || currentContent?.objectType == ObjectType.CHANEL) {
                        // Offline content skips the network fetch entirely.
                        if (!concurrencyChecked) CoroutineScope(Dispatchers.IO).launch {
                            if (currentContent?.objectType == ObjectType.CHANEL) {
                                // lifecycleScope runs on the main dispatcher, so updatePlaylist
                                // leaves the IO thread and is cancelled with the activity.
                                lifecycleScope.launch { updatePlaylist() }
                            } else {
                                currentContent?.objectid?.let {
                                    presenter.fetchContent(it, "1", SubscriberUtils.buildProfileParam(subscriber?.subscriberId, subscriber?.profileId, subscriber?.kidsMode))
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
                try {
                    // The position key must be exactly "top" or "bottom"; any other value shows no
                    // watermark.
                    if (prefManager.appConfig?.providerDetails?.playerWatermark?.get("position") == "top") {
                        findViewById<AppCompatImageView>(R.id.imageWatermarkTop)?.show()
                        findViewById<AppCompatImageView>(R.id.imageWatermarkTop)?.setImageResource(com.streamnxt.plus.R.drawable.ic_logo)
                        // A missing alpha key falls back to 0.1. A non-numeric value makes toFloat
                        // throw, and the inner catch then leaves the watermark shown with the
                        // view's existing alpha.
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
            // Any failure above skips the rest of init, including the advisory check.
            return
        }

        try {
            // advisoryShown starts as null, so the advisory appears only after something has set
            // it to false.
            if (advisoryShown == false) showContentAdvisory()
        } catch (e: Exception) {

        }
    }

}
