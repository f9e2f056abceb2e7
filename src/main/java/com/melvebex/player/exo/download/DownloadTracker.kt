package com.melvebex.player.exo.download

import android.content.Context
import android.net.Uri

import androidx.fragment.app.FragmentManager

import com.google.android.exoplayer2.offline.DownloadHelper
import com.google.android.exoplayer2.offline.DownloadRequest
import com.google.android.exoplayer2.scheduler.Requirements
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.melvebex.player.core.drm.DrmAuthenticator
import com.melvebex.player.core.media.Media
import com.melvebex.player.exo.Logger
import com.melvebex.player.exo.PlayerComponent
import com.melvebex.player.exo.source.MediaSourceCreator

import d.i.b.c.u
import d.i.b.c.g1.o
import d.i.b.c.g1.r
import d.i.b.c.g1.s
import d.i.b.c.g1.v
import d.i.b.c.m1.k_2
import d.i.b.c.n1.e0
import d.i.b.c.n1.p
import d.i.b.c.s0

import java.io.IOException
import java.util.HashMap
import java.util.concurrent.CopyOnWriteArraySet

/** Tracks media that has been downloaded.  */
abstract class DownloadTracker<T>(
        val context: Context,
        private val dataSourceFactory: k_2.a,
        private val drmAuthenticator: DrmAuthenticator<T>?,
        downloadManager: s) {

    /** Listens for changes in the tracked downloads.  */
    interface Listener {

        /** Called when the tracked downloads changed.  */
        fun onDownloadsChanged()
    }

    /**
     * Keyed by each request's a.c_4 URI, as set by the listener and loadDownloads. Lookups by
     * media.link or a caller's URI only match that key. A null key is allowed and normally finds
     * nothing.
     */
    private val downloads: HashMap<Uri?, o>
    private val downloadIndex: r
    val trackSelectorParameters: DefaultTrackSelector.Parameters
    /**
     * A copy-on-write set lets a listener add or remove itself inside onDownloadsChanged without
     * breaking the loop. Adding the same listener twice has no effect.
     */
    private val listeners: CopyOnWriteArraySet<Listener>

    /** Returns whether a media is downloaded.  */
    fun isDownloaded(uri: Uri): Boolean {
        val download = downloads[uri]
        // A state-4 entry stays in the map but counts as not downloaded. Any other tracked state
        // returns true.
        return download != null && download.b != 4
    }


    /** Returns `DownloadRequest` for an download.  */
    fun getDownloadRequest(uri: Uri?): DownloadRequest? {
        val download = downloads[uri]
        // Same rule as isDownloaded: no request is returned for a state-4 entry.
        return if (download != null && download.b != 4) {
            download.a
        } else null
    }

    /** Starts a download of the given media.  */
    abstract fun startDownload(media: Media<T>, uri: Uri?, renderersFactory: s0, fragmentManager: FragmentManager?)

    /** Adds a [Listener] to be notified when the tracked downloads change.  */
    fun addListener(listener: Listener) {
        listeners.add(listener)
    }

    /** Removes a previously added [Listener].  */
    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    /** Remove downloads.  */
    fun removeAllDownloads() {
        // This only sends a command to the service. The map changes later, when onDownloadRemoved
        // reports each removal.
        v.sendRemoveAllDownloads(context, ExoDownloadService::class.java, false)
    }

    /** Toggle download state.  */
    fun toggleDownload(
            media: Media<T>,
            renderersFactory: s0,
            fragmentManager: FragmentManager?
    ) {
        val uri: Uri = media.link

        val download = downloads[uri]
        // Any tracked entry is removed, whatever its state (including state 4), rather than
        // started again.
        if (download != null) {
            removeDownload(download)
        } else {
            startDownload(media, uri, renderersFactory, fragmentManager)
        }
    }

    /** Remove download.  */
    fun removeDownload(mediaDownloadUri: Uri?) {
        val download = downloads[mediaDownloadUri]
        if (download != null) {
            removeDownload(download)
        }
    }

    /** Pause a download.  */
    fun pauseDownload(mediaDownloadUri: Uri?) {
        val download = downloads[mediaDownloadUri]
        if (download != null) {
            Logger.logd("Stopping the download -> " + download.a.a_4)
            // Stopping with PAUSE_REASON marks the download so that resumeDownload will later
            // accept it. Downloads stopped for other reasons are left alone there.
            v.sendSetStopReason(context, ExoDownloadService::class.java, download.a.a_4, PAUSE_REASON, false)
        }
    }

    /** Resume a download.  */
    fun resumeDownload(mediaDownloadUri: Uri?) {
        val download = downloads[mediaDownloadUri]
        // State 1 is "stopped"; only downloads paused by this tracker are resumed.
        if (download != null && download.b == 1 && download.f == PAUSE_REASON) {
            Logger.logd("Resuming the download -> " + download.a.a_4)
            // Stop reason 0 clears the PAUSE_REASON set by pauseDownload.
            v.sendSetStopReason(context, ExoDownloadService::class.java, download.a.a_4, 0, false)
        }
    }

    /**
     * Sends a request to remove the given download.
     *
     * @param download The download to remove.
     */
    private fun removeDownload(download: o) {
        Logger.logd("Removing the download -> " + download.a.a_4)
        v.sendRemoveDownload(context, ExoDownloadService::class.java, download.a.a_4, false)
    }

    /**
     * Chooses a helper from the type detected for the URI and extension. The DRM session manager
     * comes from the global PlayerComponent config and this tracker's authenticator. Unknown types
     * throw IllegalStateException.
     */
    fun getDownloadHelper(
            uri: Uri?,
            media: Media<T>, extension: String?, renderersFactory: s0): DownloadHelper {
        val configuration = PlayerComponent.getInstance().configuration
        val drmInfo = PlayerComponent.getInstance().playerConfig.drmInfo
        val drmSessionManager = MediaSourceCreator.createDrmSessionManager(media, drmInfo, drmAuthenticator,
                configuration.buildHttpDataSourceFactory())
        // A null URI becomes Uri.EMPTY, so type detection and the helper get a non-null value.
        val uriLocal = uri ?: Uri.EMPTY

        // Content types: 0 = DASH, 1 = SmoothStreaming, 2 = HLS, 3 = progressive.
        return when (e0.D(uriLocal,extension)) {
            0 -> DownloadHelper("dash", uriLocal, null, DownloadHelper.a(DownloadHelper.b, uriLocal, dataSourceFactory, drmSessionManager, null), trackSelectorParameters, e0.w(renderersFactory))
            1 -> DownloadHelper("ss", uriLocal, null, DownloadHelper.a(DownloadHelper.c, uriLocal, dataSourceFactory, drmSessionManager, null), trackSelectorParameters, e0.w(renderersFactory))
            2 -> DownloadHelper("hls", uriLocal, null, DownloadHelper.a(DownloadHelper.d_4, uriLocal, dataSourceFactory, drmSessionManager, null), trackSelectorParameters, e0.w(renderersFactory))
            // Progressive content gets no media source and no renderers. Its parameters are built
            // again from context instead of reusing trackSelectorParameters.
            3 -> DownloadHelper("progressive", uriLocal, null, null, DownloadHelper.c(context), arrayOf<u>())
            else -> throw IllegalStateException("Unsupported type: ${e0.D(uriLocal,extension)}")
        }
    }

    inner class DownloadManagerListener : s.d_2 {
        override fun onInitialized(downloadManager: s) {}
        override fun onDownloadChanged(downloadManager: s, download: o) {
            val ui: Uri = download.a.c_4
            // Replaces any earlier entry for the same URI, so the map holds the latest reported
            // snapshot.
            downloads[ui]  = download
            for (listener in listeners) {
                listener.onDownloadsChanged()
            }
        }

        override fun onDownloadRemoved(downloadManager: s, download: o) {
            downloads.remove(download.a.c_4)
            for (listener in listeners) {
                listener.onDownloadsChanged()
            }
        }

        override fun onIdle(downloadManager: s) {}
        override fun onWaitingForRequirementsChanged(downloadManager: s, waitingForRequirements: Boolean) {}
        override fun onRequirementsStateChanged(downloadManager: s, requirements: Requirements, notMetRequirements: Int) {}
        override fun onDownloadsPausedChanged(downloadManager: s, downloadsPaused: Boolean) {}
    }

    private fun loadDownloads() {
        try {
            // `use` closes the cursor even when reading it throws.
            downloadIndex.a().use { loadedDownloads ->
                while (loadedDownloads.moveToNext()) {
                    val download = loadedDownloads.J0()
                    downloads.put(download.a.c_4, download)
                }
            }
        } catch (e: IOException) {
            // After an IOException, the entries put before the failure stay in the map. Later
            // listener callbacks still add and update entries.
            p.d(TAG, "Failed to query downloads", e)


        }
    }


    companion object {
        /**Type of pause download reason*/
        const val PAUSE_REASON = 1
        private const val TAG = "DownloadTracker"
    }

    /**
     * The map and listener set must exist before the manager listener is registered and
     * loadDownloads runs, because both write into them.
     */
    init {
        downloads = HashMap()
        downloadIndex = downloadManager.c_4
        trackSelectorParameters = DownloadHelper.c(context)
        listeners = CopyOnWriteArraySet()
        val downloadManagerListener: s.d_2 = DownloadManagerListener()
        downloadManager.f.add(downloadManagerListener)
        loadDownloads()
    }
}
