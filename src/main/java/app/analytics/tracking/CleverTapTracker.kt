/*
 * Sends app analytics to CleverTap and passes every other tracking call to a wrapped EventTracker.
 * The CleverTap-backed methods each build a fresh map of properties from their Content,
 * Subscriber, Plan or payment arguments and push it as a named event, a profile update or a login.
 * The remaining overrides forward their arguments unchanged to tracker. The only shared state is
 * the context, used for the Wi-Fi check at call time, and the CleverTap instance, fetched once at
 * construction. Calls to that instance use safe calls, so a null instance skips every CleverTap
 * push.
 */
package app.analytics.tracking

import app.content.util.isWifiConnected
import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.api.db.UserAvailabilityCheck
import com.api.model.content.Content
import com.api.model.plan.Plan
import com.api.model.subscriber.Subscriber
import com.clevertap.android.sdk.CleverTapAPI
import com.google.android.exoplayer2.analytics.AnalyticsListener
import app.content.util.AppUtils
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import app.content.util.getPriceLabel
import app.ui.common.cleanText
import app.ui.common.getCountryName

/**
 * The context is used both to get the CleverTap instance and to read the network type on each
 * content event. userAvailability is passed to getPriceLabel to build the "Content Price" value.
 * tracker receives all calls this class does not send to CleverTap, and defaults to a
 * DefaultEventTracker.
 */
