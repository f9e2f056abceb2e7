/*
 * Hosts a music player inside an Android service, wires it to a media notification and a media
 * session, and sends incoming content through availability checks before it plays. Content arrives
 * as the "content" extra of an intent given to onBind or onStartCommand, and handleIntent queues
 * it, starts queue loading and an availability search, and runs loadAvailability. loadAvailability
 * either records the content as current and notifies the listeners, or launches PlayStreamContent.
 * exoPlayer is created in onCreate, and onDestroy detaches it from the session connector and the
 * notification manager before releasing it.
 */
package com.melvebex.vlive.android.ui.player.service

import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import android.support.v4.media.session.MediaSessionCompat
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import com.api.db.PrefManager
import com.api.db.UserAvailabilityCheck
import com.api.model.content.Content
import com.melvebex.player.core.media.MediaProvider
import com.melvebex.player.exo.ExoMusicPlayer
import com.streamnxt.plus.R
import app.network.calls.AvailabilityRepository
import app.network.calls.RemoteRepository as ContentRepository
import app.network.calls.SubscriptionRepository
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector
import com.google.android.exoplayer2.ui.PlayerNotificationManager
import app.player.ui.ContentMediaCreator
import app.player.queue.ContentListResult
import app.player.queue.LoadContentQueue
import app.player.queue.MediaDescriptionAdapter
import app.player.queue.NotificationActionListener
import app.player.queue.NotificationContentProvider
import app.player.queue.PlayerState
import app.player.queue.PlayerStateListener
import app.player.queue.PlayStreamContent
import javax.inject.Inject
import kotlinx.coroutines.launch
import app.content.util.AppUtils.resolveContentAvailability
import com.google.android.exoplayer2.util.NotificationUtil
import dagger.android.AndroidInjection

class MusicPlayerService : LifecycleService() {
    /**
     * Written with postValue from checkContentAvailability, so the write is safe from a coroutine
     * off the main thread.
     */
    val contentData = MutableLiveData<Content>()
    val stateData = MutableLiveData<PlayerState>()
    val playbackStateData = MutableLiveData<ContentListResult>()
    var mediaSession: MediaSessionCompat? = null
    var mediaSessionConnector: MediaSessionConnector? = null
    var notificationManager: PlayerNotificationManager? = null
    /**
     * Invoked only when the resolved content's objectid differs from currentContent.
     */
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

    /**
     * Last content reported to a listener; it keeps the same content from being reported twice in
     * a row.
     */
    var currentContent: Content? = null

    /**
     * On success the content is posted to contentData; on error the code falls back to the local
     * loadAvailability path.
     */
    suspend fun checkContentAvailability(content: Content) {
        availabilityApiHandler.searchAvailability(
            null,
            onPage = { contentData.postValue(content) },
            onError = { loadAvailability(content) }
        )
    }

    /**
     * Hands resolveContentAvailability four callbacks. The first callback and onIdsChecked notify
     * a listener only when the content changes, the second starts streaming, and the third does
     * nothing.
     */
    fun loadAvailability(content: Content) {
        resolveContentAvailability(
            content,
            userAvailability,
            prefManager.countryCode,
            { id ->
                if (currentContent?.objectid != content.objectid) {
                    // Assigned before the listener runs, so a listener that re-enters with the
                    // same content finds it already current.
                    currentContent = content
                    contentChangeListener?.invoke(id, content)
                }
            },
            { availabilityId, packageId ->
                lifecycleScope.launch {
                    // Launched in lifecycleScope, so the work is cancelled when the service is
                    // destroyed.
                    PlayStreamContent(this@MusicPlayerService, content, availabilityId, packageId).run()
                }
            },
            {}, onIdsChecked = { id, ids ->
                if (currentContent?.objectid != content.objectid) {
                    currentContent = content
                    availabilityListener?.invoke(id, ids, content)
                }
            }
        )
    }


    /**
     * Acts only when the intent carries content whose objectid differs from the provider's current
     * media. For example, while A plays, an intent for B clears the queue, adds B and starts all
     * three lookups, while a second intent for A does nothing. The inner check repeats the outer
     * one, so the queue is always cleared first.
     */
    fun handleIntent(intent: Intent?) {
        intent?.getParcelableExtra<Content?>("content")?.let {
            it.apply {
                if (objectid != exoPlayer.provider().media?.t?.objectid) {
                    if (objectid != exoPlayer.provider()
                            .media?.t?.objectid
                    ) exoPlayer.provider()
                        .clear()
                    exoPlayer.provider().addMedia(this)
                    // Inside apply, this is the Content, so the service has to be named
                    // explicitly.
                    lifecycleScope.launch { LoadContentQueue(this@MusicPlayerService, it).run() }
                    lifecycleScope.launch { checkContentAvailability(it) }
                    // This can run alongside the onError fallback for the same content, and the
                    // currentContent guard limits the listener to one call.
                    loadAvailability(it)
                }
            }
        }
    }

