/*
 * Queues a file download through the system DownloadManager for the URL passed in the
 * "download_path" extra. onHandleIntent creates the target folder under the app's external files
 * directory and removes any earlier file of the same name. It then enqueues a request that saves
 * to that same relative path.
 */
package com.melvebex.vlive.android.file_download

import android.app.DownloadManager
import android.app.IntentService
import android.content.Intent
import android.net.Uri
import com.streamnxt.plus.R
import java.io.File

class DownloadService : IntentService("DownloadService") {

    override fun onHandleIntent(intent: Intent?) {
        val downloadPath = intent?.getStringExtra("download_path")
        val file = File(getExternalFilesDir(null), "tickets/")
        if (!file.exists()) {
            file.mkdirs()
        }
        val downloadUri = Uri.parse(downloadPath)
        // The name is the last URL path segment, so .../docs/a.pdf becomes a.pdf. It must match
        // the destination set on the request below, or the delete would miss the file.
        val destinationFile = File(applicationContext.getExternalFilesDir(null), "tickets/${downloadUri.lastPathSegment}")
        try {
            if (destinationFile.exists()) {
                destinationFile.delete()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val request = DownloadManager.Request(downloadUri)
        request.setAllowedNetworkTypes(
            DownloadManager.Request.NETWORK_WIFI or DownloadManager.Request.NETWORK_MOBILE)
        request.setTitle(getString(R.string.downloading_a_file))
        request.setVisibleInDownloadsUi(true)
        request.setAllowedOverRoaming(true)
        request.setDestinationInExternalFilesDir(applicationContext, null,
            "tickets/${downloadUri.lastPathSegment}"
        );

        val manager = getSystemService(DOWNLOAD_SERVICE) as DownloadManager
        manager.enqueue(request)
    }
}
