/*
 * Turns the media entries of a `Provider` into ExoPlayer `MediaSource` objects, either one entry,
 * the whole list as one concatenated source, or content wrapped with ads. Every path goes through
 * the private `createMediaSource(uri, drmSessionManager)`. It prefers a stored download request
 * when the download tracker knows the URI. Otherwise it picks a DASH, SmoothStreaming, HLS or
 * progressive factory from the inferred content type. A Widevine DRM session manager is built per
 * media item only when both DRM info and an authenticator exist. The data source factories and DRM
 * info are taken once at construction and shared by all sources built here.
 */
package com.melvebex.player.exo.source

import android.net.Uri

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager
import com.google.android.exoplayer2.drm.DrmSessionManager
import com.google.android.exoplayer2.drm.DrmSessionManagerProvider
import com.google.android.exoplayer2.drm.ExoMediaDrm
import com.google.android.exoplayer2.drm.FrameworkMediaDrm
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.offline.StreamKey
import com.google.android.exoplayer2.source.ConcatenatingMediaSource
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.MediaSourceFactory
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.ads.AdsLoader
import com.google.android.exoplayer2.source.ads.AdsMediaSource
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy
import com.google.android.exoplayer2.util.Util
import com.melvebex.player.core.drm.DrmAuthenticator
import com.melvebex.player.core.drm.DrmInfo
import com.melvebex.player.core.media.Media
import com.melvebex.player.core.media.Provider
import com.melvebex.player.exo.PlayerComponent
import com.melvebex.player.exo.config.Configuration
import com.melvebex.player.exo.drm.ExoDrmCallback
import com.melvebex.player.exo.offline.OfflineDatabase

