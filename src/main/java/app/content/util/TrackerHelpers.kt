package app.content.util

import app.analytics.tracking.EventTracker
import com.api.model.plan.Plan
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
fun EventTracker.postEventDetails(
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
fun EventTracker.postPlayerEvent(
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
fun EventTracker.logDrmEvent(eventName: String, eventTime: AnalyticsListener.EventTime) =
    logLoadError(eventName, eventTime, null)

/**
 * A trailer playback event ("start", "paused", "failed", …): the tracker's logShare with the
 * trailer's id, title, genre, category and screen quality; error_cause goes with "failed".
 */
fun EventTracker.trackEvent(
    eventType: String,
    objectid: String? = null,
    objectTitle: String? = null,
    genre: String? = null,
    categories: String? = null,
    quality: String? = null,
    error_cause: String? = null
) = logShare(eventType, objectid, objectTitle, genre, categories, quality, null, error_cause, null)

/**
 * A failed content playback: the tracker's logUserAction with the "failed" status, the content's
 * id, type, title, genre, category, season and episode, and the error as its error message.
 */
fun EventTracker.trackPlaybackError(
    eventType: String,
    objectid: String? = null,
    objectType: String? = null,
    objectTitle: String? = null,
    genre: String? = null,
    categories: String? = null,
    season: String? = null,
    episodeNumber: String? = null,
    error_cause: String? = null
) = logUserAction(eventType, objectid, objectType, null, objectTitle, genre, categories, season, episodeNumber,
    null, null, null, null, null, null, null, null, null, error_cause, null)

/**
 * A content playback event with its playback mode and start position (the "start" event):
 * postPlayerEvent's values plus those two. The content playback event has no place for keywords
 * and audio language, so they are not sent.
 */
fun EventTracker.logContentEvent(
    event: String,
    party_id: String? = null,
    object_type: String? = null,
    acc_id: String? = null,
    content_name: String? = null,
    genre: String? = null,
    content_type: String? = null,
    season: String? = null,
    episode: String? = null,
    playbackType: String? = null,
    position: String? = null,
    keywords: String? = null,
    audioLanguage: String? = null
) = logUserAction(event, party_id, object_type, acc_id, content_name, genre, content_type, season, episode,
    playbackType, position, null, null, null, null, null, null, null, null, null)

/**
 * A sign-up result ("Success" or "Failure"): the tracker's logRegistration with the login type,
 * the failure reason, the contact and profile values and the error code. The sign-up event has no
 * place for masterId, so it is not sent.
 */
fun EventTracker.applyDefaultNotification(
    loginType: String,
    status: String,
    reason: String? = null,
    email: String? = null,
    mobile: String? = null,
    name: String? = null,
    gender: String? = null,
    age_group: String? = null,
    error_code: String? = null,
    masterId: String? = null
) = logRegistration(loginType, status, reason, email, mobile, name, null, null, age_group, gender, error_code)

/**
 * A subscription transaction event ("subscriptionFailed", …): the tracker's logLongEvent with the
 * error message and code, the plan's type, status, id and name, and the video name.
 */
fun EventTracker.log(
    action: String,
    message: String? = null,
    status: String? = null,
    planType: String? = null,
    subscriptionStatus: String? = null,
    planName: String? = null,
    planId: String? = null,
    videoName: String? = null
) = logLongEvent(action, null, null, null, null, message, status, null, planType, null, subscriptionStatus, null,
    planId, planName, null, null, null, null, null, null, null, null, videoName, null, null, null)

/**
 * The start of a plan payment: the tracker's logPlanChange with the free-trial flag, the payment
 * mode, the plan, the payment reference and where the payment started.
 */
fun subscribePlan(
    tracker: EventTracker,
    isFreeTrial: Boolean,
    paymentMode: String,
    plan: Plan?,
    paymentId: String?,
    objectId: String? = null,
    objectName: String? = null,
    source: String? = null
) = tracker.logPlanChange(isFreeTrial, paymentMode, plan, paymentId, objectId, objectName, source)

/**
 * A password-reset result ("success" or "failure"): the tracker's logLink with the identifier and
 * request values and, on failure, the reason and error code.
 */
fun trackEventWithDefaults(
    tracker: EventTracker,
    action: String,
    identifier: String? = null,
    request: String? = null,
    reason: String? = null,
    code: String? = null
) = tracker.logLink(action, identifier, request, reason, code)