    /**
     * Does not move the provider itself. It resolves availability for the item at the provider's
     * current index, and it does so only when another item follows.
     */
    fun playNext() {
        if (::exoPlayer.isInitialized) {
            if (exoPlayer.provider().hasNext()) {
                exoPlayer.provider().getMedia(exoPlayer.provider().index()).t?.let {
                    loadAvailability(it)
                }
            }
        }
    }

    fun playPrevious() {
        if (::exoPlayer.isInitialized) {
            // Shadows the property and captures the item that was current before any move.
            val currentContent = exoPlayer.provider().media?.t
            // This first step back is always taken. Both branches below end with moveToNext, so
            // the item that is inspected lies two steps back from the start while the provider
            // ends one step back.
            exoPlayer.provider().moveToPrevious()
            if (exoPlayer.provider().hasPrevious()) {
                exoPlayer.provider().moveToPrevious()
                exoPlayer.provider().index()
                exoPlayer.provider().media?.t?.let {
                    // If the earlier item is the same content, playback restarts from the default
                    // position instead of reloading.
                    if (it.objectid != currentContent?.objectid) loadAvailability(it)
                    else if (it.objectid == currentContent?.objectid)
                        exoPlayer.player()?.seekToDefaultPosition()
                    exoPlayer.provider().moveToNext()
                }
            } else {
                // With nothing earlier, the current item restarts and moveToNext undoes the first
                // step back.
                exoPlayer.player()?.seekToDefaultPosition()
                exoPlayer.provider().moveToNext()
            }
        }
    }


    /**
     * Binding with a content extra starts that content in the same way a start command does.
     */
    override fun onBind(intent: Intent): IBinder? {
        super.onBind(intent)
        handleIntent(intent = intent)
        return MusicBinder()
    }

    /**
     * Gives clients in the same process direct access to the service instance.
     */
    inner class MusicBinder : Binder() {
        val service: MusicPlayerService
            get() = this@MusicPlayerService
    }


    override fun onCreate() {
        // Injection comes before super.onCreate, so the @Inject fields are set before anything
        // uses them.
        AndroidInjection.inject(this)
        super.onCreate()
        exoPlayer = ExoMusicPlayer.Builder<Content>(applicationContext)
            .setMediaProvider(MediaProvider(ContentMediaCreator()))
            .setAudioAttributes(
                // music content type, no flags, media usage, capture allowed by all
                AudioAttributes.Builder().setContentType(2).setFlags(0).setUsage(1).setAllowedCapturePolicy(1).build()
            )
            .setUseConcatenatingMediaSource(false)
            .setUseController(true)
            .build()

        // The state listener is attached before initPlayer.
        exoPlayer.setPlayerEventListener(PlayerStateListener(this))
        exoPlayer.initPlayer()

        val channelId = getString(R.string.channel_id)
        val context = applicationContext

        // The channel is created before the notification manager that posts to it.
        NotificationUtil.createNotificationChannel(context, channelId, R.string.app_name, R.string.app_name, 2)
        val manager = PlayerNotificationManager(
            context,
            channelId,
            1,
            NotificationContentProvider(this),
            NotificationActionListener(this)
        )

        // each changed notification setting triggers a rebuild of the notification
        val increment = resources.getInteger(R.integer.fast_forward_increment).toLong()
        manager.setPriority(2)
        manager.setFastForwardIncrementMs(increment)
        manager.setRewindIncrementMs(increment)
        manager.setUseNavigationActions(true)
        manager.setUseChronometer(false)
        // Ties the notification's controls to the player.
        manager.setPlayer(exoPlayer.player())
        notificationManager = manager

        mediaSession = MediaSessionCompat(applicationContext, "vLive_music_player")
        mediaSession?.setActive(true)

        // Passing the session token links the notification to this media session.
        mediaSession?.sessionToken?.let { token ->
            notificationManager?.let { notifications ->
                notifications.setMediaSessionToken(token)
            }
        }

        // The session was assigned just above, so it is non-null here.
        val session = mediaSession!!
        mediaSessionConnector = MediaSessionConnector(session).apply {
            // swap the queue navigator and keep it registered as a command receiver
            val queueNavigator = MediaDescriptionAdapter(
                this@MusicPlayerService,
                session
            )
            setQueueNavigator(queueNavigator)
            setPlayer(exoPlayer.player())
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // super.onDestroy has already moved the lifecycle to destroyed, which cancels the
        // coroutines launched in lifecycleScope.
        mediaSession?.let {
            it.release()
        }
        // The player given to both setPlayer calls in onCreate is replaced with null before the
        // player itself is released.
        mediaSessionConnector?.setPlayer(null)
        notificationManager?.setPlayer(null)
        exoPlayer.release()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        handleIntent(intent)
        return super.onStartCommand(intent, flags, startId)
    }

    companion object {
        /**
         * Passing no content yields an intent whose extra is null, and handleIntent then does
         * nothing.
         */
        fun createIntent(context: Context, content: Content? = null): Intent {
            return Intent(context, MusicPlayerService::class.java).apply {
                putExtra("content", content)
            }
        }
    }
}
