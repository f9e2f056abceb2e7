package com.melvebex.player.exo.source

import android.net.Uri

import c.s.f.t0

import com.google.android.exoplayer2.drm.DefaultDrmSessionManager
import com.google.android.exoplayer2.drm.DrmSessionManager
import com.google.android.exoplayer2.drm.ExoMediaCrypto
import com.google.android.exoplayer2.offline.DownloadHelper
import com.google.android.exoplayer2.offline.StreamKey
import com.google.android.exoplayer2.source.ads.AdsMediaSource
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.melvebex.player.core.drm.DrmAuthenticator
import com.melvebex.player.core.drm.DrmInfo
import com.melvebex.player.core.media.Media
import com.melvebex.player.core.media.Provider
import com.melvebex.player.exo.PlayerComponent
import com.melvebex.player.exo.config.Configuration
import com.melvebex.player.exo.drm.ExoDrmCallback
import com.melvebex.player.exo.offline.OfflineDatabase

import d.i.b.c.b1.e_2
import d.i.b.c.b1.q
import d.i.b.c.b1.r
import d.i.b.c.b1.s
import d.i.b.c.d1.f_2
import d.i.b.c.i1.d0
import d.i.b.c.i1.f0
import d.i.b.c.i1.h0
import d.i.b.c.m1.k_2
import d.i.b.c.m1.t
import d.i.b.c.n1.e0
import d.i.b.c.v

