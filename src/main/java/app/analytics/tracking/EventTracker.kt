/*
 * Declares the analytics logging operations as one interface, so code that records events depends
 * only on these signatures. Each method takes event details and returns nothing, so callers get no
 * result or error back. Most details are nullable strings. A few methods take model objects such
 * as Content, Subscriber, Plan or a Fragment, or java.util.Date values for time ranges.
 */
package app.analytics.tracking

import androidx.fragment.app.Fragment
import androidx.appcompat.app.AppCompatActivity
import com.api.model.content.Content
import com.api.model.plan.Plan
import com.api.model.subscriber.Subscriber
import com.google.android.exoplayer2.analytics.AnalyticsListener
import java.util.Date

/**
 * Analytics tracker interface for logging app events
 */
interface EventTracker {

    /**
     * The fragment may be null, but a label is always required.
     */
    fun logFragment(fragment: Fragment?, label: String)

    /**
     * Only the action and the two flags are required; the stream, seek and skip details may be
     * null.
     */
    fun logPlayback(
        action: String,
        canSkip: Boolean,
        isPortrait: Boolean,
        streamId: String?,
        seekTime: String?,
        skipDuration: String?
    )

    fun logSubscription(
        subscriber: Subscriber?,
        source: String?,
        plan: Plan?
    )

    /**
     * Pairs a nullable Content with a non-null PlaybackType and a Long watch duration.
     */
    fun logContentProgress(
        content: Content?,
        event: PlaybackType,
        watchDuration: Long
    )

    /**
     * All 26 parameters are nullable Strings, including numeric values such as bytes, latency and
     * fps. Callers must format numbers themselves, and named arguments keep a value from landing
     * in the wrong field.
     */
    fun logLongEvent(
        eventName: String?,
        eventType: String?,
        quality: String?,
        autoQuality: String?,
        loadType: String?,
        buffer: String?,
        subtitle: String?,
        tracks: String?,
        bytes: String?,
        duration: String?,
        fromPosition: String?,
        toPosition: String?,
        latency: String?,
        fps: String?,
        url: String?,
        playerType: String?,
        isAutoPlay: String?,
        controlType: String?,
        controlBehaviour: String?,
        clipDuration: String?,
        orientation: String?,
        mediaType: String?,
        mediaId: String?,
        slot: String?,
        displayType: String?,
        sourcePage: String?
    )

    fun logContentAction(content: Content?, action: String)

    /**
     * eventName and source are required, while tag, isCustom and both Date bounds may be null.
     */
    fun logDateRange(tag: String?, isCustom: String?, eventName: String, from: Date?, end: Date?, source: String)

    fun logScreen(screenName: String?)

    fun logContentView(content: Content?)

    fun logShare(
        eventType: String?,
        url: String?,
        title: String?,
        type: String?,
        category: String?,
        quality: String?,
        size: String?,
        expiry: String?,
        expiryDuration: String?
    )

    /**
     * phone is a nullable Boolean, so it carries three states: true, false or null.
     */
    fun logSignIn(source: String?, phone: Boolean?, channel: String?, email: String?, eventName: String?)

    fun logEvent(eventName: String)

    fun logPurchase(activity: AppCompatActivity?, eventName: String)

    /**
     * Takes ExoPlayer's EventTime for the failed load, a nullable Exception and a required key.
     */
    fun logLoadError(key: String, error: AnalyticsListener.EventTime, responseClass: Exception?)

    fun logWebView(url: String?)

    /**
     * The first seven values are required, with duration and size as Ints and isCompleted as a
     * Boolean; the pause, resume, failure and other trailing markers are nullable strings.
     */
    fun logDownload(
        contentId: String,
        duration: Int,
        quality: String,
        audio: String,
        language: String,
        size: Int,
        isCompleted: Boolean,
        paused: String?,
        resume: String?,
        failed: String?,
        cancel: String?,
        delete: String?,
        folderName: String?,
        year: String?
    )

