package app.player.download

import android.content.Context
import android.content.DialogInterface
import android.net.Uri
import android.util.Log
import androidx.fragment.app.FragmentManager
import c.s.f.t0
import com.api.model.Choice
import com.api.model.content.Content
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.offline.DownloadHelper
import com.google.android.exoplayer2.offline.DownloadRequest
import com.google.android.exoplayer2.offline.StreamKey
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.melvebex.player.core.media.Media
import com.melvebex.player.exo.willHaveContent
import com.melvebex.player.exo.download.DownloadTracker
import com.melvebex.player.exo.download.ExoDownloadService
import com.streamnxt.plus.R
import app.analytics.tracking.TrackerWrapper
import app.ui.common.AppUtils
import app.network.calls.ApiRepository
import app.ui.common.DrmWorkScheduler
import app.ui.common.FragmentNavigator
import d.i.b.c.g1.s
import d.i.b.c.g1.v
import d.i.b.c.k1.d_2
import d.i.b.c.k1.f_2
import d.i.b.c.m1.k_2
import d.i.b.c.n1.e0
import d.i.b.c.s0
import app.content.util.i_2
import d.i.e.l_2
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.Collections

/**
 * The stream loader handed to the base class gets a null first argument, Choice.YES's name and a
 * callback that ignores both of its values.
 */