class CleverTapTracker(private var context: Context, private val userAvailability: UserAvailabilityCheck,private val tracker: EventTracker = DefaultEventTracker() ):
    EventTracker {

    /**
     * getDefaultInstance can return null, so this field is nullable and every use goes through ?.
     * calls. Network info reporting is switched on once here, and logRenewal switches it on again
     * before the login call.
     */
    private var cleverTap: CleverTapAPI? = CleverTapAPI.getDefaultInstance(context)?.also {
            it.enableDeviceNetworkInfoReporting(true)
    }

    /**
     * Updates the CleverTap user profile through pushProfile rather than pushing an event. Each
     * optional field is added only when present. Identity is set only for a non-empty
     * subscriberId.
     */
    override fun logSubscription(subscriber: Subscriber?, acquisitionType: String?, plan: Plan?) {
        val profile: HashMap<String, Any> = HashMap()
        subscriber?.subscriberId?.takeIf { it.isNotEmpty() }?.let { profile["Identity"] = it }
        subscriber?.profileName?.let { profile["Name"] = it }
        subscriber?.gender?.let { profile["Gender"] = it }
        subscriber?.dob?.let { profile["DOB"] = it }
        // The stored country value is converted with getCountryName. If that returns null, no
        // Country key is sent.
        subscriber?.country?.let { getCountryName(it)?.let { name ->
            profile["Country"] = name
        } }
        // Email and phone are attached only when subscriberId equals profileId. For example,
        // subscriberId "a" with profileId "b" sends neither. A null subscriber makes both sides
        // null and so equal, but the inner lets then add nothing.
        if (subscriber?.subscriberId == subscriber?.profileId) {
            subscriber?.let { it.email?.let { email -> profile["Email"] = email } }
            subscriber?.let { it.mobileNo?.let { mobileNo -> profile["Phone"] = mobileNo } }
        }
        subscriber?.age?.let { profile["Age"] = it }
        subscriber?.picture?.let { profile["Photo"] = it }
        // The app version is a fixed literal sent on every profile push. It is not read from the
        // installed package.
        profile["AppVersion"] = "1.0.19"
        profile["Platform"] = "ANDROID"
        plan?.planstartdate?.let { profile["SubscriptionStartDate"] = it }
        plan?.nextbilling?.let { profile["SubscriptionEndDate"] = it }
        // Sends "free" when AppUtils.isNull reports no plan, and "paid" otherwise. The literals
        // are lowercased before sending.
        if(AppUtils.isNull(plan))
            profile["SubscriptionStatus"] = "Free".toLowerCase()
        else
            profile["SubscriptionStatus"] = "Paid".toLowerCase()
        // The key is sent exactly as spelled here. Changing the spelling would write to a
        // different profile property.
        if(!acquisitionType.isNullOrEmpty()){
            profile["AcquistionType"] = acquisitionType!!
        }
        profile["MSG-email"] = true // Enable email notifications
        profile["MSG-push"] = true // Enable push notifications
        profile["MSG-sms"] = true // Enable sms notifications
        cleverTap?.pushProfile(profile)
    }

    /**
     * Pushes "Play Started". The start position is sent as given, with no unit conversion.
     */
    override fun logContentProgress(
        content: Content?,
        playbackType: PlaybackType,
        position: Long
    ) {
        val prodView = HashMap<String, Any?>()
        content?.objectid?.let { prodView["Content ID"] = it }
        content?.title?.let { prodView["Content Title"] = it }
        content?.category?.let { prodView["Content Type"] = it.name }
        content?.genre?.let { prodView["Content Genre"] = it }
        // Only the first language of the content is sent, after cleanText. The key is left out
        // when the list is empty or cleanText returns null.
        content?.contentLanguage?.firstOrNull()?.let { cleanText(it)?.let { prodView["Content Language"] = it } }
        // The duration key is added whenever content is non-null, even if the duration itself is
        // null. The map's Any? value type allows that.
        content?.let { prodView["Content Duration(total)"] = it.duration }
        content?.episodeNum?.let { prodView["Episode Number"] = it }
        // The season number goes through toInt() and is then sent as text rather than as a number.
        content?.seasonNum?.let { prodView["Season Number"] =it.toInt().toString() }
        content?.seriesName?.let { prodView["Show name"] = it }
        // The enum name is lowercased with the English locale and its first letter is raised. A
        // constant named LIVE would be sent as "Live".
        prodView["Playback Type"] = playbackType.name.lowercase(Locale.ENGLISH).capitalize()
        prodView["Start Position"] = position
        // The network type is checked at the moment of the call. Anything that isWifiConnected
        // rejects is reported as "Mobile", including having no connection at all.
        if(isWifiConnected(context)) prodView["Network Type"] = "WIFI"
        else prodView["Network Type"] = "Mobile"
        cleverTap?.pushEvent("Play Started", prodView)
    }



    /**
     * Pushes "Shared" with the common content keys, the share medium, and a price label derived
     * from listDetails and userAvailability.
     */
    override fun logContentAction(content: Content?, medium: String ) {
        val prodView = HashMap<String, Any?>()
        content?.objectid?.let { prodView["Content ID"] = it }
        content?.title?.let { prodView["Content Title"] = it }
        content?.category?.let { prodView["Content Type"] = it.name }
        content?.genre?.let { prodView["Content Genre"] = it }
        content?.contentLanguage?.firstOrNull()?.let { cleanText(it)?.let { prodView["Content Language"] = it } }
        content?.let { prodView["Content Duration(total)"] = it.duration }
        content?.episodeNum?.let { prodView["Episode Number"] = it }
        content?.seasonNum?.let { prodView["Season Number"] =it.toInt().toString() }
        content?.seriesName?.let { prodView["Show name"] = it }
        prodView["Medium"] = medium
        content?.listDetails?.let { prodView["Content Price"] = it.getPriceLabel(userAvailability)}
        cleverTap?.pushEvent("Shared", prodView)
    }

    /**
     * Pushes "Subscription updated". Status and type are always sent, while null dates, a null
     * plan name and a null object id are left out. The Date objects are passed as they are.
     */
    override fun logDateRange(
        objectId: String?,
        planName: String?,
        status: String,
        startDate: Date?,
        endDate: Date?,
        type: String
    ) {
        val prodView = HashMap<String, Any?>()
        prodView["Status"] = status
        if (startDate != null) {
            prodView["Start Date"] = startDate
        }
        if (endDate != null) {
            prodView["End Date"] = endDate
        }
        if (planName != null) {
            prodView["Plan Name"] = planName
        }
        if (objectId != null) {
            prodView["objectid"] = objectId
        }
        prodView["Type"] = type
        cleverTap?.pushEvent("Subscription updated", prodView)
    }

    /**
     * Pushes "Download initiated". It uses "Content Duration", "Show Name" and "Network type",
     * which are spelled differently from the keys in the playback events. The same data therefore
     * lands under different property names.
     */
    override fun logContentView(content: Content?) {
        val prodView = HashMap<String, Any?>()
        content?.objectid?.let { prodView["Content ID"] = it }
        content?.title?.let { prodView["Content Title"] = it }
        content?.category?.let { prodView["Content Type"] = it.name }
        content?.genre?.let { prodView["Content Genre"] = it }
        content?.contentLanguage?.firstOrNull()?.let { cleanText(it)?.let { prodView["Content Language"] = it } }
        content?.let { prodView["Content Duration"] = it.duration }
        content?.episodeNum?.let { prodView["Episode Number"] = it }
        content?.seasonNum?.let { prodView["Season Number"] =it.toInt().toString() }
        content?.seriesName?.let { prodView["Show Name"] = it }
        // Quality is read from the content's stream info and is omitted when either part is null.
        content?.contentStream?.quality?.let { prodView["Quality"] = it }
        content?.listDetails?.let { prodView["Content Price"] = it.getPriceLabel(userAvailability) }
        if(isWifiConnected(context)) prodView["Network type"] = "WIFI"
        else prodView["Network type"] = "Mobile"
        cleverTap?.pushEvent("Download initiated", prodView)
    }

    /**
     * Pushes "Searched" carrying only the query as Keyword.
     */
    override fun logEvent(query: String) {
        val prodView = HashMap<String, Any?>()
        prodView["Keyword"] = query
        cleverTap?.pushEvent("Searched", prodView)
    }

    /**
     * Pushes "Payment Failed". The non-null arguments are always sent, and the nullable plan,
     * object and error fields only when present.
     */
    override fun logDownload(
        paymentMode: String,
        amount: Int,
        currencyCode: String,
        paymentId: String,
        promoCode: String,
        discountAmount: Int,
        freeTrial: Boolean,
        planId: String?,
        planName: String?,
        objectId: String?,
        objectName: String?,
        objectQuality: String?,
        errorReason: String?,
        errorType: String?
    ) {
        val payment = HashMap<String, Any?>()
        payment["Payment Mode"] = paymentMode
        payment["Amount"] = amount
        payment["Promo Code"] = promoCode
        // Amount is sent unscaled, but discountAmount is an Int divided by 100 with integer
        // division. So 250 becomes 2 and 99 becomes 0.
        payment["Discount Amount"] = discountAmount / 100
        payment["Free Trial"] = freeTrial
        payment["Currency Code"] = currencyCode
        planId?.let { payment["Plan ID"] = it }
        planName?.let { payment["Plan Name"] = it }
        payment["Payment ID"] = paymentId
        objectId?.let { payment["Object ID"] = it }
        objectName?.let { payment["Object Name"] = it }
        objectQuality?.let { payment["Object Quality"] = it }
        errorReason?.let { payment["Error Reason"] = it }
        errorType?.let { payment["Error Type"] = it }
        cleverTap?.pushEvent("Payment Failed", payment);
    }

    /**
     * Pushes "Rated" with the common content keys, the price label and the rating text under a
     * lowercase "rating" key.
     */
    override fun logContentEvent(content: Content?, rating: String ) {
        val prodView = HashMap<String, Any?>()
        content?.objectid?.let { prodView["Content ID"] = it }
        content?.title?.let { prodView["Content Title"] = it }
        content?.category?.let { prodView["Content Type"] = it.name }
        content?.genre?.let { prodView["Content Genre"] = it }
        content?.contentLanguage?.firstOrNull()?.let { cleanText(it)?.let { prodView["Content Language"] = it } }
        content?.let { prodView["Content Duration(total)"] = it.duration }
        content?.episodeNum?.let { prodView["Episode Number"] = it }
        content?.seasonNum?.let { prodView["Season Number"] =it.toInt().toString() }
        content?.seriesName?.let { prodView["Show name"] = it }
        content?.listDetails?.let { prodView["Content Price"] = it.getPriceLabel(userAvailability)}
        prodView["rating"] = rating
        cleverTap?.pushEvent("Rated", prodView)
    }

    /**
     * Pushes "Referral" carrying only the medium.
     */
    override fun logProfile(medium: String) {
        val prodView = HashMap<String, Any?>()
        prodView["Medium"] = medium
        cleverTap?.pushEvent("Referral", prodView)
    }

    /**
     * Identifies the user through onUserLogin, not pushProfile. Identity prefers profileId, and
     * subscriberId is kept separately as subscriber_id. For example, profileId "p1" with
     * subscriberId "s1" gives Identity "p1" and subscriber_id "s1", and no email or phone because
     * the ids differ.
     */
    override fun logRenewal(subscriber: Subscriber?, date: Date?) {
        val profile: HashMap<String, Any> = HashMap()
        // Falls back to a non-empty subscriberId only when profileId is null. A non-null profileId
        // is used as is, even when it is empty.
        if (subscriber?.profileId == null) {
            subscriber?.subscriberId?.takeIf { it.isNotEmpty() }
                ?.let { profile["Identity"] = it }
        } else {
            // Smart cast makes subscriber non-null in this branch, since profileId was read from
            // it without being null.
            subscriber.profileId?.let { profile["Identity"] = it }
        }
        subscriber?.subscriberId?.takeIf { it.isNotEmpty() }?.let { profile["subscriber_id"] = it }
        // With a null profileId and a present subscriberId the ids differ, so Email and Phone are
        // sent only when both ids are null or truly equal.
        if (subscriber?.subscriberId == subscriber?.profileId) {
            subscriber?.let { it.email?.let { email -> profile["Email"] = email } }
            subscriber?.let { it.mobileNo?.let { mobileNo -> profile["Phone"] = mobileNo } }
        }
        subscriber?.let { it.profileName?.let { profileName -> profile["Name"] = profileName } }
        subscriber?.gender?.let { profile["Gender"] = it }
        subscriber?.dob?.let { profile["DOB"] = it }
        subscriber?.country?.let { getCountryName(it)?.let { name ->
            profile["Country"] = name
        } }
        subscriber?.age?.let { profile["Age"] = it }
        subscriber?.picture?.let { profile["Photo"] = it }
        // The supplied date is stored on the profile as RegistrationStartDate.
        date?.let { profile["RegistrationStartDate"] = it }
        
        // Network reporting is turned on again here so it is active before the login call.
        cleverTap?.enableDeviceNetworkInfoReporting(true)
        cleverTap?.onUserLogin(profile)
    }

    /**
     * Pushes "Charged". Every argument is optional and is added only when non-null, so an all-null
     * call sends an empty map.
     */
    override fun logAccount(
        freeTrial: Boolean?,
        paymentMode: String?,
        subscriptionStart: Date?,
        subscriptionEnd: Date?,
        transactionId: String?,
        amount: Int?,
        currencyCode: String?,
        paymentId: String?,
        promoCode: String?,
        discountAmount: Double?,
        planId: String?,
        planName: String?,
        objectId: String?,
        objectName: String?,
        objectQuality: String?
    ) {
        val payment = HashMap<String, Any?>()
        paymentMode?.let { payment["Payment Mode"] = it }
        if (subscriptionStart != null) {
            payment["Subscription Start Date"] = subscriptionStart
        }
        if (subscriptionEnd != null) {
            payment["Subscription End Date"] = subscriptionEnd
        }
        amount?.let { payment["Amount"] = it }
        promoCode?.let { payment["Promo Code"] = it }
        // Here the discount is a Double, so dividing by 100 keeps fractions: 250.0 becomes 2.5.
        // logDownload's Int division would give 2 for the same input.
        discountAmount?.let { payment["Discount Amount"] = it / 100 }
        freeTrial?.let { payment["Free Trial"] = it }
        currencyCode?.let { payment["Currency Code"] = it }
        planId?.let { payment["Plan ID"] = it }
        planName?.let { payment["Plan Name"] = it }
        paymentId?.let { payment["Payment ID"] = it }
        objectId?.let { payment["Object ID"] = it }
        objectName?.let { payment["Object Name"] = it }
        objectQuality?.let { payment["Object Quality"] = it }
        transactionId?.let { payment["Transaction ID"] = it }
        cleverTap?.pushEvent("Charged", payment);
    }

    /**
     * Pushes "Sign Up" with the mode and status lowercased using Locale.ROOT, so "EMAIL" becomes
     * "email" whatever the device locale is. The error reason is added when present.
     */
    override fun logRegistration(
        signUpMode: String,
        status: String,
        errorReason: String?,
        extra1: String?, extra2: String?,
        extra3: String?,
        extra4: String?,
        extra5: String?,
        extra6: String?,
        extra7: String?,
        extra8: String?
    ) {
        val prodView = HashMap<String, Any?>()
        prodView["Sign Up Mode"] = signUpMode.lowercase(Locale.ROOT)
        prodView["Status"] = status.lowercase(Locale.ROOT)
        errorReason?.let { prodView["Error Reason"] = it }
        cleverTap?.pushEvent("Sign Up", prodView)
    }

    /**
     * Pushes "Watched" with the common content keys, playback type, network type, start position
     * and watch time. It adds at most one progress flag derived from playedMillis and the content
     * duration.
     */
    override fun logPlaybackStats(
        content: Content?,
        playbackType: PlaybackType,
        startPosition: Long,
        playedMillis: Long,
        watchTime: Long,
        flag: Boolean,
        source: String,
        country: String,
        dayOfWeek: String,
        timeOfDay: String,
        audioLanguage: String,
        subtitleLanguage: String,
        platform: String,
        platformType: String
    ) {
        val prodView = HashMap<String, Any?>()
        content?.objectid?.let { prodView["Content ID"] = it }
        content?.title?.let { prodView["Content Title"] = it }
        content?.category?.let { prodView["Content Type"] = it.name }
        content?.genre?.let { prodView["Content Genre"] = it }
        content?.contentLanguage?.firstOrNull()?.let { cleanText(it)?.let { prodView["Content Language"] = it } }
        content?.let { prodView["Content Duration(total)"] = it.duration }
        content?.episodeNum?.let { prodView["Episode Number"] = it }
        content?.seasonNum?.let { prodView["Season Number"] =it.toInt().toString() }
        content?.seriesName?.let { prodView["Show name"] = it }
        content?.listDetails?.let { prodView["Content Price"] = it.getPriceLabel(userAvailability) }
        prodView["Playback Type"] = playbackType.name.lowercase(Locale.ENGLISH).capitalize()
        if(isWifiConnected(context)) prodView["Network Type"] = "WIFI"
        else prodView["Network Type"] = "Mobile"
        // Start position and watch time are sent exactly as passed in.
        prodView["Start Position"] = (startPosition)
        // Played milliseconds are truncated to whole seconds. For example, 90500 becomes 90.
        val position = TimeUnit.MILLISECONDS.toSeconds(playedMillis)
        // A missing duration becomes 0. That fails the check below, so no progress flag is sent.
        val duration = content?.duration?.toLong() ?: 0L
        prodView["Watch time"] = watchTime
        // The percent is played seconds over duration, so the ratio is meaningful only if duration
        // is also in seconds. For example, 900 of 3600 gives 25, which sets the 25 flag, and 1800
        // of 3600 gives 50, which sets the 50 flag. Values of 76 to 89 set no flag, for example
        // 3000 of 3600 gives 83. Anything of 90 or more, including over 100, sets "Finished
        // Watching". A position of 0 skips all flags.
        if (position != 0F.toLong() && duration > 0L) {
            val percent = ((position.toDouble() / duration) * 100).toInt()
            if(percent <= 25)
                prodView["streamed Upto 25 pc"] = true
            if(26 <= percent && percent < 51)
                prodView["streamed Upto 50% pc"] = true
            if(51 <= percent && percent < 76)
                prodView["streamed Upto 75% pc"] = true
            if(90 <= percent)
                prodView["Finished Watching"] = true
        }
        cleverTap?.pushEvent("Watched", prodView)
    }

    /**
     * Pushes "Download completed" with the same keys and spellings as logContentView.
     */
    override fun logContentSkip(content: Content?) {
        val prodView = HashMap<String, Any?>()
        content?.objectid?.let { prodView["Content ID"] = it }
        content?.title?.let { prodView["Content Title"] = it }
        content?.category?.let { prodView["Content Type"] = it.name }
        content?.genre?.let { prodView["Content Genre"] = it }
        content?.contentLanguage?.firstOrNull()?.let { cleanText(it)?.let { prodView["Content Language"] = it } }
        content?.let { prodView["Content Duration(total)"] = it.duration }
        content?.episodeNum?.let { prodView["Episode Number"] = it }
        content?.seasonNum?.let { prodView["Season Number"] =it.toInt().toString() }
        content?.seriesName?.let { prodView["Show Name"] = it }
        content?.contentStream?.quality?.let { prodView["Quality"] = it }
        content?.listDetails?.let { prodView["Content Price"] = it.getPriceLabel(userAvailability)}
        if(isWifiConnected(context)) prodView["Network type"] = "WIFI"
        else prodView["Network type"] = "Mobile"
        cleverTap?.pushEvent("Download completed", prodView)
    }

    /**
     * Pushes "Payment Started". Plan ID and name come from the Plan object, and payment and object
     * fields are added only when non-null.
     */
    override fun logPlanChange(
        freeTrial: Boolean,
        paymentMode: String,
        plan: Plan?,
        paymentId: String?,
        objectId: String?,
        objectName: String?,
        extra: String?
    ) {
        val prodView = HashMap<String, Any?>()
        prodView["Free Trial"] = freeTrial
        prodView["Payment mode"] = paymentMode
        plan?.planid?.let { prodView["Plan ID"] = it }
        plan?.planname?.let { prodView["Plan Name"] = it }
        paymentId?.let { prodView["Payment ID"] = it }
        objectId?.let { prodView["Object ID"] = it }
        objectName?.let { prodView["Object Name"] = it }
        cleverTap?.pushEvent("Payment Started", prodView);
    }

    /**
     * This and every method below forward their arguments unchanged to tracker. None of them touch
     * CleverTap.
     */
    override fun logFragment(fragment: Fragment?, screenName: String ) {
        tracker.logFragment(fragment,screenName)
    }

    override fun logPlayback(profileId: String, flag1: Boolean, flag2: Boolean, value1: String?, value2: String?, value3: String?) {
        // Forwards the playback call to tracker as is.
        tracker.logPlayback(profileId, flag1, flag2, value1, value2, value3)
    }

    override fun logLongEvent(
        value1: String?,
        value2: String?,
        value3: String?,
        value4: String?,
        value5: String?,
        value6: String?,
        value7: String?,
        value8: String?,
        value9: String?,
        value10: String?,
        value11: String?,
        value12: String?,
        value13: String?,
        value14: String?,
        value15: String?,
        value16: String?,
        value17: String?,
        value18: String?,
        value19: String?,
        value20: String?,
        value21: String?,
        value22: String?,
        value23: String?,
        value24: String?,
        value25: String?,
        value26: String?
    ) {
        // All twenty-six values are passed in their original order.
        tracker.logLongEvent(value1,value2,value3,value4,value5,value6,value7,value8,value9,value10,value11,value12,value13,value14,value15,value16,value17,value18,value19,value20,value21,value22,value23,value24,value25,value26)
    }

    override fun logScreen(screen: String?) {
        // Forwards the screen name to tracker as is.
        tracker.logScreen(screen)
    }

    override fun logShare(
        value1: String?,
        value2: String?,
        value3: String?,
        value4: String?,
        value5: String?,
        value6: String?,
        value7: String?,
        value8: String?,
        value9: String?
    ) {
        // All nine values are passed in their original order.
        tracker.logShare(value1,value2,value3,value4,value5,value6,value7,value8,value9)
    }

    override fun logSignIn(signInMode: String?, success: Boolean?, value1: String?, value2: String?, value3: String?) {
        // Forwards the sign-in arguments to tracker as is.
        tracker.logSignIn(signInMode,success,value1,value2,value3)
    }

    override fun logPurchase(activity: AppCompatActivity?, screenName: String) {
        // Forwards the activity and screen name to tracker as is.
        tracker.logPurchase(activity,screenName)
    }

    override fun logLoadError(eventName: String, eventTime: AnalyticsListener.EventTime, error: Exception?) {
        // Forwards the ExoPlayer event time and error to tracker unchanged.
        tracker.logLoadError(eventName,eventTime,error)
    }

    override fun logWebView(url: String?) {
        // Forwards the URL to tracker as is.
        tracker.logWebView(url)
    }

    override fun logSearch(
        value1: String?,
        value2: String?,
        value3: String?,
        value4: String?,
        value5: String?,
        value6: String?
    ) {
        // All six values are passed in their original order.
        tracker.logSearch(value1,value2,value3,value4,value5,value6)
    }

    override fun logUserProperty(screenName: String, value: String?) {
        // Forwards the screen name and value to tracker as is.
        tracker.logUserProperty(screenName,value)
    }

    override fun logDuration(duration: Long) {
        // Forwards the duration to tracker as is.
        tracker.logDuration(duration)
    }

    override fun logPageView(
        value1: String?,
        value2: String?,
        value3: String?,
        value4: String?,
        value5: String?,
        value6: String?,
        value7: String?,
        value8: String?,
        value9: String?,
        value10: String?,
        value11: String?
    ) {
        // All eleven values are passed in their original order.
        tracker.logPageView(value1,value2,value3,value4,value5,value6,value7,value8,value9,value10,value11)
    }

    override fun logTrailer(
        value1: String?,
        value2: String?,
        value3: String?,
        value4: String?,
        value5: String?,
        value6: String?,
        value7: String?,
        value8: String?,
        value9: String?,
        value10: String?,
        value11: String?,
        value12: String?
    ) {
        // All twelve values are passed in their original order.
        tracker.logTrailer(value1,value2,value3,value4,value5,value6,value7,value8,value9,value10,value11,value12)
    }

    override fun logToggle(flag: Boolean?, value1: String?, value2: String?, value3: String?) {
        // Forwards the flag and values to tracker as is.
        tracker.logToggle(flag,value1,value2,value3)
    }

    override fun logUserAction(
        value1: String?,
        value2: String?,
        value3: String?,
        value4: String?,
        value5: String?,
        value6: String?,
        value7: String?,
        value8: String?,
        value9: String?,
        value10: String?,
        value11: String?,
        value12: String?,
        value13: String?,
        value14: String?,
        value15: String?,
        value16: String?,
        value17: String?,
        value18: String?,
        value19: String?,
        value20: String?
    ) {
        // All twenty values are passed in their original order.
        tracker.logUserAction(value1,value2,value3,value4,value5,value6,value7,value8,value9,value10,value11,value12,value13,value14,value15,value16,value17,value18,value19,value20)
    }

    override fun flush() {
        // Flushes only the wrapped tracker. No CleverTap call is made here.
        tracker.flush()
    }

    override fun logPair(value1: String?, value2: String?) {
        // Forwards both values to tracker as is.
        tracker.logPair(value1,value2)
    }

    override fun logLink(
        value1: String?,
        value2: String?,
        value3: String?,
        value4: String?,
        value5: String?
    ) {
        // All five values are passed in their original order.
        tracker.logLink(value1,value2,value3,value4,value5)
    }
}
