/*
 * Builds Branch events for stream start and end, registration, subscriber login details, purchase
 * start and subscription, and sends each one as soon as it is built; all other EventTracker calls
 * pass unchanged to the wrapped tracker. logContentProgress and logPlaybackStats both go through
 * buildContentEvent, which adds the content, network and watch-progress properties and then sends.
 * No state is shared between calls beyond context, userAvailability and tracker. The tracker
 * defaults to a new DefaultEventTracker instance.
 */
package app.analytics.tracking

import app.content.util.isWifiConnected
import android.content.Context
import androidx.fragment.app.Fragment
import com.google.android.exoplayer2.analytics.AnalyticsListener
import app.content.util.AppUtils
import androidx.appcompat.app.AppCompatActivity
import com.api.db.UserAvailabilityCheck
import com.api.model.content.Content
import com.api.model.plan.Plan
import com.api.model.subscriber.Subscriber
import io.branch.referral.util.BRANCH_STANDARD_EVENT
import io.branch.referral.util.BranchEvent
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import app.content.util.formatDate
import app.content.util.getPriceLabel
import app.analytics.tracking.EventTracker
import app.analytics.tracking.DefaultEventTracker as NoOpEventTracker

/**
 * Builds and sends playback, login, registration, purchase and subscription events itself
 * and forwards all other events to [tracker].
 */
class AnalyticsTracker(var context : Context, val userAvailability: UserAvailabilityCheck, private val tracker: EventTracker = NoOpEventTracker()) : EventTracker {
   /**
    * Passes null watch times and isFinished false, so buildContentEvent adds no Watch Time
    * property and no percentage flags, because playedSeconds comes out as 0.
    */
   override fun logContentProgress(content: Content?, playbackType: PlaybackType, startPosition: Long) {
        buildContentEvent(BranchEvent("INITIATE_STREAM"), content, playbackType, startPosition, null, null, false)
    }

   /**
    * Payment Mode is always added; each other property is added only when its source value is
    * non-null.
    */
   override fun logPlanChange(isPlanIncreased: Boolean, paymentMode: String, plan: Plan?, txnId: String?, extra1: String?, extra2: String?, extra3: String?) {
        val eventBuilder = BranchEvent(BRANCH_STANDARD_EVENT.INITIATE_PURCHASE)
        eventBuilder.addCustomDataProperty("Payment Mode", paymentMode)
        // A null plan and a plan with a null planid both leave out the Plan ID property.
        plan?.planid?.let {
            eventBuilder.addCustomDataProperty("Plan ID", it)
        }
        plan?.planname?.let {
            eventBuilder.addCustomDataProperty("Plan Name", it)
        }
        txnId?.let {
            eventBuilder.addCustomDataProperty("Payment ID", it)
        }
        extra1?.let {
            eventBuilder.addCustomDataProperty("Object ID", it)
        }
        extra2?.let {
            eventBuilder.addCustomDataProperty("Object Name", it)
        }

        // The event is sent here, so it is built and sent in the same call.
        eventBuilder.logEvent(context)

    }

   override fun logPlaybackStats(content: Content?, playbackType: PlaybackType, startPosition: Long, totalWatchTime: Long, cumulativeWatchTime: Long, isFinished: Boolean, source: String,
                         country: String, dayOfWeek: String, timeOfDay: String, audioLanguage: String, subtitleLanguage: String,
                         platform: String, platformType: String) {
        // Unlike logContentProgress, this passes both watch times and the caller's isFinished,
        // which enables the Watch Time property and the percentage flags.
        buildContentEvent(BranchEvent("COMPLETE_STREAM"), content, playbackType, startPosition, totalWatchTime, cumulativeWatchTime, isFinished)
    }

    override fun logRegistration(signUpMode: String, status: String, extra: String?, extra1: String?, extra2: String?, extra3: String?, extra4: String?, extra5: String?, extra6: String?, extra7: String?, extra8: String?) {
        val eventBuilder = BranchEvent(BRANCH_STANDARD_EVENT.COMPLETE_REGISTRATION)
        // Locale.ROOT keeps the lowercase result the same whatever the device locale is; a Turkish
        // locale, for example, would otherwise change how "I" is lowercased.
        eventBuilder.addCustomDataProperty("Sign Up Mode", signUpMode.toLowerCase(Locale.ROOT))
        eventBuilder.addCustomDataProperty("Status", status.toLowerCase(Locale.ROOT))
        eventBuilder.addCustomDataProperty("Error Reason", extra)

        eventBuilder.logEvent(context)
    }