open class ContentDownloadTracker(
    var prefManager: com.api.db.PrefManager,
    context: Context,
    dataSourceFactory: k_2.a,
    downloadManager: s,
    drmApiHandler: ApiRepository,
) : DownloadTracker<Content>(
    context,
    dataSourceFactory,
    StreamLoader(null, prefManager, drmApiHandler, Choice.YES.name) { apiState, isPgChecked -> },
    downloadManager
) {

    var downloadPreparer: DownloadPreparer? = null


    override fun startDownload(
        media: Media<Content>,
        uri: Uri?,
        renderersFactory: s0,
        manager: FragmentManager?
    ) {
        // The previous preparer's helper gets d() before it is replaced, the same call that ends
        // every finished path of a preparation.
        downloadPreparer?.downloadHelper?.d()
        downloadPreparer = DownloadPreparer(
            media.t,
            getDownloadHelper(uri, media, null, renderersFactory),
            manager
        )
    }

    // Handles one download start: it registers itself as the helper's callback, then either builds
    // the request at once or shows a quality dialog and builds it from the chosen tracks.
    inner class DownloadPreparer(
        val content: Content?,
        val downloadHelper: DownloadHelper,
        val fragmentManager: FragmentManager?
    ) : DownloadHelper.b_2, DialogInterface.OnDismissListener {
        var selectionState: TrackSelectionDialog2? = null
        var mappedTrackInfo: d_2.a? = null

        init {
            // Registers this callback on the helper and starts preparing it
            t0.l(downloadHelper.n == null)
            downloadHelper.n = this
            val mediaSource = downloadHelper.h
            if (mediaSource != null) {
                downloadHelper.o = DownloadHelper.e_2(mediaSource, downloadHelper)
            } else {
                // With h null the callback is still run, but posted, so it runs after this
                // constructor has returned.
                downloadHelper.l.post { a(downloadHelper) }
            }
        }

        override fun a(helper: DownloadHelper) {
            // No periods means no selections to make, so the request is sent as is and the helper
            // is finished.
            val periodCount = if (helper.h == null) {
                0
            } else {
                t0.l(helper.m)
                helper.p.size
            }
            if (periodCount == 0) {
                sendDownloadRequest(buildDownloadRequest())
                downloadHelper.d()
                return
            }
            t0.l(downloadHelper.m)
            val firstTrackInfo = downloadHelper.q[0]
            mappedTrackInfo = firstTrackInfo
            // If the first period's mapping will have no content, no dialog is shown and the
            // request uses the current selections.
            if (!firstTrackInfo.willHaveContent()) {
                sendDownloadRequest(buildDownloadRequest())
                downloadHelper.d()
                return
            }

            // The dialog gets only a weak reference to the context.
            val new =  WeakReference(context)



            selectionState = TrackSelectionDialog2(
                new,
                mappedTrackInfo!!,
                trackSelectorParameters,
                try {
                    context.getString(prefManager.downloadVideoQuality!!)
                } catch (e: Exception) {
                    context.getString(R.string.quality_medium)
                }
            ) {
                // Runs after the dialog is confirmed: each period's selections are cleared, then
                // rebuilt renderer by renderer from the dialog's overrides, skipping disabled
                // renderers.
                val periods = if (downloadHelper.h == null) {
                    0
                } else {
                    t0.l(downloadHelper.m)
                    downloadHelper.p.size
                }
                for (periodIndex in 0 until periods) {
                    // Clears the track selections of this period
                    t0.l(downloadHelper.m)
                    for (rendererIndex in 0 until downloadHelper.j.size) {
                        downloadHelper.r[periodIndex][rendererIndex].clear()
                    }
                    val numRenderers = mappedTrackInfo!!.a
                    for (rendererIndex in 0 until numRenderers) {
                        if (selectionState?.let { it.trackOverridesByRenderer[rendererIndex]?.isDisabled != true } == true) {
                            val rendererOverrides: List<DefaultTrackSelector.SelectionOverride> =
                                selectionState?.trackOverridesByRenderer?.get(rendererIndex)?.overrides?.values?.toList()
                                    ?: emptyList()
                            // Selects tracks for this renderer only, with the other renderers disabled
                            t0.l(downloadHelper.m)
                            // Every other renderer is disabled, so each apply and e(periodIndex)
                            // call covers only the current renderer.
                            val builder = trackSelectorParameters.a()
                            for (otherIndex in 0 until downloadHelper.q[periodIndex].a) {
                                builder.f(otherIndex, otherIndex != rendererIndex)
                            }
                            // A renderer with no overrides is still applied once, with the plain
                            // parameters.
                            if (rendererOverrides.isEmpty()) {
                                val parameters = builder.b()
                                t0.l(downloadHelper.m)
                                downloadHelper.i.m(parameters)
                                downloadHelper.e(periodIndex)
                            } else {
                                val trackGroups = downloadHelper.q[periodIndex].c[rendererIndex]
                                for (overrideIndex in rendererOverrides.indices) {
                                    builder.g(rendererIndex, trackGroups, rendererOverrides[overrideIndex])
                                    val parameters = builder.b()
                                    t0.l(downloadHelper.m)
                                    downloadHelper.i.m(parameters)
                                    downloadHelper.e(periodIndex)
                                }
                            }
                        }
                    }
                }

                val downloadRequest = buildDownloadRequest()

                // Nothing is sent when d_4 of the built request is empty.
                if (!downloadRequest.d_4.isEmpty()) {
                    try {
                        // Storage is checked before sending; a RuntimeException shows an error
                        // dialog, which can then open the free-up-space screen with total, free
                        // and required sizes.
                        AppUtils.checkStorageOrThrow(context,content?.contentStream?.videoSize?.toDouble())
                        sendDownloadRequest(downloadRequest)
                        TrackerWrapper.getInstance()
                            ?.tracker?.logContentView(content)

                    } catch (e: RuntimeException) {
                        AppUtils.showErrorDialog(context, e){

                            fragmentManager?.let {
                                FragmentNavigator.showFreeUpSpaceIfNeeded(
                                    it, totalMb = i_2.q3(), freeMb = i_2.y0(), requiredMb = content?.contentStream?.videoSize?.toDouble())
                            }

                        }
                    }
                }
            }
            // The stored quality was already read above for this dialog; it is reset to the none
            // label afterwards unless download settings are remembered.
            if (!prefManager.isRememberDownloadSettings) {
                prefManager.downloadVideoQuality = R.string.none
            }
            prefManager.checkPgFlag = false


            // Preselects tracks: for video, audio and text renderers, every track whose b(i, o, j)
            // value is 4 is collected as a (group, track) pair.
            selectionState!!.apply {
                for (i in 0 until mappedTrackInfo.a) {
                    val type = mappedTrackInfo.b[i]
                    if (type == C.TRACK_TYPE_VIDEO || type == C.TRACK_TYPE_AUDIO || type == C.TRACK_TYPE_TEXT) {
                        val trackSelectionOverrides = initialParameters.c(i)
                        val trackGroups = mappedTrackInfo.c[i]
                        var override: TrackSelectionOverride? = null
                        for (o in 0 until trackGroups.b) {
                            val group = trackGroups.c[o]
                            for (j in 0 until group.a) {
                                val trackSupport = mappedTrackInfo.b(i, o, j)
                                if (trackSupport == 4) {
                                    override = trackOverridesByRenderer[i]
                                    if (override == null) {
                                        override =
                                            TrackSelectionOverride(trackSelectionOverrides,
                                                mutableListOf(Pair(o, j))
                                            )
                                        trackOverridesByRenderer[i] = override
                                    } else {
                                        override.trackPairs.add(Pair(o, j))
                                    }
                                }
                            }
                        }
                        if (override != null) {
                            val context = contextRef?.get()
                            val oldProgressTitle = title
                            val lastPosition = override.trackPairs.lastIndex

                            // Video keeps one pair picked by the remembered quality label; audio
                            // and text add every collected pair.
                            when (type) {
                                C.TRACK_TYPE_VIDEO -> when (oldProgressTitle) {
                                    context?.getString(R.string.quality_low) -> {
                                        val pair = override.trackPairs.first()
                                        override.addTrack(pair.first, pair.second)
                                    }

                                    context?.getString(R.string.quality_medium) -> {
                                        // Middle pair, rounded down: with 5 pairs lastPosition is
                                        // 4 and index 2 is used; with 4 pairs lastPosition is 3
                                        // and index 1 is used.
                                        val half: Int = lastPosition / 2
                                        val pair = override.trackPairs[half]
                                        override.addTrack(pair.first, pair.second)
                                    }

                                    context?.getString(R.string.quality_high) -> {
                                        val pair = override.trackPairs.last()
                                        override.addTrack(pair.first, pair.second)
                                    }

                                    else -> {
                                        // Any other label, including none, takes the first pair,
                                        // the same as low.
                                        val pair = override.trackPairs.first()
                                        override.addTrack(pair.first, pair.second)
                                    }
                                }

                                C.TRACK_TYPE_AUDIO -> {
                                    override.trackPairs.forEach { override.addTrack(it.first, it.second) }
                                }

                                C.TRACK_TYPE_TEXT -> {
                                    override.trackPairs.forEach { override.addTrack(it.first, it.second) }
                                }
                            }
                        }
                        if (override != null) {
                            trackOverridesByRenderer[i] = override
                        }
                    }
                }
                // dismissListener runs only when at least one renderer got an override.
                if (trackOverridesByRenderer.isNotEmpty()) {
                    dismissListener()
                }

            }
        }

        /**
         * Shows the download_start_error message and logs the failure, with its own message for
         * live content; no request is sent.
         */
        override fun b(helper: DownloadHelper, e: IOException) {
            i_2.o3(context, R.string.download_start_error)
            Log.e(
                "DownloadTracker",
                if (e is DownloadHelper.LiveContentUnsupportedException) "Downloading live content unsupported" else "Failed to start download",
                e
            )
        }

        /**
         * The content is serialized with date format yyyy-MM-dd HH:mm:ss into the request data;
         * objectid is the request id and must not be null.
         */
        fun buildDownloadRequest(): DownloadRequest {
            val builder = l_2()
            builder.g = "yyyy-MM-dd HH:mm:ss"
            val serializer = builder.a()
            // Copied first so the serialized data carries the stream's video size.
            content?.videoSize=content?.contentStream?.videoSize
            val binData = serializer.j(content)
            val id = content?.objectid!!
            val data = e0.C(binData)
            return if (downloadHelper.h == null) {
                DownloadRequest(id, downloadHelper.e, downloadHelper.f, Collections.emptyList(), downloadHelper.g, data)
            } else {
                t0.l(downloadHelper.m)
                val streamKeys = ArrayList<StreamKey>()
                val allSelections = ArrayList<f_2>()
                // allSelections is cleared for each period, so every period's stream keys come
                // only from that period's renderer selections.
                for (periodIndex in downloadHelper.r.indices) {
                    allSelections.clear()
                    for (rendererIndex in downloadHelper.r[periodIndex].indices) {
                        allSelections.addAll(downloadHelper.r[periodIndex][rendererIndex])
                    }
                    streamKeys.addAll(downloadHelper.o.i[periodIndex].l(allSelections))
                }
                DownloadRequest(id, downloadHelper.e, downloadHelper.f, streamKeys, downloadHelper.g, data)
            }
        }

        fun sendDownloadRequest(downloadRequest: DownloadRequest) {
            try {
                v.sendAddDownload(
                    context,
                    ExoDownloadService::class.java, downloadRequest,  /* foreground= */
                    false
                )
                // The license job is queued only when sendAddDownload returns without throwing.
                DrmWorkScheduler.enqueueDrmLicenseDownload(
                    context,
                    content,
                    "DOWNLOAD_LICENSE"
                )
            } catch (e: NullPointerException) {
                // A failure to start the download is ignored.
            }
        }

        /**
         * Dismissing clears the selection state and calls d() on the helper.
         */
        override fun onDismiss(dialog: DialogInterface?) {
            selectionState = null
            downloadHelper.d()
        }
    }
}
