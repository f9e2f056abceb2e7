/*
 * Ties the generic download tracker to String-typed media. It passes null as the DRM
 * authenticator, which the base class hands to createDrmSessionManager whenever getDownloadHelper
 * runs.
 */
package com.melvebex.player.exo.download

import android.content.Context
import android.net.Uri

import androidx.fragment.app.FragmentManager

import com.melvebex.player.core.media.Media

import com.google.android.exoplayer2.RenderersFactory
import com.google.android.exoplayer2.offline.DownloadManager
import com.google.android.exoplayer2.upstream.DataSource

/**
 * The base class constructor builds the URI map, registers with downloadManager and loads the
 * stored index before any override here can be called.
 */
class DefaultDownloadTracker(
    context: Context,
    dataSourceFactory: DataSource.Factory,
    downloadManager: DownloadManager
) : DownloadTracker<String>(context, dataSourceFactory,null, downloadManager) {

    override fun startDownload(media: Media<String>, uri: Uri?, renderersFactory: RenderersFactory, fragmentManager: FragmentManager?) {

    }
}
