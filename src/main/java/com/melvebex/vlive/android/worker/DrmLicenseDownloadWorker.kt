/*
 * Downloads and stores an offline Widevine license for a content item queued for download. doWork
 * reads the content as JSON from its input data and builds a Media and a ContentDrmAuthenticator
 * around the player's DRM config. It then loads the item's DASH manifest and first-period format
 * and asks ExoPlayer's OfflineLicenseHelper for the license, which it saves against the content id
 * in the offline database. The authenticator's callbacks can remove the download or mark the run
 * failed with the stream URI as output, and HTTP errors while loading also remove the download.
 */
package com.melvebex.vlive.android.worker

import android.content.Context
import android.net.Uri
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.Data
import com.api.db.PrefManager
import com.api.model.Choice
import com.api.model.content.Content
import com.api.model.content.ObjectType
import com.api.model.content.Orientation
import com.api.model.content.poster
import com.google.android.exoplayer2.drm.DrmInitData
import com.google.android.exoplayer2.drm.DrmSession
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.melvebex.player.core.media.Media
import com.melvebex.player.exo.PlayerComponent
import com.melvebex.player.exo.drm.ExoDrmCallback
import com.streamnxt.plus.R
import app.player.download.GestureMode as ApiState
import app.player.download.ContentDrmAuthenticator
import app.payment.retry.WorkerCreator
import app.network.calls.ApiRepository
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.drm.DrmSessionEventListener
import com.google.android.exoplayer2.drm.FrameworkMediaDrm
import com.google.android.exoplayer2.drm.OfflineLicenseHelper
import com.google.gson.GsonBuilder
import javax.inject.Inject
import java.util.HashMap
import app.content.util.showToast
import com.google.android.exoplayer2.source.dash.DashUtil

class DrmLicenseDownloadWorker(
    val prefManager: PrefManager,
    val drmApiHandler: ApiRepository,
    appContext: Context, workerParams: WorkerParameters
) : Worker(appContext, workerParams) {

    class DrmLicenseDownloadWorkerFactory @Inject constructor(
        private val prefManager: PrefManager,
        private val drmApiHandler: ApiRepository
    ) : WorkerCreator {
        override fun create(appContext: Context, params: WorkerParameters): Worker {
            return DrmLicenseDownloadWorker(
                prefManager, drmApiHandler, appContext, params)
        }
    }

    override fun doWork(): Result {

        // Date fields in the input JSON must follow this pattern to parse.
        val gson = GsonBuilder().apply {
            setDateFormat("yyyy-MM-dd HH:mm:ss")
        }.create()
        val content = gson.fromJson(
            inputData.getString("DrmLicenseDownloadWorker.CONTENT"),
            Content::class.java
        )

        // Built before the try so the disable callback and the HTTP error branch can both remove
        // the download by this URI.
        val uri = Uri.parse(content.contentStream?.streamfilename)
        val playerComponent = PlayerComponent.getInstance()
        val configuration = playerComponent.configuration
        val dataSourceFactory = configuration.buildHttpDataSourceFactory()

        val data = HashMap<String, Any?>()
        data["contenturi"] = content.contentStream?.streamfilename
        // Output data carrying the stream URI, attached only when the authenticator reports
        // DisabledMode.
        val parser = Data.Builder().putAll(data).build()

        // Becomes success only when a license is downloaded and stored. Every other path,
        // including any caught exception, returns failure.
        var result: Result = Result.failure()
        try {
            // If no DRM info is configured, the NPE lands in the catch's else branch and the run
            // fails.
            val drmInfo = playerComponent.playerConfig.drmInfo!!


            // isLive and decryptKey are both true only for the CHANEL object type.
            val media = Media<Content>(
                content.objectid,
                content.title,
                content.shortDescription,
                content.poster(Orientation.LANDSCAPE),
                content.contentStream?.streamfilename?.let { Uri.parse(it) },
                isLive = content.objectType == ObjectType.CHANEL,
                decryptKey = content.objectType == ObjectType.CHANEL
            ).also {
                // Attaches the full content as the media's payload.
                it.t = content
            }

            // The first lambda runs when downloads are disabled for the plan. It removes the
            // download and shows a toast, and any exception it throws is swallowed so it cannot
            // escape into the license request.
            val authenticator = ContentDrmAuthenticator(
                {
                    try {
                        val downloadTracker = configuration.getDownloadTracker()
                        downloadTracker?.removeDownload(uri)
                        applicationContext.showToast(
                            R.string.download_disabled_plan
                        )
                    } catch (_: Exception) {
                    }
                },
                prefManager,
                drmApiHandler,
                Choice.YES.name
            ) { apiState: ApiState, message: String? ->
                if (apiState is ApiState.DisabledMode) {
                    // Captured var, so this failure-with-output is what doWork returns unless a
                    // stored license later sets success.
                    result = Result.failure(parser)
                }
            }
            // License requests go through this callback, which uses the authenticator and the
            // player's HTTP data source.
            val drmCallback = ExoDrmCallback(dataSourceFactory, drmInfo, media, authenticator)

            // Uses the Widevine scheme, the default framework MediaDrm, and no optional
            // key-request parameters.
            val offlineLicenseHelper = OfflineLicenseHelper(
                C.WIDEVINE_UUID,
                FrameworkMediaDrm.DEFAULT_PROVIDER,
                drmCallback, null, DrmSessionEventListener.EventDispatcher()
            )
            val mediaSource = dataSourceFactory.createDataSource()
            val manifest = DashUtil.loadManifest(mediaSource, uri)
            // Only the first period is used for the license.
            val period = manifest.getPeriod(0)
            // Uses the video representation, falling back to audio. The sample stream's format is
            // merged onto the manifest format when it can be read; otherwise the manifest format's
            // DRM data is used alone.
            val format = DashUtil.loadFormatWithDrmInitData(mediaSource, period)
            val drmInitData: DrmInitData? = format?.drmInitData
            // A stream with no DRM init data downloads nothing, and the result stays failure.
            if (drmInitData != null) {
                // format cannot be null here, because drmInitData came from it.
                val licenseKey = offlineLicenseHelper.downloadLicense(format!!)
                playerComponent.offlineDatabase.offlineDao()
                    .updateLicenseKey(content.objectid, licenseKey)
                result = Result.success()
            }
            offlineLicenseHelper.release()
        } catch (exception: Exception) {
            exception.run {
                when {
                    this is DrmSession.DrmSessionException -> {
                        printStackTrace()
                    }

                    // Removes the queued download after a network failure while loading the
                    // manifest, format or license.
                    this is HttpDataSource.HttpDataSourceException -> {
                        val downloadTracker = configuration.getDownloadTracker()
                        downloadTracker?.removeDownload(uri)
                    }

                    else -> {
                        printStackTrace()
                    }
                }
            }
        }
        return result
    }
}
