/*
 * Keeps an in-memory map from each request URI to its ExoPlayer Download. The map is seeded from
 * the manager's download index at construction and then kept current by an inner
 * DownloadManager.Listener, which also notifies registered Listeners. Queries read only this map.
 * The pause, resume, remove and toggle methods look a URI up and send intents to
 * ExoDownloadService; they never edit the map, so it changes only when the manager reports back.
 * getDownloadHelper picks a DownloadHelper by inferred content type, and subclasses decide how a
 * new download starts.
 */
package com.melvebex.player.exo.download

import android.content.Context
import android.net.Uri

import androidx.fragment.app.FragmentManager

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.RenderersFactory
import com.google.android.exoplayer2.offline.Download
import com.google.android.exoplayer2.offline.DownloadHelper
import com.google.android.exoplayer2.offline.DownloadIndex
import com.google.android.exoplayer2.offline.DownloadManager
import com.google.android.exoplayer2.offline.DownloadRequest
import com.google.android.exoplayer2.offline.DownloadService
import com.google.android.exoplayer2.scheduler.Requirements
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.util.Log
import com.google.android.exoplayer2.util.Util
import com.melvebex.player.core.drm.DrmAuthenticator
import com.melvebex.player.core.media.Media
import com.melvebex.player.exo.Logger
import com.melvebex.player.exo.PlayerComponent
import com.melvebex.player.exo.source.MediaSourceCreator

import java.io.IOException
import java.util.HashMap
import java.util.concurrent.CopyOnWriteArraySet

