/*
 * Lazily creates and keeps the shared objects used for playback and offline downloads: database
 * provider, download directory, one SimpleCache, the DownloadManager and its tracker. Playback
 * reads through the download cache first and falls back to HTTP or local sources. The
 * DownloadManager writes into that same cache. initDownloadManager moves legacy action files into
 * the download index before the manager is created and only then builds the tracker. Subclasses
 * can swap the HTTP factory, the tracker, the notification channel and the file and directory
 * names.
 */
package com.melvebex.player.exo.config

import android.content.Context
import com.google.android.exoplayer2.upstream.FileDataSource
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.android.exoplayer2.upstream.cache.Cache
import com.melvebex.player.exo.Logger
import com.melvebex.player.exo.download.DefaultDownloadTracker
import com.melvebex.player.exo.download.DownloadTracker
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.RenderersFactory
import com.google.android.exoplayer2.offline.DefaultDownloadIndex
import com.google.android.exoplayer2.offline.DefaultDownloaderFactory
import com.google.android.exoplayer2.offline.DownloadManager
import com.google.android.exoplayer2.ui.DownloadNotificationHelper
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import com.google.android.exoplayer2.util.Util
import com.google.android.exoplayer2.database.DatabaseProvider
import com.google.android.exoplayer2.database.ExoDatabaseProvider
import java.io.File
import java.io.IOException
import com.google.android.exoplayer2.offline.ActionFileUpgradeUtil

open class Configuration(internal val context: Context, private val appName: String) {

    companion object {
        private const val DOWNLOAD_ACTION_FILE = "actions"
        private const val DOWNLOAD_TRACKER_ACTION_FILE = "tracked_actions"
        private const val DOWNLOAD_CONTENT_DIRECTORY = "downloads"
        private const val DOWNLOAD_NOTIFICATION_CHANNEL_ID = "download_channel"
    }
    /**
     * Built on first access, so the context and app name must be usable by then.
     */
    val userAgent: String by lazy { Util.getUserAgent(context, appName) }

    private var downloadDirectory: File? = null
    private var downloadCache: Cache? = null
    private var downloadManager: DownloadManager? = null
    private var downloadNotificationHelper: DownloadNotificationHelper? = null
    internal var downloadTracker: DownloadTracker<*>? = null
    private var databaseProvider: DatabaseProvider? = null

    private fun getDatabaseProvider(): DatabaseProvider {
        if (databaseProvider == null) {
            databaseProvider = ExoDatabaseProvider(
                context
            )
        }
        return databaseProvider!!
    }

    /**
     * Prefers app-specific external storage and falls back to internal storage when external
     * storage is unavailable and the call returns null.
     */
    private fun getDownloadDirectory(): File {
        if (downloadDirectory == null) {
            downloadDirectory = context.getExternalFilesDir(null)
            if (downloadDirectory == null) {
                downloadDirectory = context.filesDir
            }
        }
        return downloadDirectory!!
    }

    private fun upgradeActionFile(
        fileName: String,
        downloadIndex: DefaultDownloadIndex,
        addNewDownloadsAsCompleted: Boolean
    ) {
        try {
            // The null id provider keeps ids from the file. true deletes the file even if the
            // upgrade fails, so a bad legacy file is not retried on every start.
            ActionFileUpgradeUtil.upgradeAndDelete(
                File(getDownloadDirectory(), fileName),
                null,
                downloadIndex,
                true,
                addNewDownloadsAsCompleted
            )
        } catch (e: IOException) {
            // Failure is only logged, so download setup continues without the old entries.
            Logger.logd("Failed to upgrade action file: $fileName")
        }
    }

    /**
     * DefaultDataSourceFactory handles http and local URIs. Wrapping it makes playback serve
     * downloaded data from the cache when it is present.
     */
    fun buildDataSourceFactory(): DataSource.Factory{
        return buildReadOnlyCacheDataSource(
            DefaultDataSourceFactory(context, buildHttpDataSourceFactory()),
            getDownloadCache()
        )
    }


    open fun buildHttpDataSourceFactory(): HttpDataSource.BaseFactory {
        return DefaultHttpDataSourceFactory(userAgent, null)
    }

