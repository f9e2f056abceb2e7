package app.player.ui

import app.analytics.tracking.TrackerWrapper
import app.content.util.AppUtils
import app.content.util.AppUtils.logDrmEvent
import app.content.util.AppUtils.postEventDetails
import com.api.model.content.Content
import d.i.b.c.x0.c_2

/**
 * Forwards player callbacks to the tracker; content events are sent only once content is set, DRM
 * ones always.
 */
class PlaybackAnalyticsListener : c_2 {
    var content: Content? = null
    var eventCallback: ((c_2.a) -> Unit)? = null

    override fun a(
        eventTime: c_2.a,
        windowIndex: Int,
        totalBytesLoaded: Long,
        bitrateEstimate: Long
    ) {
        // The loaded byte count goes out as sub_category text.
        if (AppUtils.isNotNull(content)) {
            TrackerWrapper.instance?.tracker?.postEventDetails(
                category = "PlayBWChange",
                party_id = content?.objectid,
                acc_id = content?.contentStream?.packageid,
                content_name = content?.title,
                content_type = content?.category?.name,
                sub_category = totalBytesLoaded.toString()
            )
        }
    }

    override fun w(eventTime: c_2.a) {
        TrackerWrapper.instance?.tracker?.logDrmEvent("onDrmKeysLoaded", eventTime)
    }

    override fun D(
        eventTime: c_2.a,
        totalDroppedFrames: Int,
        elapsedMs: Long
    ) {
        // Dropped frame count is sent as event_value text.
        if (AppUtils.isNotNull(content)) {
            TrackerWrapper.instance?.tracker?.postEventDetails(
                category = "PlayFrameDrop",
                party_id = content?.objectid,
                acc_id = content?.contentStream?.packageid,
                content_name = content?.title,
                content_type = content?.category?.name,
                event_value = totalDroppedFrames.toString()
            )
        }
    }

    override fun c(
        eventTime: c_2.a,
        loadEventInfo: d.i.b.c.i1.e0.b_2,
        mediaLoadData: d.i.b.c.i1.e0.c_2
    ) {
        if (AppUtils.isNotNull(content)) {
            TrackerWrapper.instance?.tracker?.postEventDetails(
                category = "PlayLoadTime",
                labels = eventTime.f.toString(),
                party_id = content?.objectid,
                acc_id = content?.contentStream?.packageid,
                content_name = content?.title,
                content_type = content?.category?.name
            )
        }
    }


    /**
     * Only this callback reaches eventCallback; nothing happens while it is null.
     */
    override fun f(eventTime: c_2.a) {
        eventCallback?.invoke(eventTime)
    }

    /**
     * Uses logLoadError so the exception travels with the event name.
     */
    override fun i(eventTime: c_2.a, error: Exception) {
        TrackerWrapper.instance?.tracker?.logLoadError("onDrmSessionManagerError", eventTime, error)
    }

    override fun j(eventTime: c_2.a) {
        TrackerWrapper.instance?.tracker?.logDrmEvent("onDrmSessionReleased", eventTime)
    }

    override fun K(eventTime: c_2.a) {
        TrackerWrapper.instance?.tracker?.logDrmEvent("onDrmSessionAcquired", eventTime)
    }

    override fun k(eventTime: c_2.a) {
        TrackerWrapper.instance?.tracker?.logDrmEvent("onDrmKeysRestored", eventTime)
    }
}
