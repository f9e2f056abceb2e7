/*
 * Turns a media item into an ExoPlayer download: the tracker creates one DownloadPreparer per
 * request, whose constructor starts preparing a DownloadHelper and whose callbacks pick the
 * tracks. If preparation finds no periods, or willHaveContent rejects period 0's track info, the
 * request is sent with the helper's default selections. Otherwise a TrackSelectionState is built
 * from period 0, tracks are preselected by the stored quality label, and its trailing lambda
 * applies per-renderer selections to every period before a storage check and the send. Sending
 * queues the download on ExoDownloadService and then a DRM license job for the same content. Each
 * finished path and each error ends with release() on the helper.
 */
package app.player.download

import android.content.Context
import android.content.DialogInterface
import android.net.Uri
import android.util.Log
import androidx.fragment.app.FragmentManager
import com.api.model.Choice
import com.api.model.content.Content
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.offline.DownloadHelper
import com.google.android.exoplayer2.offline.DownloadRequest
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.melvebex.player.core.media.Media
import com.melvebex.player.exo.willHaveContent
import com.melvebex.player.exo.download.DownloadTracker
import com.melvebex.player.exo.download.ExoDownloadService
import com.streamnxt.plus.R
import app.analytics.tracking.TrackerWrapper
import app.ui.common.checkStorageOrThrow
import app.ui.common.showErrorDialog
import app.network.calls.ApiRepository
import app.ui.common.DrmWorkScheduler
import app.ui.common.FragmentNavigator
import com.google.android.exoplayer2.offline.DownloadManager
import com.google.android.exoplayer2.offline.DownloadService
import com.google.android.exoplayer2.trackselection.MappingTrackSelector
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.util.Util
import com.google.android.exoplayer2.RenderersFactory
import com.google.gson.GsonBuilder
import java.io.IOException
import java.lang.ref.WeakReference
import app.content.util.AppUtils.getAvailableStorageMb
import app.content.util.getTotalStorageMegabytes
import app.content.util.showToast

/**
 * The ContentDrmAuthenticator handed to the base class gets a null first argument, Choice.YES's name and a
 * callback that ignores both of its values.
 */
