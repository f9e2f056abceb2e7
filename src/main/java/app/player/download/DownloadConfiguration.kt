package app.player.download

import android.content.Context
import com.api.db.PrefManager
import com.melvebex.player.exo.config.Configuration
import com.melvebex.player.exo.download.DownloadTracker
import com.streamnxt.plus.R
import app.network.calls.ApiRepository
import com.google.android.exoplayer2.offline.DownloadManager
import com.google.android.exoplayer2.upstream.DataSource

class DownloadConfiguration(
    var prefManager: PrefManager,
    context: Context,
    val customName : String?,
    val apiHandler: ApiRepository
) : Configuration(context, context.getString(R.string.configuration_app_name)) {


    override fun initializeDownloadTracker(
        context: Context,
        dataSourceFactory: DataSource.Factory,
        downloadManager: DownloadManager
    ): DownloadTracker<*>? {
        // Sets the download manager's parallel downloads to 1; its handler is notified only when
        // the value actually changes, so repeated calls with it already 1 send nothing.
        downloadManager.maxParallelDownloads = 1

        return ContentDownloadTracker(
            prefManager,
            context,
            dataSourceFactory,
            downloadManager,
            apiHandler,
        )
    }

}