    fun buildReadOnlyCacheDataSource(
        upstreamFactory: DataSource.Factory,
        cache: Cache,
    ): CacheDataSourceFactory {
        // The null write sink makes this read-only, so streaming never fills the download cache.
        // FLAG_IGNORE_CACHE_ON_ERROR reads from upstream when a cache read fails.
        return CacheDataSourceFactory(
            cache,
            upstreamFactory,
            FileDataSource.Factory(),
            null,
            CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR,
            null,
            null
        )
    }

    /** Returns a [RenderersFactory] to be used with the player.  */
    fun buildRenderersFactory(
        preferExtensionRenderer: Boolean
    ): RenderersFactory {
        // PREFER mode tries extension decoders before the platform decoders.
        @DefaultRenderersFactory.ExtensionRendererMode
        val extensionRendererMode = DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER
        return DefaultRenderersFactory(context)
            .setExtensionRendererMode(extensionRendererMode)
    }

    /**
     * Synchronized because SimpleCache allows only one instance per folder. A second instance from
     * a concurrent call would fail.
     */
    @Synchronized
    fun getDownloadCache(): Cache {
        if (downloadCache == null) {
            val downloadContentDirectory = File(getDownloadDirectory(), downloadDirName)
            downloadCache =
                SimpleCache(
                    downloadContentDirectory,
                    NoOpCacheEvictor(),
                    getDatabaseProvider()
                )
        }
        return downloadCache!!
    }


    fun getDownloadManager(): DownloadManager {
        initDownloadManager()
        return downloadManager!!
    }

    open fun getDownloadNotificationHelper(): DownloadNotificationHelper {
        if (downloadNotificationHelper == null) {
            downloadNotificationHelper =
                DownloadNotificationHelper(context, downloadNotificationChannelId)
        }
        return downloadNotificationHelper!!
    }

    /**
     * Can still return null if a subclass's initializeDownloadTracker returns null.
     */
    fun getDownloadTracker(): DownloadTracker<*>? {
        initDownloadManager()
        return downloadTracker
    }

    /**
     * Synchronized so concurrent first calls create only one manager and one tracker.
     */
    @Synchronized
    fun initDownloadManager() {
        if (downloadManager == null) {
            val downloadIndex = DefaultDownloadIndex(getDatabaseProvider())
            // Both upgrades must finish before the DownloadManager loads the index. Entries from
            // the tracker file are added as completed and entries from the action file are not.
            upgradeActionFile(downloadActionFile, downloadIndex, false)
            upgradeActionFile(downloadTrackerActionFile, downloadIndex, true)
            // Downloads go over the HTTP factory into the shared cache, which is where
            // buildDataSourceFactory later reads them from.
            val cacheDataSourceFactory = CacheDataSource.Factory()
                .setCache(getDownloadCache()).setUpstreamDataSourceFactory(buildHttpDataSourceFactory())
            downloadManager =
                DownloadManager(
                    context,
                    downloadIndex,
                    DefaultDownloaderFactory(cacheDataSourceFactory)
                )
            // The tracker is given the read-only cache factory, not the writing one used by the
            // downloader.
            downloadTracker =
                initializeDownloadTracker(
                    context, buildDataSourceFactory(), downloadManager!!
                )
        }
    }

    open fun initializeDownloadTracker(context: Context, dataSourceFactory: DataSource.Factory, downloadManager: DownloadManager): DownloadTracker<*>? {
        return DefaultDownloadTracker(context, dataSourceFactory, downloadManager)
    }

    /**
     * These overridable names set the cache subfolder, the notification channel and the legacy
     * action files that are upgraded.
     */
    open val downloadDirName: String
        get() = DOWNLOAD_CONTENT_DIRECTORY

    open val downloadNotificationChannelId: String
        get() = DOWNLOAD_NOTIFICATION_CHANNEL_ID

    open val downloadActionFile: String
        get() = DOWNLOAD_ACTION_FILE

    open val downloadTrackerActionFile: String
        get() = DOWNLOAD_TRACKER_ACTION_FILE

}