class MediaSourceCreator<T>(
    private val provider: Provider<T>,
    private val drmAuthenticator: DrmAuthenticator<T>?,
    private val configuration: Configuration
) {

    /**
     * This is read once when the creator is built, so later changes to the player config do not
     * reach it.
     */
    private val drmInfo = PlayerComponent.instance.playerConfig.drmInfo
    /**
     * Both factories are built once and shared by every source this creator makes.
     */
    private val dataSourceFactory: k_2.a =
        configuration.buildDataSourceFactory()
    private val httpDataSourceFactory = configuration.buildHttpDataSourceFactory()

    companion object {
        fun <T> createDrmSessionManager(
            media: Media<T>,
            drmInfo: DrmInfo?,
            drmAuthenticator: DrmAuthenticator<T>?,
            httpDataSourceFactory: HttpDataSource.b_2
        ): DrmSessionManager<r> {
            // A real manager is built only when both the DRM info and the authenticator are
            // present; otherwise the dummy manager is returned.
            return if (drmInfo != null && drmAuthenticator != null) {
                DefaultDrmSessionManager(
                    v.d, q.a(s.m(v.d)),
                    ExoDrmCallback(httpDataSourceFactory, drmInfo, media, drmAuthenticator),
                    HashMap<String, String>(),
                    false, intArrayOf(), false, t(3)
                )
            } else DrmSessionManager.getDummyDrmSessionManager()
        }
    }

    private fun createDrmSessionManager(media: Media<T>): DrmSessionManager<ExoMediaCrypto> {
        return if (drmInfo != null && drmAuthenticator != null) {
            DefaultDrmSessionManager(
                v.d, e_2.a,
                ExoDrmCallback(httpDataSourceFactory, drmInfo, media, drmAuthenticator),
                HashMap<String, String>(),
                true, intArrayOf(), false, t()
            )
        } else DrmSessionManager.getDummyDrmSessionManager()
    }

    private fun createMediaSource(
        uri: Uri?,
        drmSessionManager: DrmSessionManager<ExoMediaCrypto>?
    ): d0 {
        // see whether the downloaded media exists
        val downloadRequest = configuration.downloadTracker?.getDownloadRequest(uri)
        // A stored download takes precedence over the given uri, so the same uri plays from local
        // data once it has been downloaded.
        if (downloadRequest != null) {
            // The stored licence key is applied only to a DefaultDrmSessionManager, and only when
            // both the offline record and its key are present.
            if (drmSessionManager is DefaultDrmSessionManager<*>) {
                // update the drm configuration
                val offlineData = OfflineDatabase.invoke(configuration.context)
                    .offlineDao()
                    .getData(downloadRequest.id)
                offlineData?.offlineLicenceKey?.let {
                    drmSessionManager.g(0, it)
                }
            }
            // build the source from the stored download request
            return when (downloadRequest.b) {
                "ss" -> DownloadHelper.a(
                    DownloadHelper.c, downloadRequest.c_4, dataSourceFactory,
                    drmSessionManager, downloadRequest.d_4
                )
                "hls" -> DownloadHelper.a(
                    DownloadHelper.d_4, downloadRequest.c_4, dataSourceFactory,
                    drmSessionManager, downloadRequest.d_4
                )
                "dash" -> DownloadHelper.a(
                    DownloadHelper.b, downloadRequest.c_4, dataSourceFactory,
                    drmSessionManager, downloadRequest.d_4
                )
                "progressive" -> h0(
                    downloadRequest.c_4, dataSourceFactory, f_2(),
                    DrmSessionManager.getDummyDrmSessionManager(),
                    t(), downloadRequest.e, 1024 * 1024, null
                )
                else -> throw IllegalStateException("Unsupported type: " + downloadRequest.b)
            }
        }
        // A null uri is replaced by Uri.EMPTY so the type lookup and the factories always get a
        // non-null value.
        val updatedUri = uri ?: Uri.EMPTY
        return when (val type = e0.D(updatedUri, null)) {
            0 -> {
                // DASH
                DashMediaSource.Factory(dataSourceFactory).apply {
                    t0.l(!i)
                    // A null manager falls back to the dummy one, so the factory is never given
                    // null.
                    c_4 = if (drmSessionManager != null) {
                        drmSessionManager
                    } else {
                        DrmSessionManager.getDummyDrmSessionManager()
                    }
                }.createMediaSource(
                    updatedUri
                )
            }
            1 -> {
                // SS
                SsMediaSource.Factory(dataSourceFactory).apply {
                    t0.l(!i)
                    f = if (drmSessionManager != null) {
                        drmSessionManager
                    } else {
                        DrmSessionManager.getDummyDrmSessionManager()
                    }
                }.createMediaSource(
                    updatedUri
                )
            }
            2 -> {
                // HLS
                HlsMediaSource.Factory(dataSourceFactory).apply {
                    t0.l(!j)
                    g = if (drmSessionManager != null) {
                        drmSessionManager
                    } else {
                        DrmSessionManager.getDummyDrmSessionManager()
                    }
                }.createMediaSource(
                    updatedUri
                )
            }
            3 -> {
                // other
                h0(
                    updatedUri, dataSourceFactory, f_2(),
                    if (drmSessionManager != null) {
                        drmSessionManager
                    } else {
                        DrmSessionManager.getDummyDrmSessionManager()
                    },
                    t(), null, 1024 * 1024, null
                )
            }
            else -> {
                // Any type without a branch above fails fast instead of producing a source.
                throw IllegalStateException("Unsupported type: $type")
            }
        }
    }

    fun createAdsMediaSource(
        mediaSource: d0, adsLoader: d.i.b.c.i1.o0.f_2,
        playerView: PlayerView?
    ): d0 {
        return AdsMediaSource(mediaSource, object : f0 {
            private var drmSessionManager: DrmSessionManager<*> =
                DrmSessionManager.getDummyDrmSessionManager<ExoMediaCrypto>()

            // Stream keys are ignored; the same factory is returned so chained calls keep working.
            override fun setStreamKeys(streamKeys: MutableList<StreamKey>?): f0 {
                return this
            }

            override fun createMediaSource(uri: Uri?): d0 {
                return this@MediaSourceCreator.createMediaSource(
                    uri,
                    drmSessionManager as DrmSessionManager<ExoMediaCrypto>
                )
            }

            override fun getSupportedTypes(): IntArray {
                // These are the four type values handled in createMediaSource; any other value
                // throws there.
                return intArrayOf(0, 1, 2, 3)
            }

            // A null argument keeps the current manager, so the dummy set at creation stays until
            // a non-null one is passed in.
            override fun setDrmSessionManager(drmSessionManager: DrmSessionManager<*>?): f0 {
                if (drmSessionManager != null) {
                    this.drmSessionManager = drmSessionManager
                }
                return this
            }
        }, adsLoader, playerView)
    }

    /**
     * Builds one source per media, in list order; a media without a link gets Uri.EMPTY.
     */
    fun createMediaSources(): d.i.b.c.i1.t {
        return d.i.b.c.i1.t(
            *(provider.getList().map { media ->
                createMediaSource(
                    media.link ?: Uri.EMPTY,
                    createDrmSessionManager(media)
                )
            }.toTypedArray())
        )
    }

    fun createMediaSource(): d0 {
        val media = provider.getMedia()
        // A null media from the provider throws here, before any DRM manager or source is built,
        // even though the link itself is read null-safely.
        return createMediaSource(media?.link, createDrmSessionManager(media!!))
    }

}
