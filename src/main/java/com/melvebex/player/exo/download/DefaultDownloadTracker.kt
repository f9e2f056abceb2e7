package com.melvebex.player.exo.download

import android.content.Context
import android.net.Uri

import androidx.fragment.app.FragmentManager

import com.melvebex.player.core.media.Media

import d.i.b.c.g1.s
import d.i.b.c.m1.k_2
import d.i.b.c.s0

/**
 * Passes no DRM authenticator, so getDownloadHelper builds DRM session managers with a null
 * authenticator.
 */
class DefaultDownloadTracker(
    context: Context,
    dataSourceFactory: k_2.a,
    downloadManager: s
) : DownloadTracker<String>(context, dataSourceFactory,null, downloadManager) {

    override fun startDownload(media: Media<String>, uri: Uri?, renderersFactory: s0, fragmentManager: FragmentManager?) {

    }
}