    fun logContentEvent(content: Content?, eventName: String)

    fun logProfile(events: String)

    fun logRenewal(subscriber: Subscriber?, lastRenewal: Date?)

    /**
     * searchSource defaults to null, so callers can leave it out.
     */
    fun logSearch(
        quickSearch: String?,
        fullSearch: String?,
        searchText: String?,
        searchCount: String?,
        eventName: String?,
        searchSource: String? = null
    )

    /**
     * Mixes nullable types: a Boolean subscriber flag, two Dates, an Int session count and a
     * Double credit balance, with the rest as strings.
     */
    fun logAccount(
        subscriber: Boolean?,
        account: String?,
        dateGregorian: Date?,
        endDate: Date?,
        events: String?,
        sessionCount: Int?,
        newUser: String?,
        accounts: String?,
        subscriptionStatus: String?,
        creditBalance: Double?,
        paymentMethod: String?,
        amount: String?,
        currency: String?,
        logon: String?,
        products: String?
    )

    /**
     * eventName and method are required; the nine remaining details are nullable strings.
     */
    fun logRegistration(
        eventName: String,
        method: String,
        value: String?,
        gender: String?,
        ageGroup: String?,
        age: String?,
        category: String?,
        octoid: String?,
        site: String?,
        time: String?,
        userId: String?
    )

    fun logUserProperty(eventName: String, value: String?)

    /**
     * Only content may be null. Position, currentTimeSeconds and videoWidth are Longs, and every
     * stream detail is a non-null String.
     */
    fun logPlaybackStats(
        content: Content?,
        event: PlaybackType,
        position: Long,
        currentTimeSeconds: Long,
        videoWidth: Long,
        isSeekable: Boolean,
        id: String,
        headers: String,
        protocol: String,
        video: String,
        audio: String,
        network: String,
        resolution: String,
        fps: String
    )

    fun logContentSkip(content: Content?)

    fun logDuration(duration: Long)

    fun logPageView(
        type: String?,
        origin: String?,
        module: String?,
        row: String?,
        col: String?,
        position: String?,
        focus: String?,
        eventName: String?,
        videoCount: String?,
        videoType: String?,
        role: String?
    )

    fun logTrailer(
        videoTitle: String?,
        videoId: String?,
        videoType: String?,
        mediaPage: String?,
        cast: String?,
        keywords: String?,
        language: String?,
        category: String?,
        status: String?,
        quickPlay: String?,
        paused: String?,
        resume: String?
    )

    fun logToggle(toggleValue: Boolean?, fontSize: String?, layoutType: String?, toggleType: String?)

    /**
     * Twenty nullable String parameters of the same type in a row, so positional calls can
     * silently swap values; named arguments avoid this.
     */
    fun logUserAction(
        page: String?,
        scrollPercentage: String?,
        textSize: String?,
        mediaId: String?,
        type: String?,
        planId: String?,
        planName: String?,
        planPrice: String?,
        currency: String?,
        paymentMode: String?,
        couponCode: String?,
        discount: String?,
        status: String?,
        source: String?,
        category: String?,
        language: String?,
        quality: String?,
        duration: String?,
        position: String?,
        eventName: String?
    )

    /**
     * Takes no arguments and returns nothing, so callers get no completion signal.
     */
    fun flush()

    fun logPair(key: String?, value: String?)

    /**
     * removeTracker defaults to null, so it can be left out.
     */
    fun logLink(name: String?, url: String?, category: String?, linkType: String?, removeTracker: String? = null)

    /**
     * canSkip and downgrade are required, while the upgrade target is a nullable Plan and the plan
     * ids are nullable strings.
     */
    fun logPlanChange(
        canSkip: Boolean,
        downgrade: String,
        upgrade: Plan?,
        type: String?,
        newPlanId: String?,
        oldPlanId: String?,
        eventName: String?
    )
}
