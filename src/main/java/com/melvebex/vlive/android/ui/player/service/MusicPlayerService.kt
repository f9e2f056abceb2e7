package com.melvebex.vlive.android.ui.player.service

import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import android.support.v4.media.session.MediaSessionCompat
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import c.s.f.t0
import com.api.db.PrefManager
import com.api.db.UserAvailabilityCheck
import com.api.model.content.Content
import com.melvebex.player.core.media.MediaProvider
import com.melvebex.player.exo.ExoMusicPlayer
import com.streamnxt.plus.R
import app.network.calls.AvailabilityRepository
import app.network.calls.ContentRepository
import app.network.calls.SubscriptionRepository
import d.i.b.c.c1.b.a
import d.i.b.c.l1.h_2
import d.i.b.c.n1.e0
import app.content.util.i_2
import app.player.ui.ContentMediaCreator
import app.player.queue.ContentListResult
import app.player.queue.MediaDescriptionAdapter
import app.player.queue.NotificationActionListener
import app.player.queue.NotificationContentProvider
import app.player.queue.PlayerState
import app.player.queue.PlayerStateListener
import javax.inject.Inject
import kotlinx.coroutines.launch

internal class MusicPlayerService : LifecycleService() {
    val contentData = MutableLiveData<Content>()
    val stateData = MutableLiveData<PlayerState>()
    val playbackStateData = MutableLiveData<ContentListResult>()
    var mediaSession: MediaSessionCompat? = null
    var mediaSessionConnector: a? = null
    var notificationManager: h_2? = null
    var contentChangeListener: ((ArrayList<String>, Content) -> Unit)? = null
    var availabilityListener: ((ArrayList<String>, Boolean, Content) -> Unit)? = null
    lateinit var exoPlayer: ExoMusicPlayer<Content>

    @Inject
    lateinit var contentRepository: ContentRepository

    @Inject
    lateinit var playbackRepository: SubscriptionRepository

    @Inject
    lateinit var availabilityApiHandler: AvailabilityRepository

    @Inject
    lateinit var userAvailability: UserAvailabilityCheck

    @Inject
    lateinit var prefManager: PrefManager

    var currentContent: Content? = null

    suspend fun checkContentAvailability(content: Content) {
        availabilityApiHandler.fetchAvailabilityPages(
            action = { contentData.postValue(content) },
            task = { loadAvailability(content) }
        )
    }

    fun loadAvailability(content: Content) {
        i_2.m(
            content,
            userAvailability,
            prefManager.countryCode,
            { id ->
                if (currentContent?.objectid != content.objectid) {
                    // Set before invoking, so a listener that calls back in sees this content as
                    // current.
                    currentContent = content
                    contentChangeListener?.invoke(id, content)
                }
            },
            { availabilityId, packageId ->
                lifecycleScope.launch {
                    // Runs in lifecycleScope, so an unfinished fetch is cancelled when the service
                    // is destroyed.
                    playbackRepository.fetchPlaybackVariant(content, availabilityId, packageId)
                }
            },
            {}, premium = { id, ids ->
                if (currentContent?.objectid != content.objectid) {
                    currentContent = content
                    availabilityListener?.invoke(id, ids, content)
                }
            }
        )
    }


    fun handleIntent(intent: Intent?) {
        // Android runs onCreate before onBind and onStartCommand, so exoPlayer is initialized by
        // the time this runs.
        intent?.getParcelableExtra<Content?>("content")?.let {
            it.apply {
                // Only content that differs from the provider's current media replaces the queue,
                // so re-sending the same extra on bind or start doesn't restart playback.
                if (objectid != exoPlayer.provider().getMedia()?.t?.objectid) {
                    if (objectid != exoPlayer.provider()
                            .getMedia()?.t?.objectid
                    ) exoPlayer.provider()
                        .clear()
                    // The queue is cleared first, so the new content ends up as its only item.
                    exoPlayer.provider().addMedia(this)
                    lifecycleScope.launch { checkContentAvailability(it) }
                    loadAvailability(it)
                }
            }
        }
    }

    fun playNext() {
        if (::exoPlayer.isInitialized) {
            if (exoPlayer.provider().hasNext()) {
                // This loads availability for the item at the provider's current index; the index
                // itself is not moved here.
                exoPlayer.provider().getMedia(exoPlayer.provider().index()).t?.let {
                    loadAvailability(it)
                }
            }
        }
    }