    /**
     * Sends Branch's LOGIN standard event filled with the subscriber profile; every field is read
     * with a safe call, so a null subscriber still sends the event, with null values.
     */
    override fun logRenewal(subscriber: Subscriber?, value: Date?) {
        val eventBuilder = BranchEvent(BRANCH_STANDARD_EVENT.LOGIN)
        eventBuilder.addCustomDataProperty("Subscriber ID", subscriber?.subscriberId)
        eventBuilder.addCustomDataProperty("Name", subscriber?.subscriberName)
        eventBuilder.addCustomDataProperty("Gender", subscriber?.gender)
        eventBuilder.addCustomDataProperty("Email", subscriber?.email)
        eventBuilder.addCustomDataProperty("Phone", subscriber?.mobileNo)
        // A non-null date of birth is formatted with the pattern yyyy-MM-dd before it is added.
        eventBuilder.addCustomDataProperty("DOB", subscriber?.dob?.let {
            it.formatDate("yyyy-MM-dd")
        })
        eventBuilder.addCustomDataProperty("Age", subscriber?.age)
        // The stored country value is turned into a display name by getCountryName before it is
        // added.
        eventBuilder.addCustomDataProperty("Country", app.ui.common.getCountryName(subscriber?.country))

        eventBuilder.logEvent(context)
    }

    /**
     * Each property is added only when its argument is non-null. method maps to Payment Mode,
     * network to the start date, source to the end date, and extra1 to Payment ID.
     */
    override fun logAccount(extra: Boolean?, method: String?, network: Date?, source: Date?, txnId: String?, discountPrice: Int?, discountVal: String?, extra1: String?, extra2: String?, extra3: Double?, extra4: String?, extra5: String?, extra6: String?, extra7: String?, extra8: String?) {
        val eventBuilder = BranchEvent(BRANCH_STANDARD_EVENT.SUBSCRIBE)
        method?.let {
            eventBuilder.addCustomDataProperty("Payment Mode", it)
        }
        txnId?.let {
            eventBuilder.addCustomDataProperty("Transaction ID", it)
        }
        network?.let {
            eventBuilder.addCustomDataProperty("Subscription Start Date", it.formatDate("yyyy-MM-dd"))
        }
        source?.let {
            eventBuilder.addCustomDataProperty("Subscription End Date", it.formatDate("yyyy-MM-dd"))
        }
        discountPrice?.let {
            // discountPrice is an Int, so the division truncates: 49999 becomes "499", and the
            // fractional part is lost.
            eventBuilder.addCustomDataProperty("Amount", (it/100).toString())
        }
        extra2?.let{
            eventBuilder.addCustomDataProperty("Promo Code", it)
        }
        extra3?.let{
            // extra3 is a Double, so the division keeps the fraction: 2550.0 becomes "25.5".
            eventBuilder.addCustomDataProperty("Discount Amount", (it/100).toString())
        }
        extra?.let{
            // Boolean.toString gives "true" or "false".
            eventBuilder.addCustomDataProperty("Free Trial", it.toString())
        }
        discountVal?.let{
            eventBuilder.addCustomDataProperty("Currency Code", it)
        }
        extra4?.let{
            eventBuilder.addCustomDataProperty("Plan ID", it)
        }
        extra5?.let {
            eventBuilder.addCustomDataProperty("Plan Name", it)
        }
        extra1?.let {
            eventBuilder.addCustomDataProperty("Payment ID", it)
        }

        eventBuilder.logEvent(context)
    }

