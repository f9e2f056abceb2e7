/*
 * ExoPlayer analytics listener that reports playback metrics for the current content to the
 * tracker and forwards seek events to a callback. Bandwidth, dropped-frame and load-completion
 * events are posted only while content is set. DRM events are logged whether or not content is
 * set. Every tracker call is skipped when TrackerWrapper holds no tracker.
 */
package app.player.ui

import app.analytics.tracking.TrackerWrapper
import app.content.util.AppUtils
import app.content.util.logDrmEvent
import app.content.util.postEventDetails
import com.api.model.content.Content
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.source.LoadEventInfo
import com.google.android.exoplayer2.source.MediaLoadData

class PlaybackAnalyticsListener : AnalyticsListener {
    /**
     * While null, the bandwidth, frame-drop and load-time callbacks post nothing.
     */
    var content: Content? = null
    /**
     * Invoked on each processed seek with its event time; while null, seeks are not forwarded.
     */
    var eventCallback: ((AnalyticsListener.EventTime) -> Unit)? = null

    override fun onBandwidthEstimate(
        eventTime: AnalyticsListener.EventTime,
        windowIndex: Int,
        totalBytesLoaded: Long,
        bitrateEstimate: Long
    ) {
        if (AppUtils.isNotNull(content)) {
            // sub_category carries totalBytesLoaded as text; bitrateEstimate and windowIndex are
            // not sent.
            TrackerWrapper.value?.tracker?.postEventDetails(
                category = "PlayBWChange",
                party_id = content?.objectid,
                acc_id = content?.contentStream?.packageid,
                content_name = content?.title,
                content_type = content?.category?.name,
                sub_category = totalBytesLoaded.toString()
            )
        }
    }

    override fun onDrmKeysLoaded(eventTime: AnalyticsListener.EventTime) {
        TrackerWrapper.value?.tracker?.logDrmEvent("onDrmKeysLoaded", eventTime)
    }

    override fun onDroppedVideoFrames(
        eventTime: AnalyticsListener.EventTime,
        totalDroppedFrames: Int,
        elapsedMs: Long
    ) {
        if (AppUtils.isNotNull(content)) {
            // event_value is the dropped-frame count passed to this callback, sent as text, so 12
            // becomes "12".
            TrackerWrapper.value?.tracker?.postEventDetails(
                category = "PlayFrameDrop",
                party_id = content?.objectid,
                acc_id = content?.contentStream?.packageid,
                content_name = content?.title,
                content_type = content?.category?.name,
                event_value = totalDroppedFrames.toString()
            )
        }
    }

    override fun onLoadCompleted(
        eventTime: AnalyticsListener.EventTime,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData
    ) {
        if (AppUtils.isNotNull(content)) {
            // One event is posted per completed load, with the duration in milliseconds as labels
            // text; a 350 ms load sends "350".
            TrackerWrapper.value?.tracker?.postEventDetails(
                category = "PlayLoadTime",
                labels = loadEventInfo.loadDurationMs.toString(),
                party_id = content?.objectid,
                acc_id = content?.contentStream?.packageid,
                content_name = content?.title,
                content_type = content?.category?.name
            )
        }
    }


    override fun onSeekProcessed(eventTime: AnalyticsListener.EventTime) {
        eventCallback?.invoke(eventTime)
    }

    override fun onDrmSessionManagerError(eventTime: AnalyticsListener.EventTime, error: Exception) {
        // Errors go through logLoadError together with the exception. The other DRM callbacks log
        // only the event name and time.
        TrackerWrapper.value?.tracker?.logLoadError("onDrmSessionManagerError", eventTime, error)
    }

    override fun onDrmSessionReleased(eventTime: AnalyticsListener.EventTime) {
        TrackerWrapper.value?.tracker?.logDrmEvent("onDrmSessionReleased", eventTime)
    }

    override fun onDrmSessionAcquired(eventTime: AnalyticsListener.EventTime) {
        TrackerWrapper.value?.tracker?.logDrmEvent("onDrmSessionAcquired", eventTime)
    }

    override fun onDrmKeysRestored(eventTime: AnalyticsListener.EventTime) {
        TrackerWrapper.value?.tracker?.logDrmEvent("onDrmKeysRestored", eventTime)
    }
}
