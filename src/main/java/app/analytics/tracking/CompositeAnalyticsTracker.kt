/*
 * Fans out each analytics call the app makes, covering screens, user actions, billing, sign-in,
 * search and playback, to every tracker in the list given at construction. The class holds that
 * list without copying it and keeps no other state. It returns nothing and does not alter, default
 * or check any argument. Inner trackers therefore get exactly the nulls and values the caller
 * passed. A tracker that throws ends the loop, so the trackers after it miss that event and the
 * exception reaches the caller. Because flush is fanned out too, a caller flushing the composite
 * reaches every tracker.
 */
package app.analytics.tracking

import androidx.fragment.app.Fragment
import androidx.appcompat.app.AppCompatActivity
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.api.model.content.Content
import com.api.model.plan.Plan
import com.api.model.subscriber.Subscriber
import java.util.Date

/**
 * Composite tracker that forwards every EventTracker call to each entry of trackers, in list
 * order. Because it is an EventTracker itself, one instance can sit inside another's list.
 * With an empty list every method does nothing.
 */
class CompositeAnalyticsTracker(
    trackers: List<EventTracker>
) : EventTracker {
    /**
     * This is the caller's list instance, not a copy, so a MutableList changed by its owner after
     * construction changes which trackers later calls reach.
     */
    val trackers = trackers
    /**
     * With trackers [A, B], logEvent("play") calls A.logEvent("play") and then B.logEvent("play").
     * If A throws, B is never called for this event.
     */
    override fun logEvent(eventName: String){
        for (tracker in trackers) {
            tracker.logEvent(eventName)
        }
    }

    /**
     * The activity may be null. It is handed to each tracker unchecked, and the composite keeps no
     * reference to it.
     */
    override fun logPurchase(activity: AppCompatActivity?, screenName: String){
        for (analyticsTracker in this.trackers) {
            analyticsTracker.logPurchase(activity, screenName)
        }
    }
    /**
     * All twenty values are nullable strings, so the compiler accepts two of them given in swapped
     * order. Callers must match the EventTracker parameter order exactly.
     */
    override fun logUserAction(
        action: String?,
        subscriberId: String?,
        accountId: String?,
        accountName: String?,
        category: String?,
        type: String?,
        panel: String?,
        screenName: String?,
        screenId: String?,
        flag: String?,
        element: String?,
        position: String?,
        sortOrder: String?,
        sortAttribute: String?,
        elementId: String?,
        shelfName: String?,
        shelfId: String?,
        deviceId: String?,
        value: String?,
        label: String?
    ) {
        // The values go out in the same order they were declared, so each tracker sees exactly
        // what the caller passed.
        for (analyticsTracker in trackers) {
            analyticsTracker.logUserAction(
                action,
                subscriberId,
                accountId,
                accountName,
                category,
                type,
                panel,
                screenName,
                screenId,
                flag,
                element,
                position,
                sortOrder,
                sortAttribute,
                elementId,
                shelfName,
                shelfId,
                deviceId,
                value,
                label
            )
        }
    }

    /**
     * The subscriber and the plan passed as custom may both be null. They reach each tracker as
     * they are.
     */
    override fun logSubscription(
        subscriber: Subscriber?,
        id: String?,
        custom: Plan?
    ) {
        for (tracker in trackers) {
            tracker.logSubscription(subscriber, id, custom)
        }
    }

    /**
     * Every tracker receives the same mutable Date instance. If one tracker changes it, the
     * trackers after it in the list see the changed value.
     */
    override fun logRenewal(subscriber: Subscriber?, date: Date?) {
        for (tracker in trackers) {
            tracker.logRenewal(subscriber, date)
        }
    }

    /**
     * Unlike logLinkWithDefaults, this passes eventName explicitly, even when it is null, so no
     * tracker applies its own default.
     */
    override fun logLink(
        title: String?,
        action1: String?,
        action2: String?,
        subscriberId: String?,
        eventName: String?
    ) {
        for (tracker in trackers) {
            tracker.logLink(title, action1, action2,subscriberId, eventName)
        }
    }

    /**
     * Not part of EventTracker, so callers need this concrete type to use it. It differs from
     * logLink only in not passing eventName.
     */
    fun logLinkWithDefaults(
        title: String?,
        action1: String?,
        action2: String?,
        subscriberId: String?
    ) {
        for (tracker in trackers) {
            // eventName is left to the tracker's default
            tracker.logLink(title, action1, action2, subscriberId)
        }
    }

    /**
     * Only presentAction and paymentMode are non-null. The plan and every text value may be null
     * and are passed through unchanged.
     */
    override fun logPlanChange(
        presentAction: Boolean,
        paymentMode: String,
        plan: Plan?,
        screenName: String?,
        title: String?,
        subscriberId: String?,
        eventName: String?,
    ) {
        for (tracker in trackers) {
            tracker.logPlanChange(presentAction, paymentMode, plan, screenName, title, subscriberId, eventName)
        }
    }

    /**
     * The numbers stop and errorCode and the flag elapsed go out as received, with no range check
     * or conversion here.
     */
    override fun logDownload(
        paymentMode: String,
        stop: Int,
        currencyCode: String,
        paymentId: String,
        promoCode: String,
        errorCode: Int,
        elapsed: Boolean,
        accountId: String?,
        accountName: String?,
        customProperties: String?,
        playbackType: String?,
        custom5: String?,
        position: String?,
        eventName: String?,

        ) {
        // All fourteen values are passed positionally in declaration order. Keep this call in step
        // if the interface's parameter order changes.
        for (tracker in trackers) {
            tracker.logDownload(paymentMode,stop,currencyCode,paymentId,promoCode,errorCode,elapsed,
                accountId,accountName,customProperties,playbackType
                ,custom5,position,eventName)
        }
    }

    /**
     * Content may be null, but medium may not, so a caller without a medium cannot reach the
     * trackers through this method.
     */
    override fun logContentAction(
        content: Content?,
        medium: String
    ) {
        for (tracker in trackers) {
            tracker.logContentAction(content, medium)
        }
    }

    override fun logProfile(medium: String) {
        for (tracker in trackers) {
            tracker.logProfile(medium)
        }
    }

    /**
     * All eleven values are nullable strings passed positionally, so a swapped pair is not caught
     * by type checking.
     */
    override fun logPageView(
        cdn: String?,
        list: String?,
        list2: String?,
        audioLanguage: String?,
        subtitleLanguage: String?,
        videoQuality: String?,
        targetUrl: String?,
        userAgent: String?,
        jobTitle: String?,
        countryCode: String?,
        isPlayerUrl: String?
    ) {
        for (tracker in trackers) {
            tracker.logPageView(cdn,list,list2,audioLanguage,subtitleLanguage,videoQuality,
                targetUrl,userAgent,jobTitle,countryCode,isPlayerUrl)
        }
    }

    /**
     * A null screen name is forwarded as null. The composite does not skip the call or substitute
     * a name.
     */
    override fun logScreen(screenName: String?) {
        for (tracker in trackers) {
            tracker.logScreen(screenName)
        }
    }

    /**
     * The fragment reference goes to each tracker and is not kept here.
     */
    override fun logFragment(fragment: Fragment?, screenName: String) {
        for (tracker in trackers) {
            tracker.logFragment(fragment, screenName)
        }
    }

    override fun logPair(first: String?, second: String?) {
        for (tracker in trackers) {
            tracker.logPair(first, second)
        }
    }

    /**
     * This method takes twenty-six nullable strings. The log helper in TrackerHelpers fills them
     * positionally with other meanings, so reordering these parameters changes what that helper
     * sends.
     */
    override fun logLongEvent(
        aCat: String?,
        action: String?,
        maxTime: String?,
        address: String?,
        dialCode: String?,
        userIp: String?,
        userAgent: String?,
        contentId: String?,
        movieId: String?,
        seriesId: String?,
        relatedId: String?,
        screenName: String?,
        parentScreenName: String?,
        sortOrder: String?,
        sortAttribute: String?,
        elementId: String?,
        shelfName: String?,
        shelfId: String?,
        deviceId: String?,
        value: String?,
        label: String?,
        category: String?,
        flag: String?,
        element: String?,
        position: String?,
        name: String?
    ) {
        // The argument order must stay identical to the parameter list above, because all values
        // share one type.
        for (tracker in trackers) {
            tracker.logLongEvent(aCat, action,maxTime,address,dialCode,userIp
            ,userAgent,contentId,movieId,seriesId,relatedId,screenName,parentScreenName,sortOrder
            ,sortAttribute,elementId,shelfName,shelfId,deviceId,value,label,category,flag,
            element,position,name)
        }
    }

    /**
     * The three Long values eventTime, duration and available reach every tracker unchanged. Any
     * unit handling is left to each tracker.
     */
    override fun logPlaybackStats(
        content: Content?,
        playbackType: PlaybackType,
        eventTime: Long,
        duration: Long,
        available: Long,
        value: Boolean,
        source: String,
        country: String,
        dayOfWeek: String,
        timeOfDay: String,
        audioLanguage: String,
        subtitleLanguage: String,
        platform: String,
        platformType: String,
    ) {
        for (tracker in trackers) {
            tracker.logPlaybackStats(content, playbackType, eventTime, duration, available, value,
                source, country, dayOfWeek, timeOfDay, audioLanguage, subtitleLanguage, platform, platformType)
        }
    }

    /**
     * Each tracker gets the same EventTime and exception objects. The exception is null when the
     * call comes through logDrmEvent.
     */
    override fun logLoadError(
        eventName: String,
        eventTime: AnalyticsListener.EventTime,
        exception: Exception?
    ) {
        for (tracker in trackers) {
            tracker.logLoadError(eventName, eventTime, exception)
        }
    }

    /**
     * The progress value is a Long forwarded without scaling or bounds.
     */
    override fun logContentProgress(
        content: Content?,
        playbackType: PlaybackType,
        value: Long
    ) {
        for (tracker in trackers) {
            tracker.logContentProgress(content, playbackType, value)

        }
    }

    override fun logContentView(content: Content?) {
        for (tracker in trackers) {
            tracker.logContentView(content)
        }
    }

    override fun logContentEvent(content: Content?, rating: String) {
        for (tracker in trackers) {
            tracker.logContentEvent(content, rating)
        }
    }

    override fun logContentSkip(content: Content?) {
        for (tracker in trackers) {
            tracker.logContentSkip(content)
        }
    }

    /**
     * Only profileId and the two flags are non-null. Action, movieId and seriesId may be null.
     */
    override fun logPlayback(
        profileId: String,
        watchPosition: Boolean,
        currentPosition: Boolean,
        action: String?,
        movieId: String?,
        seriesId: String?
    ) {
        for (tracker in trackers) {
            tracker.logPlayback(profileId, watchPosition, currentPosition, action, movieId, seriesId)
        }
    }

    /**
     * Here currentPosition is a nullable Boolean, unlike in logPlayback, so trackers must handle a
     * missing value.
     */
    override fun logToggle(
        currentPosition: Boolean?,
        startRange: String?,
        endRange: String?,
        name: String?
    ) {
        for (tracker in trackers) {
            tracker.logToggle(currentPosition, startRange, endRange, name)
        }
    }

    /**
     * Both dates are shared mutable instances across all trackers. Status and type must be
     * non-null.
     */
    override fun logDateRange(
        description: String?,
        horizon: String?,
        status: String,
        dtScreenshot: Date?,
        dtBegin: Date?,
        type: String
    ) {
        for (tracker in trackers) {
            tracker.logDateRange(description, horizon, status, dtScreenshot, dtBegin, type)
        }
    }

    /**
     * The elapsed time in milliseconds is passed through raw, and a zero or negative value is not
     * filtered.
     */
    override fun logDuration(eventElapsedMillis: Long) {
        for (tracker in trackers) {
            tracker.logDuration(eventElapsedMillis)
        }
    }

    /**
     * Stable is a nullable Boolean, and every value is forwarded as received, null included.
     */
    override fun logSignIn(id: String?, stable: Boolean?, caption: String?,eventName:String?, targetUrl: String?) {
        for (tracker in trackers) {
            tracker.logSignIn(id, stable, caption,eventName,targetUrl)
        }
    }

    override fun logRegistration(
        signUpMode: String,
        status: String,
        name: String?,
        eventName: String?,
        caption: String?,
        subscriberId: String?,
        accountId: String?,
        accountName: String?,
        category: String?,
        type: String?,
        panel: String?
    ) {
        // Eleven values go out in declaration order. signUpMode and status are the only non-null
        // ones.
        for (tracker in trackers) {
            tracker.logRegistration(signUpMode, status, name, eventName, caption,
                subscriberId,accountId,accountName,category,type,panel)
        }
    }

    /**
     * Fifteen positional arguments with generic names are forwarded in exactly the order received,
     * so callers must follow the EventTracker order; the types alone will not catch swapped
     * strings.
     */
    override fun logAccount(flag: Boolean?, text: String?, date: Date?, date2: Date?, text2: String?, number: Int?, text3: String?, text4: String?, text5: String?, amount: Double?, text6: String?, text7: String?, text8: String?, text9: String?, text10: String?) {
        for (tracker in trackers) {
            tracker.logAccount(flag, text,date,date2,text2,number,text3, text4,text5,amount,text6,text7,
            text8,text9,text10)
        }
    }

    /**
     * postEventDetails in TrackerHelpers calls this with eight positional values and four nulls,
     * so the parameter order here must not change.
     */
    override fun logTrailer(
        parentCaption: String?, id: String?,
        clickedCaption: String?,
        duration: String?,
        targetUrl: String?,
        apInstanceId: String?,
        bas: String?,
        caption1: String?,
        eventName: String?,
        action1: String?,
        previousId: String?,
        caption2: String?)
    {
        for (tracker in trackers) {
            tracker.logTrailer(
                parentCaption,
                id,
                clickedCaption,
                duration,targetUrl,
                apInstanceId,
                bas,
                caption1,
                eventName,
                action1,
                previousId,
                caption2
            )
        }
    }

    override fun logSearch(
        eventName: String?,
        state: String?,
        dirty: String?,
        caption: String?,
        subscriberId: String?,
        languages: String?
    ) {
        for (tracker in trackers) {
            // every argument is forwarded in declaration order
            tracker.logSearch(eventName, state, dirty, caption, subscriberId,
                languages)
        }
    }

    /**
     * The query may be null and is sent to every tracker as it is.
     */
    override fun logWebView(query: String?) {
        for (tracker in trackers) {
            tracker.logWebView(query)
        }
    }

    /**
     * trackEvent in TrackerHelpers maps its own values onto these nine positions, so reordering
     * them changes what that helper sends.
     */
    override fun logShare(
        subscriberId: String?,
        topic: String?,
        eventName: String?,
        caption1: String?,
        accountId: String?,
        accountName: String?,
        caption2: String?,
        type: String?,
        panel: String?,

    ) {
        for (tracker in trackers) {
            tracker.logShare(subscriberId, topic, eventName, caption1,
                accountId, accountName, caption2, type, panel)
        }
    }

    /**
     * Only the value may be null, and it reaches each tracker unchanged.
     */
    override fun logUserProperty(screenName: String, value: String?) {
        for (tracker in trackers) {
            tracker.logUserProperty(screenName, value)
        }
    }

    /**
     * The composite holds no buffer of its own. Flushing just asks each tracker, in list order, to
     * flush.
     */
    override fun flush() {
        for (tracker in trackers) {
            tracker.flush()
        }
    }
}