    /**
     * Adds properties to the given event and sends it at the end, so callers only create the
     * event. With null content, only playback type, network type, start position and the finished
     * flag are added, and the percentage block is skipped.
     */
    fun buildContentEvent(eventBuilder: BranchEvent, content: Content?, type: PlaybackType, startPosition: Long, totalWatchTime: Long?, cumulativeWatchTime: Long?, isFinished: Boolean) {
        content?.objectid?.let {
            eventBuilder.addCustomDataProperty("Content ID", it)
        }
        content?.title?.let {
            eventBuilder.addCustomDataProperty("Content Title", it)
        }
        content?.category?.name?.let {
            eventBuilder.addCustomDataProperty("Content Type", it)
        }
        content?.genre?.let {
            eventBuilder.addCustomDataProperty("Content Genre", it)
        }
        // Only the first language is used, cleaned by cleanText; a null or empty list adds no
        // property.
        content?.contentLanguage?.firstOrNull()?.run {
            app.ui.common.cleanText(this)
        }?.let {
            eventBuilder.addCustomDataProperty("Content Language", it)
        }
        if (content != null) {
            // Added whenever content is non-null, whatever the duration is.
            eventBuilder.addCustomDataProperty("Content Duration(total)", content.duration.toString())
        }
        content?.episodeNum?.let {
            eventBuilder.addCustomDataProperty("Episode Number", it)
        }
        content?.seasonNum?.let {
            // toInt() before toString() makes the label a whole number.
            eventBuilder.addCustomDataProperty("Season Number", it.toInt().toString())
        }
        content?.seriesName?.let {eventBuilder.addCustomDataProperty("Show name",it)}
        // The price label depends on userAvailability, so it can differ from user to user for the
        // same content.
        content?.listDetails?.let { listDetails ->
            eventBuilder.addCustomDataProperty("Content Price", listDetails.getPriceLabel(userAvailability))
        }
        // The enum name is lowercased with a fixed locale and then its first letter is
        // capitalized, so a name such as ONLINE becomes "Online".
        eventBuilder.addCustomDataProperty("Playback Type", type.name.toLowerCase(Locale.ENGLISH).capitalize())
        // Every state except WiFi, including no connection at all, is reported as "Mobile".
        if (isWifiConnected(context)) {
            eventBuilder.addCustomDataProperty("Network Type", "WIFI")
        } else {
            eventBuilder.addCustomDataProperty("Network Type", "Mobile")
        }
        eventBuilder.addCustomDataProperty("Start Position", startPosition.toString())
        // Comes straight from the caller's flag. It is separate from the "Finished Watching"
        // property, which is derived from the percentage below.
        eventBuilder.addCustomDataProperty("FinishedWatching", isFinished.toString())
        // Null content gives 0, which makes the percentage block below be skipped.
        val totalDuration = if (content == null) 0 else content.duration

        cumulativeWatchTime?.let {
            eventBuilder.addCustomDataProperty("Watch Time", it.toString())
        }
        // totalWatchTime is in milliseconds and is truncated to whole seconds; null becomes 0,
        // which skips the block. These seconds are divided by content.duration below.
        val playedSeconds = TimeUnit.MILLISECONDS.toSeconds(totalWatchTime ?: 0)
        if (playedSeconds != 0L && totalDuration.toDouble() != 0.0) {
            // 900000 ms gives 900 s; over a duration of 3600 that is 0.25 times 100, so pct is 25
            // and the 25% flag is set. A pct of 76 to 89 matches no band, so no flag is added.
            val pct = ((playedSeconds / totalDuration.toDouble())*100).toInt()
            if (pct <= 25) {
                eventBuilder.addCustomDataProperty("Streamed Upto 25%", "true")
            }
            if (pct in 26..50) {
                eventBuilder.addCustomDataProperty("Streamed Upto 50%", "true")
            }
            if (pct in 51..75) {
                eventBuilder.addCustomDataProperty("Streamed Upto 75%", "true")
            }
            // A pct of 90 or above, for example 3300 s of 3600 giving 91, adds this property on
            // its own.
            if (pct >= 90) {
                eventBuilder.addCustomDataProperty("Finished Watching", "true")
            }
        }

        eventBuilder.logEvent(context)
    }

   /**
    * Forwarded unchanged; no Branch event is built for screens.
    */
   override fun logScreen(screenName: String?) {
        tracker.logScreen(screenName)
    }

    override fun logFragment(fragment: Fragment?, screenName: String) {
        tracker.logFragment(fragment, screenName)
    }

    override fun logUserProperty(screenName: String, value: String?) {
        tracker.logUserProperty(screenName, value)
    }

   /**
    * Named events go only to the wrapped tracker, not to Branch.
    */
   override fun logEvent(eventName: String) {
        tracker.logEvent(eventName)
    }

   override fun logLink(str: String?, value: String?, medium: String?, value2: String?, extra: String?) {
        tracker.logLink(str, value, medium, value2, extra)
    }

    /**
     * Content views are forwarded unchanged, unlike the stream events handled above.
     */
    override fun logContentView(content: Content?) {
        tracker.logContentView(content)
    }

   override fun logContentEvent(content: Content?, medium: String) {
        tracker.logContentEvent(content, medium)
    }

   override fun logContentAction(content: Content?, rating: String) {
        tracker.logContentAction(content, rating)
    }

   override fun logContentSkip(content: Content?) {
        tracker.logContentSkip(content)
    }

   override fun logSignIn(str: String?, isFacebookEvent: Boolean?, str1: String?, value3: String?, extra: String?) {
        tracker.logSignIn(str, isFacebookEvent, str1, value3, extra)
    }

    override fun logPageView(value: String?, str: String?, extra: String?, extra1: String?, extra2: String?, extra3: String?, extra4: String?, extra5: String?, extra6: String?, extra7: String?, extra8: String?) {
        tracker.logPageView(value, str, extra, extra1, extra2, extra3, extra4, extra5, extra6, extra7, extra8)
    }

    /**
     * The ExoPlayer EventTime and the exception are handed over unchanged.
     */
    override fun logLoadError(eventName: String, eventTime: AnalyticsListener.EventTime, evententerr: Exception?)
    {
        tracker.logLoadError(eventName, eventTime, evententerr)
    }

