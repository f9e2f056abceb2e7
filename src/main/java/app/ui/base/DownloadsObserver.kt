/*
 * Watches the downloads list to flag whether the current subscriber has any downloads and to
 * report a download once it finishes. The first pass only sets isSessionChecked. The second pass
 * uses currentTag on the activity as state carried between emissions: it records the title of a
 * downloading item and fires analytics when an item with that title reaches the completed state.
 */
package app.ui.base

import app.content.util.reportEvent
import androidx.lifecycle.Observer
import app.analytics.tracking.TrackerWrapper
import app.ui.common.parseOfflineContent
import com.google.android.exoplayer2.offline.Download
import com.melvebex.player.exo.offline.Offline

class DownloadsObserver(private val downloadsFragment: BaseSessionActivity<*>) :
    Observer<List<Offline>> {
    override fun onChanged(offlines: List<Offline>?) {
        val filtered = arrayListOf<Offline>()
        offlines?.forEach { item ->
            val subscriberId = (item.parseOfflineContent())?.subscriberId
            if (subscriberId == downloadsFragment.appDatabase.getSubscriberId())
                filtered.add(item)
        }
        downloadsFragment.isSessionChecked = filtered.isNotEmpty()
        offlines?.forEach { item ->
            if (item.downloadState == Download.STATE_DOWNLOADING) {
                downloadsFragment.currentTag = item.parseOfflineContent()?.title.toString()
            }

            // Example: one emission has A downloading, so the tag becomes A; a later emission has
            // A completed, which matches, clears the tag and reports once; further emissions no
            // longer match.
            if (downloadsFragment.currentTag == item.parseOfflineContent()?.title && item.downloadState == Download.STATE_COMPLETED) {
                downloadsFragment.currentTag = ""
                val content = item.parseOfflineContent()
                TrackerWrapper.value?.tracker?.apply {
                    logContentSkip(content)
                }
                TrackerWrapper.value?.tracker?.apply {
                    reportEvent(
                        "DownloadSuccess",
                        content?.objectid,
                        content?.title,
                        null,
                        content?.category?.name,
                        content?.genre,
                        null,
                        null,
                        content?.contentStream?.packageid
                    )
                }

            }
        }
    }
}