/** Tracks media that has been downloaded.  */
abstract class DownloadTracker<T>(
        val context: Context,
        private val dataSourceFactory: DataSource.Factory,
        private val drmAuthenticator: DrmAuthenticator<T>?,
        downloadManager: DownloadManager) {

    /** Listens for changes in the tracked downloads.  */
    interface Listener {

        /** Called when the tracked downloads changed.  */
        fun onDownloadsChanged()
    }

    /**
     * Keyed by each request's uri, as set by the listener and loadDownloads. Lookups by
     * media.link or a caller's URI only match that key. A null key is allowed and normally finds
     * nothing.
     */
    private val downloads: HashMap<Uri?, Download>
    /**
     * Read once, by loadDownloads, during construction.
     */
    private val downloadIndex: DownloadIndex
    /**
     * Default selector parameters for this context, shared by the DASH, SmoothStreaming and HLS
     * helpers built in getDownloadHelper.
     */
    val trackSelectorParameters: DefaultTrackSelector.Parameters
    /**
     * A copy-on-write set lets listeners be added or removed while a callback loop iterates it,
     * and adding the same listener twice keeps a single entry.
     */
    private val listeners: CopyOnWriteArraySet<Listener>

    /** Returns whether a media is downloaded.  */
    fun isDownloaded(uri: Uri): Boolean {
        val download = downloads[uri]
        // Only state 4 (failed) is excluded, so a queued, stopped or in-progress download also
        // returns true.
        return download != null && download.state != 4
    }


    /** Returns `DownloadRequest` for an download.  */
    fun getDownloadRequest(uri: Uri?): DownloadRequest? {
        val download = downloads[uri]
        // Uses the same rule as isDownloaded: a failed or unknown download yields null.
        return if (download != null && download.state != 4) {
            download.request
        } else null
    }

    /** Starts a download of the given media.  */
    abstract fun startDownload(media: Media<T>, uri: Uri?, renderersFactory: RenderersFactory, fragmentManager: FragmentManager?)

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
        // The intent is not a foreground start. Entries leave the map only as onDownloadRemoved
        // fires for each download.
        DownloadService.sendRemoveAllDownloads(context, ExoDownloadService::class.java, false)
    }

    /** Toggle download state.  */
    fun toggleDownload(
            media: Media<T>,
            renderersFactory: RenderersFactory,
            fragmentManager: FragmentManager?
    ) {
        // Throws NullPointerException when media.link is null.
        val uri: Uri = media.link!!

        // Any tracked entry, including failed or stopped ones, is removed rather than restarted.
        // Only a URI absent from the map starts a new download.
        val download = downloads[uri]
        if (download != null) {
            removeDownload(download)
        } else {
            startDownload(media, uri, renderersFactory, fragmentManager)
        }
    }

    /** Remove download.  */
    fun removeDownload(mediaDownloadUri: Uri?) {
        // An unknown or null URI does nothing.
        val download = downloads[mediaDownloadUri]
        if (download != null) {
            removeDownload(download)
        }
    }

    /** Pause a download.  */
    fun pauseDownload(mediaDownloadUri: Uri?) {
        val download = downloads[mediaDownloadUri]
        if (download != null) {
            Logger.logd("Stopping the download -> " + download.request.id)
            // A non-zero stop reason makes the manager stop the download. PAUSE_REASON marks it so
            // resumeDownload can recognise a pause made here.
            DownloadService.sendSetStopReason(context, ExoDownloadService::class.java, download.request.id, PAUSE_REASON, false)
        }
    }

    /** Resume a download.  */
    fun resumeDownload(mediaDownloadUri: Uri?) {
        // Downloads stopped for any other reason are left alone.
        val download = downloads[mediaDownloadUri]
        // State 1 is "stopped"; only downloads paused by this tracker are resumed.
        if (download != null && download.state == Download.STATE_STOPPED && download.stopReason == PAUSE_REASON) {
            Logger.logd("Resuming the download -> " + download.request.id)
            // Stop reason 0 clears the stop, so the manager can queue the download again.
            DownloadService.sendSetStopReason(context, ExoDownloadService::class.java, download.request.id, 0, false)
        }
    }

    /**
     * Sends a request to remove the given download.
     *
     * @param download The download to remove.
     */
    private fun removeDownload(download: Download) {
        Logger.logd("Removing the download -> " + download.request.id)
        // The map entry stays until the manager calls onDownloadRemoved.
        DownloadService.sendRemoveDownload(context, ExoDownloadService::class.java, download.request.id, false)
    }

    /**
     * Builds an unprepared DownloadHelper for uri. DASH, SmoothStreaming and HLS get a DRM session
     * manager built from the global PlayerComponent configuration and drmInfo. A null uri is
     * replaced by Uri.EMPTY, and extension steers the content-type inference.
     */
    fun getDownloadHelper(
            uri: Uri?,
            media: Media<T>, extension: String?, renderersFactory: RenderersFactory): DownloadHelper {
        val configuration = PlayerComponent.getInstance().configuration
        val drmInfo = PlayerComponent.getInstance().playerConfig.drmInfo
        val drmSessionManager = MediaSourceCreator.createDrmSessionManager(media, drmInfo, drmAuthenticator,
                configuration.buildHttpDataSourceFactory())
        val uriLocal = uri ?: Uri.EMPTY

        // Content types: 0 = DASH, 1 = SmoothStreaming, 2 = HLS, C.TYPE_OTHER = progressive.
        return when (Util.inferContentType(uriLocal,extension)) {
            0 -> DownloadHelper.forDash(uriLocal, dataSourceFactory, renderersFactory, drmSessionManager, trackSelectorParameters)
            1 -> DownloadHelper.forSmoothStreaming(uriLocal, dataSourceFactory, renderersFactory, drmSessionManager, trackSelectorParameters)
            2 -> DownloadHelper.forHls(uriLocal, dataSourceFactory, renderersFactory, drmSessionManager, trackSelectorParameters)
            // Progressive downloads use neither the DRM session manager nor the selector
            // parameters. Any other inferred type throws IllegalStateException.
            C.TYPE_OTHER -> DownloadHelper.forProgressive(context, uriLocal)
            else -> throw IllegalStateException("Unsupported type: ${Util.inferContentType(uriLocal,extension)}")
        }
    }

    /**
     * Inner, so callbacks write straight into the outer tracker's map and listener set.
     */
    inner class DownloadManagerListener : DownloadManager.Listener {
        override fun onInitialized(downloadManager: DownloadManager) {}
        override fun onDownloadChanged(downloadManager: DownloadManager, download: Download, finalException: Exception?) {
            val ui: Uri = download.request.uri
            // A later request with the same URI replaces the earlier entry. Every change,
            // including progress and state updates, notifies all listeners.
            downloads[ui]  = download
            for (listener in listeners) {
                listener.onDownloadsChanged()
            }
        }

        override fun onDownloadRemoved(downloadManager: DownloadManager, download: Download) {
            // Removal is keyed by URI too, so it drops whichever entry currently holds that URI.
            downloads.remove(download.request.uri)
            for (listener in listeners) {
                listener.onDownloadsChanged()
            }
        }

        override fun onIdle(downloadManager: DownloadManager) {}
        override fun onWaitingForRequirementsChanged(downloadManager: DownloadManager, waitingForRequirements: Boolean) {}
        override fun onRequirementsStateChanged(downloadManager: DownloadManager, requirements: Requirements, notMetRequirements: Int) {}
        override fun onDownloadsPausedChanged(downloadManager: DownloadManager, downloadsPaused: Boolean) {}
    }

    /**
     * Runs synchronously on the constructing thread, copying every indexed download into the map.
     */
    private fun loadDownloads() {
        try {
            // use closes the cursor even if reading it throws.
            downloadIndex.getDownloads().use { loadedDownloads ->
                while (loadedDownloads.moveToNext()) {
                    val download = loadedDownloads.download
                    downloads.put(download.request.uri, download)
                }
            }
        } catch (e: IOException) {
            // Read failures are only logged. The map keeps whatever was loaded before the error,
            // and the listener fills in later changes.
            Log.e(TAG, "Failed to query downloads", e)


        }
    }


    companion object {
        /**Type of pause download reason*/
        const val PAUSE_REASON = 1
        /**
         * Log tag for index query failures.
         */
        private const val TAG = "DownloadTracker"
    }

    /**
     * The fields must be assigned before the listener is added and loadDownloads runs, since both
     * write the map and the listener callbacks iterate listeners.
     */
    init {
        downloads = HashMap()
        downloadIndex = downloadManager.downloadIndex
        trackSelectorParameters = DownloadHelper.getDefaultTrackSelectorParameters(context)
        listeners = CopyOnWriteArraySet()
        val downloadManagerListener: DownloadManager.Listener = DownloadManagerListener()
        downloadManager.addListener(downloadManagerListener)
        loadDownloads()
    }
}
