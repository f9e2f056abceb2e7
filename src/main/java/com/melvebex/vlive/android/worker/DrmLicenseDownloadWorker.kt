package com.melvebex.vlive.android.worker

import android.content.Context
import android.net.Uri
import androidx.work.Worker
import androidx.work.WorkerParameters
import c.l0.Data
import c.s.f.t0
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
import d.app.android.main.player.download.drm.ApiState
import app.player.download.ContentDrmAuthenticator
import app.payment.retry.WorkerCreator
import app.network.calls.ApiRepository
import d.i.b.c.b1.OfflineLicenseHelper
import d.i.b.c.b1.e_2
import d.i.b.c.v
import app.content.util.i_2
import d.i.e.GsonBuilder
import javax.inject.Inject
import java.util.HashMap

/**
 * Fetches an offline DRM license for one content item and stores the key in the offline database
 * under the item's objectid.
 */
class DrmLicenseDownloadWorker(
    val prefManager: PrefManager,
    val drmApiHandler: ApiRepository,
    appContext: Context, workerParams: WorkerParameters
) : Worker(appContext, workerParams) {

    class DrmLicenseDownloadWorkerFactory @Inject constructor(
        private val prefManager: PrefManager,
        private val drmApiHandler: ApiRepository
    ) : WorkerCreator {
        override fun createWorker(appContext: Context, params: WorkerParameters): Worker {
            return DrmLicenseDownloadWorker(
                prefManager, drmApiHandler, appContext, params)
        }
    }

    override fun doWork(): Result {

        val gson = GsonBuilder().apply {
            // Dates inside the serialized Content input are parsed with this pattern.
            g = "yyyy-MM-dd HH:mm:ss"
        }.a()
        // The input key "DrmLicenseDownloadWorker.CONTENT" is expected to hold the Content as
        // JSON.
        val content = gson.e(
            inputData.b("DrmLicenseDownloadWorker.CONTENT"),
            Content::class.java
        )

        val uri = Uri.parse(content.contentStream?.streamfilename)
        val playerComponent = PlayerComponent.getInstance()
        val configuration = playerComponent.configuration
        val dataSourceFactory = configuration.buildHttpDataSourceFactory()

        // The output data carries the stream URI. It is attached only to the failure returned for
        // a disabled plan.
        val data = HashMap<String, Any?>()
        data["contenturi"] = content.contentStream?.streamfilename
        val parser = Data(data)
        Data.c(parser)

        var result: Result = Result.failure()
        try {
            // With no DRM info this throws a NullPointerException, which the catch below turns
            // into a failure result.
            val drmInfo = playerComponent.playerConfig.drmInfo!!


            val media = Media(
                content.objectid,
                content.title,
                content.shortDescription,
                poster(content, Orientation.LANDSCAPE),
                content.contentStream?.streamfilename?.let { Uri.parse(it) },
                isLive = content.objectType == ObjectType.CHANEL,
                isTrailer = content.objectType == ObjectType.CHANEL
            ).also {
                it.t = content
            }

            val authenticator = ContentDrmAuthenticator(
                {
                    // For a disabled plan, the download is removed and a message is shown. Any
                    // exception here is swallowed so the license request can still finish.
                    try {
                        val downloadTracker = configuration.downloadTracker
                        downloadTracker?.removeDownload(uri)
                        i_2.o3(
                            applicationContext,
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
                    // Disabled mode reports failure together with the content URI output data.
                    result = Result.failure(parser)
                }
            }
            val drmCallback = ExoDrmCallback(dataSourceFactory, drmInfo, media, authenticator)

            val offlineLicenseHelper = OfflineLicenseHelper(
                v.d,
                e_2.a,
                drmCallback, null
            )
            val mediaSource = dataSourceFactory.a()
            val manifest = t0.s1(mediaSource, uri)
            val period = manifest.b(0)
            // Use the video representation, falling back to audio
            var trackType = 2
            var representation = t0.o0(period, 2)
            if (representation == null) {
                representation = t0.o0(period, 1)
                trackType = 1
            }
            // The sample stream's format is merged onto the manifest format when it can be read.
            // Otherwise the manifest format's DRM data is used alone.
            val drmInitData: DrmInitData? = representation?.let {
                val manifestFormat = it.a
                val sampleFormat = t0.q1(mediaSource, trackType, it, false)?.let { wrapper -> wrapper.i[0] }
                if (sampleFormat == null) manifestFormat.l else sampleFormat.f(manifestFormat).l
            }
            // With no representation or no DRM data, nothing is stored and the result stays
            // failure.
            if (drmInitData != null) {
                val licenseKey = offlineLicenseHelper.downloadLicense(drmInitData)
                playerComponent.offlineDatabase.offlineDao()
                    .updateLicenseKey(content.objectid, licenseKey)
                result = Result.success()
            }
            offlineLicenseHelper.d_4.quit()
        } catch (exception: Exception) {
            exception.run {
                when {
                    // DRM session errors are only logged, so the worker returns failure and the
                    // download is kept.
                    this is DrmSession.DrmSessionException -> {
                        printStackTrace()
                    }

                    // On an HTTP error the download is removed so it is not left without a
                    // license.
                    this is HttpDataSource.HttpDataSourceException -> {
                        val downloadTracker = configuration.downloadTracker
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