    fun playPrevious() {
        if (::exoPlayer.isInitialized) {
            // Captures the item before any moves so the check below can tell whether stepping back
            // reached a different item.
            val currentContent = exoPlayer.provider().getMedia()?.t
            // In the branch below, the provider ends one position behind where it started; in the
            // else branch it ends where it started.
            exoPlayer.provider().moveToPrevious()
            if (exoPlayer.provider().hasPrevious()) {
                exoPlayer.provider().moveToPrevious()
                exoPlayer.provider().index()
                exoPlayer.provider().getMedia()?.t?.let {
                    if (it.objectid != currentContent?.objectid) loadAvailability(it)
                    else if (it.objectid == currentContent?.objectid)
                        exoPlayer.player()?.seekToDefaultPosition()
                    exoPlayer.provider().moveToNext()
                }
            } else {
                // With no earlier item, the current track restarts from its default position
                // instead of changing.
                exoPlayer.player()?.seekToDefaultPosition()
                exoPlayer.provider().moveToNext()
            }
        }
    }


    override fun onBind(intent: Intent): IBinder? {
        super.onBind(intent)
        // Handled on bind as well as on start, so a content extra reaches the player either way.
        handleIntent(intent = intent)
        return MusicBinder()
    }

    inner class MusicBinder : Binder()


    override fun onCreate() {
        i_2.l1(this)
        super.onCreate()
        exoPlayer = ExoMusicPlayer.Builder<Content>(applicationContext)
            .setMediaProvider(MediaProvider(ContentMediaCreator()))
            .setAudioAttributes(
                // music content type, no flags, media usage, capture allowed by all
                d.i.b.c.y0.i_2(2, 0, 1, 1, null)
            )
            .setUseConcatenatingMediaSource(false)
            .setUseController(true)
            .build()

        exoPlayer.setPlayerEventListener(PlayerStateListener(this))
        exoPlayer.initPlayer()

        val channelId = getString(R.string.channel_id)
        val context = applicationContext

        t0.z(context, channelId, R.string.app_name, R.string.app_name, 2)
        val manager = h_2(
            context,
            channelId,
            1,
            NotificationContentProvider(this),
            NotificationActionListener(this)
        )

        // each changed notification setting triggers a rebuild of the notification
        val increment = resources.getInteger(R.integer.fast_forward_increment).toLong()
        if (manager.F != 2) {
            manager.F = 2
            manager.b()
        }
        if (manager.z != increment) {
            manager.z = increment
            manager.b()
        }
        if (manager.A != increment) {
            manager.A = increment
            manager.b()
        }
        if (!manager.x) {
            manager.x = true
            manager.b()
        }
        if (manager.G) {
            manager.G = false
            manager.b()
        }
        manager.e(exoPlayer.player())
        notificationManager = manager

        mediaSession = MediaSessionCompat(applicationContext, "vLive_music_player")
        mediaSession?.setActive(true)

        mediaSession?.sessionToken?.let { token ->
            notificationManager?.let { notifications ->
                if (!e0.a(notifications.w, token)) {
                    notifications.w = token
                    notifications.b()
                }
            }
        }

        /**
         * Non-null here because the session was assigned just above.
         */
        val session = mediaSession!!
        mediaSessionConnector = a(session).apply {
            // swap the queue navigator and keep it registered as a command receiver
            val queueNavigator = MediaDescriptionAdapter(
                this@MusicPlayerService,
                session
            )
            val previous = l
            if (previous != queueNavigator) {
                if (previous != null) {
                    e.remove(previous)
                }
                l = queueNavigator
                if (!e.contains(queueNavigator)) {
                    e.add(queueNavigator)
                }
            }
            f(exoPlayer.player())
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mediaSession?.let {
            it.release()
        }
        // The player given to f and e in onCreate is replaced with null before the player itself
        // is released.
        mediaSessionConnector?.f(null)
        notificationManager?.e(null)
        exoPlayer.release()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        handleIntent(intent)
        return super.onStartCommand(intent, flags, startId)
    }

    companion object {
        /**
         * With content left null, handleIntent finds no extra and the intent changes nothing.
         */
        fun createIntent(context: Context, content: Content? = null): Intent {
            return Intent(context, MusicPlayerService::class.java).apply {
                putExtra("content", content)
            }
        }
    }
}
