package app.player.download

import android.content.Context
import c.s.f.t0
import com.api.db.PrefManager
import com.melvebex.player.exo.config.Configuration
import com.melvebex.player.exo.download.DownloadTracker
import com.streamnxt.plus.R
import app.network.calls.ApiRepository
import d.i.b.c.g1.s
import d.i.b.c.m1.k_2

class DownloadConfiguration(
    var prefManager: PrefManager,
    context: Context,
    val customName : String?,
    val apiHandler: ApiRepository
) : Configuration(context, context.getString(R.string.configuration_app_name)) {


    override fun initializeDownloadTracker(
        context: Context,
        dataSourceFactory: k_2.a,
        downloadManager: s
    ): DownloadTracker<*>? {
        // Sets the download manager's value to 1 and notifies its handler when it changes
        t0.g(true)
        // g_3 is incremented and the message sent only when k actually changes, so repeated calls
        // with k already 1 send nothing.
        if (downloadManager.k != 1) {
            downloadManager.k = 1
            downloadManager.g_3++
            downloadManager.d_4.obtainMessage(4, 1, 0).sendToTarget()
        }

        return ContentDownloadTracker(
            prefManager,
            context,
            dataSourceFactory,
            downloadManager,
            apiHandler,
        )
    }

}