class MediaSourceCreator<T>(
    private val provider: Provider<T>,
    private val drmAuthenticator: DrmAuthenticator<T>?,
    private val configuration: Configuration
) {

    /**
     * The reference is read from the `PlayerComponent` singleton when the creator is constructed,
     * so that component must be set up first, and a null value disables DRM for every source this
     * instance builds.
     */
    private val drmInfo = PlayerComponent.getInstance().playerConfig.drmInfo
    /**
     * Both factories are built once and reused by every media source and DRM callback made by this
     * instance.
     */
    private val dataSourceFactory: DataSource.Factory =
        configuration.buildDataSourceFactory()
    private val httpDataSourceFactory = configuration.buildHttpDataSourceFactory()

    companion object {
        // Unlike the instance method below, this builds a single-session manager with a minimum of
        // 3 load retries.
        fun <T> createDrmSessionManager(
            media: Media<T>,
            drmInfo: DrmInfo?,
            drmAuthenticator: DrmAuthenticator<T>?,
            httpDataSourceFactory: HttpDataSource.Factory
        ): DrmSessionManager {
            // DRM is used only when both DRM info and an authenticator are present. Otherwise a
            // dummy manager is returned, which supports no DRM.
            return if (drmInfo != null && drmAuthenticator != null) {
                DefaultDrmSessionManager.Builder()
                    .setUuidAndExoMediaDrmProvider(C.WIDEVINE_UUID, FrameworkMediaDrm.DEFAULT_PROVIDER)
                    .setKeyRequestParameters(HashMap<String, String>())
                    .setMultiSession(false).setUseDrmSessionsForClearContent().setPlayClearSamplesWithoutKeys(false)
                    .setLoadErrorHandlingPolicy(DefaultLoadErrorHandlingPolicy(3))
                    .build(ExoDrmCallback(httpDataSourceFactory, drmInfo, media, drmAuthenticator))
            } else DrmSessionManager.getDummyDrmSessionManager()
        }
    }

    /**
     * Each media item gets its own manager, because the `ExoDrmCallback` is bound to that item. It
     * uses multi-session mode and the default load error policy, and clear samples are not played
     * before keys arrive.
     */
    private fun createDrmSessionManager(media: Media<T>): DrmSessionManager {
        return if (drmInfo != null && drmAuthenticator != null) {
            DefaultDrmSessionManager.Builder()
                .setUuidAndExoMediaDrmProvider(C.WIDEVINE_UUID, FrameworkMediaDrm.DEFAULT_PROVIDER)
                .setKeyRequestParameters(HashMap<String, String>())
                .setMultiSession(true).setUseDrmSessionsForClearContent().setPlayClearSamplesWithoutKeys(false)
                .setLoadErrorHandlingPolicy(DefaultLoadErrorHandlingPolicy())
                .build(ExoDrmCallback(httpDataSourceFactory, drmInfo, media, drmAuthenticator))
        } else DrmSessionManager.getDummyDrmSessionManager()
    }

    private fun createMediaSource(
        uri: Uri?,
        drmSessionManager: DrmSessionManager?
    ): MediaSource {
        // see whether the downloaded media exists
        val downloadRequest = configuration.getDownloadTracker()?.getDownloadRequest(uri)
        // Downloaded content takes precedence over streaming, and its source is built from the
        // stored request rather than from the URI's type.
        if (downloadRequest != null) {
            // Only a `DefaultDrmSessionManager` has `setMode`. With the dummy manager the licence
            // step is skipped.
            if (drmSessionManager is DefaultDrmSessionManager) {
                // update the drm configuration
                val offlineData = OfflineDatabase.invoke(configuration.context)
                    .offlineDao()
                    .getData(downloadRequest.id)
                // With a stored licence key, the manager plays with that offline key instead of
                // requesting a new licence. If there is no row or no key, the manager keeps its
                // default mode.
                offlineData?.offlineLicenceKey?.let {
                    drmSessionManager.setMode(DefaultDrmSessionManager.MODE_PLAYBACK, it)
                }
            }
            // build the source from the stored download request
            return DefaultMediaSourceFactory(dataSourceFactory).setDrmSessionManager(drmSessionManager).createMediaSource(downloadRequest.toMediaItem())
        }
        // A null URI becomes `Uri.EMPTY`, so callers with no link still reach the type switch
        // instead of failing here.
        val updatedUri = uri ?: Uri.EMPTY
        // The values 0, 1 and 2 are matched for DASH, SmoothStreaming and HLS. In each branch a
        // null DRM manager is replaced by the dummy one, so the factory always receives a manager.
        return when (val type = Util.inferContentType(updatedUri, null)) {
            0 -> {
                // DASH
                DashMediaSource.Factory(dataSourceFactory).apply {
                    setDrmSessionManager(if (drmSessionManager != null) {
                        drmSessionManager
                    } else {
                        DrmSessionManager.getDummyDrmSessionManager()
                    })
                }.createMediaSource(
                    updatedUri
                )
            }
            1 -> {
                // SS
                SsMediaSource.Factory(dataSourceFactory).apply {
                    setDrmSessionManager(if (drmSessionManager != null) {
                        drmSessionManager
                    } else {
                        DrmSessionManager.getDummyDrmSessionManager()
                    })
                }.createMediaSource(
                    updatedUri
                )
            }
            2 -> {
                // HLS
                HlsMediaSource.Factory(dataSourceFactory).apply {
                    setDrmSessionManager(if (drmSessionManager != null) {
                        drmSessionManager
                    } else {
                        DrmSessionManager.getDummyDrmSessionManager()
                    })
                }.createMediaSource(
                    updatedUri
                )
            }
            // Progressive playback uses the default extractors to detect the container format from
            // the stream itself.
            C.TYPE_OTHER -> {
                // other
                ProgressiveMediaSource.Factory(dataSourceFactory, DefaultExtractorsFactory()).setDrmSessionManager(
                    if (drmSessionManager != null) {
                        drmSessionManager
                    } else {
                        DrmSessionManager.getDummyDrmSessionManager()
                    }
                ).createMediaSource(updatedUri)
            }
            else -> {
                // Any type value outside the four handled ones ends here with an exception instead
                // of a source.
                throw IllegalStateException("Unsupported type: $type")
            }
        }
    }

    fun createAdsMediaSource(
        mediaSource: MediaSource, adTagUri: Uri, adsLoader: AdsLoader,
        playerView: PlayerView
    ): MediaSource {
        // The ad tag URI serves both as the ad tag request and as the ads id. Ad media are built
        // by the anonymous factory below through the same type switch as the content.
        return AdsMediaSource(mediaSource, DataSpec(adTagUri), adTagUri, object : MediaSourceFactory {
            // Ads play without DRM unless a caller passes a non-null manager to
            // `setDrmSessionManager`.
            private var drmSessionManager: DrmSessionManager =
                DrmSessionManager.getDummyDrmSessionManager()

            // Stream keys are ignored, so ad sources are always built from the whole stream.
            override fun setStreamKeys(streamKeys: MutableList<StreamKey>?): MediaSourceFactory {
                return this
            }

            override fun createMediaSource(uri: Uri): MediaSource {
                return this@MediaSourceCreator.createMediaSource(
                    uri,
                    drmSessionManager
                )
            }

            // A media item without playback properties gives a null URI, which the outer method
            // turns into `Uri.EMPTY`.
            override fun createMediaSource(mediaItem: MediaItem): MediaSource =
                this@MediaSourceCreator.createMediaSource(mediaItem.playbackProperties?.uri, drmSessionManager)

            override fun getSupportedTypes(): IntArray {
                // These are the same four types that the type switch accepts without throwing.
                return intArrayOf(0, 1, 2, C.TYPE_OTHER)
            }

            override fun setDrmSessionManager(drmSessionManager: DrmSessionManager?): MediaSourceFactory {
                // A null argument leaves the current manager in place instead of clearing it.
                if (drmSessionManager != null) {
                    this.drmSessionManager = drmSessionManager
                }
                return this
            }

            // Only the DRM session manager set above is used; the other DRM and error settings
            // are ignored, like the stream keys.
            override fun setDrmSessionManagerProvider(provider: DrmSessionManagerProvider?) = this
            override fun setDrmHttpDataSourceFactory(factory: HttpDataSource.Factory?) = this
            override fun setDrmUserAgent(userAgent: String?) = this
            override fun setLoadErrorHandlingPolicy(policy: LoadErrorHandlingPolicy?) = this
        }, adsLoader, playerView)
    }

    /**
     * Sources keep the order of `provider.getList()`, and each entry gets its own DRM manager. For
     * example, three entries give three child sources, and an entry with a null link is built from
     * `Uri.EMPTY`.
     */
    fun createMediaSources(): ConcatenatingMediaSource {
        return ConcatenatingMediaSource(
            *(provider.getList().map { media ->
                createMediaSource(
                    media.link ?: Uri.EMPTY,
                    createDrmSessionManager(media)
                )
            }.toTypedArray())
        )
    }

    /**
     * `provider.media` must be non-null here, since `media!!` throws `NullPointerException` before
     * any source is built.
     */
    fun createMediaSource(): MediaSource {
        val media = provider.media
        return createMediaSource(media?.link, createDrmSessionManager(media!!))
    }

}