    override fun logDateRange(extra2: String?, extra3: String?, status: String, start: Date?, end: Date?, type: String) {
        tracker.logDateRange(extra2, extra3, status, start, end, type)
    }

    override fun logPurchase(activity: AppCompatActivity?, screenName: String) {
        tracker.logPurchase(activity, screenName)
    }

    override fun logPair(extra: String?, coupon: String?) {
        tracker.logPair(extra, coupon)
    }

    override fun logDuration(value: Long) {
        tracker.logDuration(value)
    }

   override fun logToggle(isOffline: Boolean?, eventRegister: String?, serviceHelper: String?, extra: String?) {
        tracker.logToggle(isOffline, eventRegister, serviceHelper, extra)
    }

   /**
    * Forwarded unchanged. Branch subscription events are sent only from logAccount.
    */
   override fun logSubscription(subscriber: Subscriber?, purchase: String?, plan: Plan?) {
        tracker.logSubscription(subscriber, purchase, plan)
    }

    override fun logDownload(paymentMode: String, pageLoad: Int,  currencyCode: String, paymentId: String, promoCode: String, plan: Int,isEnabled: Boolean,extra: String?, extra1: String?, extra2: String?, extra3: String?, extra4: String?, extra5: String?, extra6: String?) {
        tracker.logDownload(paymentMode, pageLoad, currencyCode, paymentId, promoCode, plan,isEnabled, extra, extra1, extra2, extra3, extra4, extra5, extra6)
    }

   override fun logSearch(str: String?, pageLoad: String?, minutes: String?, extra: String?, extra1: String?, extra2: String?) {
        tracker.logSearch(str, pageLoad, minutes, extra, extra1, extra2)
    }

    override fun logShare(exitStatus: String?, ageGroup: String?, referral: String?, extra: String?, extra1: String?, extra2: String?, extra3: String?, extra4: String?, extra5: String?) {
        tracker.logShare(exitStatus, ageGroup, referral, extra, extra1, extra2, extra3, extra4, extra5)
    }

    override fun logProfile(query: String) {
        tracker.logProfile(query)
    }

    override fun logWebView(medium: String?) {
        tracker.logWebView(medium)
    }

    override fun logPlayback(profileId: String, position: Boolean, heartbeat: Boolean, log: String?, extra: String?, extra1: String?) {
        tracker.logPlayback(profileId, position, heartbeat, log, extra, extra1)
    }

    override fun logTrailer(extra: String?, value: String?, value2: String?, extra1: String?, extra2: String?, extra3: String?, extra4: String?, extra5: String?, extra6: String?, extra7: String?, extra8: String?, extra9: String?) {
        tracker.logTrailer(extra, value, value2, extra1, extra2, extra3, extra4, extra5, extra6, extra7, extra8, extra9)
    }

    /**
     * Reaches only the wrapped tracker; the Branch events in this class are sent at their own
     * logEvent calls, and nothing is held here for flushing.
     */
    override fun flush() {
        tracker.flush()
    }

    /**
     * Arguments are passed in the same positional order; most of them are String?, so reordering
     * them on either side would still compile but would silently shift the values.
     */
    override fun logUserAction(extra: String?, value: String?, value2: String?, extra1: String?, extra2: String?, extra3: String?, value3: String?, extra4: String?, extra5: String?, extra6: String?, value4: String?, extra7: String?, extra8: String?, extra9: String?, sessionId: String?, extra10: String?, extra11: String?, extra12: String?, extra13: String?, extra14: String?) {
            tracker.logUserAction(extra, value, value2, extra1, extra2, extra3, value3, extra4, extra5, extra6, value4, extra7, extra8, extra9, sessionId, extra10, extra11, extra12, extra13, extra14)
    }

    /**
     * All 26 arguments are forwarded in the same order; keep this list in step with the
     * EventTracker signature whenever it changes.
     */
    override fun logLongEvent(extra: String?, extra1: String?, extra2: String?, extra3: String?, extra4: String?, extra5: String?, extra6: String?, extra7: String?, extra8: String?, extra9: String?, extra10: String?, extra11: String?, extra12: String?, extra13: String?, extra14: String?, extra15: String?, extra16: String?, extra17: String?, extra18: String?, extra19: String?, extra20: String?, extra21: String?, extra22: String?, extra23: String?, extra24: String?, extra25: String?) {
        tracker.logLongEvent(extra, extra1, extra2, extra3, extra4, extra5, extra6, extra7, extra8, extra9, extra10, extra11, extra12, extra13, extra14, extra15, extra16, extra17, extra18, extra19, extra20, extra21, extra22, extra23, extra24, extra25)
    }

}