open class ContentDownloadTracker(
    var prefManager: com.api.db.PrefManager,
    context: Context,
    dataSourceFactory: DataSource.Factory,
    downloadManager: DownloadManager,
    drmApiHandler: ApiRepository,
) : DownloadTracker<Content>(
    context,
    dataSourceFactory,
    ContentDrmAuthenticator(null, prefManager, drmApiHandler, Choice.YES.name) { apiState, isPgChecked -> },
    downloadManager
) {

    // Holds only the latest preparer; each startDownload call replaces it, so an earlier preparer
    // is no longer reachable through this field.
    var downloadPreparer: DownloadPreparer? = null


    override fun startDownload(
        media: Media<Content>,
        uri: Uri?,
        renderersFactory: RenderersFactory,
        manager: FragmentManager?
    ) {
        // The previous preparer's helper gets release() before it is replaced, the same call that ends
        // every finished path of a preparation.
        downloadPreparer?.downloadHelper?.release()
        // Preparation begins inside the preparer's init block, so building it is enough to start
        // the flow; media.t becomes the content that is serialized into the request and passed to
        // the DRM job.
        downloadPreparer = DownloadPreparer(
            media.t,
            getDownloadHelper(uri, media, null, renderersFactory),
            manager
        )
    }

    // An inner class so that it can use the outer tracker's context, prefManager and
    // trackSelectorParameters while it handles one helper's callbacks.
    inner class DownloadPreparer(
        val content: Content?,
        val downloadHelper: DownloadHelper,
        val fragmentManager: FragmentManager?
    ) : DownloadHelper.Callback, DialogInterface.OnDismissListener {
        /**
         * Set only in the branch of onPrepared that has tracks, and cleared by onDismiss; the
         * selection lambda checks it for each renderer.
         */
        var selectionState: TrackSelectionState? = null
        /**
         * Taken from period 0 only, yet its renderer count is used for every period in the
         * selection lambda.
         */
        var mappedTrackInfo: MappingTrackSelector.MappedTrackInfo? = null

        init {
            // Registers this callback on the helper and starts preparing it; without a media source
            // the callback is still run, but posted, so it runs after this constructor has returned.
            downloadHelper.prepare(this)
        }

        /**
         * Has three outcomes: no periods, track info rejected by willHaveContent, or the full
         * quality-based selection; each ends by releasing the helper.
         */
        override fun onPrepared(helper: DownloadHelper) {
            val periodCount = helper.periodCount
            if (periodCount == 0) {
                // With zero periods there is nothing to select, so the request carries whatever
                // the helper yields by default.
                sendDownloadRequest(buildDownloadRequest())
                downloadHelper.release()
                return
            }
            val firstTrackInfo = downloadHelper.getMappedTrackInfo(0)
            mappedTrackInfo = firstTrackInfo
            if (!willHaveContent(firstTrackInfo)) {
                sendDownloadRequest(buildDownloadRequest())
                downloadHelper.release()
                return
            }

            // The state keeps only a weak reference, so the context may be gone by the time the
            // preselection reads it.
            val new =  WeakReference(context)



            selectionState = TrackSelectionState(
                new,
                mappedTrackInfo!!,
                trackSelectorParameters,
                try {
                    // A null downloadVideoQuality throws at the !!, and the catch falls back to
                    // the medium label; the resulting string becomes the state's title, which the
                    // video preselection compares against.
                    context.getString(prefManager.downloadVideoQuality!!)
                } catch (e: Exception) {
                    context.getString(R.string.quality_medium)
                }
            ) {
                // Clears each period first so that only the renderers chosen here contribute
                // tracks, rather than being added to the prepared defaults.
                val periods = downloadHelper.periodCount
                for (periodIndex in 0 until periods) {
                    // Clears the track selections of this period
                    downloadHelper.clearTrackSelections(periodIndex)
                    val numRenderers = mappedTrackInfo!!.rendererCount
                    for (rendererIndex in 0 until numRenderers) {
                        // selectionState is read on every pass; once onDismiss has set it to null,
                        // this check fails for every renderer. That is why dismissListener() must
                        // run before onDismiss(null).
                        if (selectionState?.let { it.trackOverridesByRenderer[rendererIndex]?.isDisabled != true } == true) {
                            val rendererOverrides: List<DefaultTrackSelector.SelectionOverride> =
                                selectionState?.trackOverridesByRenderer?.get(rendererIndex)?.overrides?.values?.toList()
                                    ?: emptyList()
                            // Selects tracks for this renderer only, with the other renderers disabled;
                            // a renderer with no overrides is still applied once, with the plain
                            // parameters.
                            downloadHelper.addTrackSelectionForSingleRenderer(
                                periodIndex, rendererIndex, trackSelectorParameters, rendererOverrides
                            )
                        }
                    }
                }

                // Built after the selections are applied, so its stream keys reflect them.
                val downloadRequest = buildDownloadRequest()

                // Nothing is sent when streamKeys of the built request is empty.
                if (!downloadRequest.streamKeys.isEmpty()) {
                    try {
                        // Runs before the send, so when it throws, nothing is queued and no
                        // content view is logged.
                        checkStorageOrThrow(context,content?.contentStream?.videoSize?.toDouble())
                        sendDownloadRequest(downloadRequest)
                        // Logged only after sendDownloadRequest returns.
                        TrackerWrapper.getInstance()
                            ?.tracker?.logContentView(content)

                    } catch (e: RuntimeException) {
                        // The error dialog's callback offers the free-up-space screen only when a
                        // FragmentManager was passed to startDownload.
                        showErrorDialog(context, e){

                            fragmentManager?.let {
                                FragmentNavigator.showFreeUpSpaceIfNeeded(
                                    it, getTotalStorageMegabytes(), getAvailableStorageMb(), content?.contentStream?.videoSize?.toDouble())
                            }

                        }
                    }
                }
            }
            // Runs before the preselection below, which has already received its title. The next
            // download then starts from the R.string.none label, and its video branch takes the
            // else case unless that text equals one of the three quality labels.
            if (!prefManager.isRememberDownloadSettings) {
                prefManager.downloadVideoQuality = R.string.none
            }
            prefManager.checkPgFlag = false


            // Preselects tracks: for video, audio and text renderers, every track whose getTrackSupport(i, o, j)
            // value is 4 is collected as a (group, track) pair.
            selectionState!!.apply {
                for (i in 0 until mappedTrackInfo.rendererCount) {
                    val type = mappedTrackInfo.getRendererType(i)
                    if (type == C.TRACK_TYPE_VIDEO || type == C.TRACK_TYPE_AUDIO || type == C.TRACK_TYPE_TEXT) {
                        // Despite the name, this is whether initialParameters disables renderer i;
                        // it is stored in each new override.
                        val trackSelectionOverrides = initialParameters.getRendererDisabled(i)
                        val trackGroups = mappedTrackInfo.getTrackGroups(i)
                        // Reset for each renderer, so it stays null when no track of renderer i
                        // passes the support check.
                        var override: TrackSelectionOverride? = null
                        for (o in 0 until trackGroups.length) {
                            val group = trackGroups.get(o)
                            for (j in 0 until group.length) {
                                val trackSupport = mappedTrackInfo.getTrackSupport(i, o, j)
                                if (trackSupport == 4) {
                                    // The first supported track of a renderer creates its override
                                    // with one pair; later ones append, so trackPairs is never
                                    // empty once an override exists.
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
                            // Shadows the outer context. If the weak reference has been cleared,
                            // every labelled branch compares the title against null and, for a
                            // non-null title, the else branch takes the first pair.
                            val context = contextRef?.get()
                            val oldProgressTitle = title
                            // For example, with 5 pairs lastIndex is 4 and medium picks index 2,
                            // the middle one; with 4 pairs lastIndex is 3 and medium picks index
                            // 1, the lower of the two middle pairs.
                            val lastPosition = override.trackPairs.lastIndex

                            when (type) {
                                // Video adds exactly one pair, chosen by the title: low picks the
                                // first, medium the middle and high the last, in collection order.
                                C.TRACK_TYPE_VIDEO -> when (oldProgressTitle) {
                                    context?.getString(R.string.quality_low) -> {
                                        val pair = override.trackPairs.first()
                                        override.addTrack(pair.first, pair.second)
                                    }

                                    context?.getString(R.string.quality_medium) -> {
                                        val half: Int = lastPosition / 2
                                        val pair = override.trackPairs[half]
                                        override.addTrack(pair.first, pair.second)
                                    }

                                    context?.getString(R.string.quality_high) -> {
                                        val pair = override.trackPairs.last()
                                        override.addTrack(pair.first, pair.second)
                                    }

                                    else -> {
                                        val pair = override.trackPairs.first()
                                        override.addTrack(pair.first, pair.second)
                                    }
                                }

                                // Audio and text keep every supported pair rather than choosing
                                // one.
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
                // dismissListener builds the request; a renderer without an override keeps the
                // default selection, and the empty-request and storage checks still apply. The
                // helper is finished either way.
                dismissListener()
                onDismiss(null)

            }
        }

        /**
         * selectionState is never built on this path; the user sees a toast, and the exception is
         * logged with a message specific to live content.
         */
        override fun onPrepareError(helper: DownloadHelper, e: IOException) {
            context.showToast(R.string.download_start_error)
            Log.e(
                "DownloadTracker",
                if (e is DownloadHelper.LiveContentUnsupportedException) "Downloading live content unsupported" else "Failed to start download",
                e
            )
            downloadHelper.release()
        }

        fun buildDownloadRequest(): DownloadRequest {
            val builder = GsonBuilder()
            // Fixes how any Date fields of the content are written into the JSON payload.
            builder.setDateFormat("yyyy-MM-dd HH:mm:ss")
            val serializer = builder.create()
            // Copies the stream's video size onto the content before serializing, so the stored
            // JSON carries it.
            content?.videoSize=content?.contentStream?.videoSize
            val binData = serializer.toJson(content)
            // The content's objectid becomes the download id, so a null content or id throws here
            // instead of producing a request.
            val id = content?.objectid!!
            val data = Util.getUtf8Bytes(binData)
            // Every period's stream keys come only from that period's renderer selections.
            return downloadHelper.getDownloadRequest(id, data)
        }

        /**
         * The DRM job is queued only if sendAddDownload returns, since both calls share one try
         * block.
         */
        fun sendDownloadRequest(downloadRequest: DownloadRequest) {
            try {
                DownloadService.sendAddDownload(
                    context,
                    ExoDownloadService::class.java, downloadRequest,  /* foreground= */
                    false
                )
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
         * Dismissing clears the selection state and calls release() on the helper.
         */
        override fun onDismiss(dialog: DialogInterface?) {
            // Clearing this makes any later run of the selection lambda skip every renderer. The
            // method also serves as the DialogInterface dismiss listener, in which case it
            // releases the helper too.
            selectionState = null
            downloadHelper.release()
        }
    }
}
