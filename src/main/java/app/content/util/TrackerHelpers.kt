package app.content.util

import app.analytics.tracking.AnalyticsTracker
import com.google.android.exoplayer2.analytics.AnalyticsListener

/*
 * Named shortcuts for tracker calls with most arguments left out, called on
 * TrackerWrapper's tracker. They stood nowhere in the tree.
 */

/**
 * A player performance event (PlayBWChange, PlayFrameDrop, PlayLoadTime, PlayResume, …): the
 * tracker's logTrailer with the action, load time, content id, package id, title, category,
 * bandwidth and frame-drop count; the remaining values are null.
 */
fun AnalyticsTracker.postEventDetails(
    category: String,
    labels: String? = null,
    party_id: String? = null,
    acc_id: String? = null,
    content_name: String? = null,
    content_type: String? = null,
    sub_category: String? = null,
    event_value: String? = null
) = logTrailer(category, labels, party_id, acc_id, content_name, content_type, sub_category, event_value,
    null, null, null, null)

/**
 * A player state event ("resumed", "paused", …): the tracker's logUserAction with the status and
 * the content's id, type, package, title, genre, category, season and episode; the remaining
 * values are null.
 */
fun AnalyticsTracker.postPlayerEvent(
    event: String,
    party_id: String? = null,
    object_type: String? = null,
    acc_id: String? = null,
    content_name: String? = null,
    genre: String? = null,
    content_type: String? = null,
    season: String? = null,
    episode: String? = null
) = logUserAction(event, party_id, object_type, acc_id, content_name, genre, content_type, season, episode,
    null, null, null, null, null, null, null, null, null, null, null)

/** A DRM session event without an error: the tracker's logLoadError with a null exception. */
fun AnalyticsTracker.logDrmEvent(eventName: String, eventTime: AnalyticsListener.EventTime) =
    logLoadError(eventName, eventTime, null)
