/*
 * Reports user, content, payment and playback activity to Firebase Analytics by turning each
 * EventTracker call into a named Firebase event or a set of user properties. Most overrides build
 * their event here, either with a Bundle or with the ktx logEvent parameter builder, while the
 * rest pass their arguments unchanged to the wrapped tracker. The content events (rated,
 * download_initiated, download_completed, shared, watched) share a core of id, title, category,
 * genre, first language, duration, episode, season, show and price label. PrefManager is resolved
 * through its Provider on every event, so the country or app language in effect at that moment is
 * used. The user id and properties set by logRenewal or logSubscription apply to events logged
 * after them.
 */
package app.analytics.tracking

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.content.util.formatDate
import app.content.util.getPriceLabel
import app.ui.common.getCountryName
import app.content.util.getDisplayLanguage
import app.content.util.getLanguageName
import app.content.util.getLanguageTitle
import app.content.util.AppUtils.isSmallScreen
import app.content.util.isWifiConnected
import com.api.db.PrefManager
import com.api.db.UserAvailabilityCheck
import com.api.model.content.Content
import com.api.model.plan.Plan
import com.api.model.subscriber.Subscriber
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.analytics.ktx.logEvent
import com.google.firebase.ktx.Firebase
import com.google.gson.Gson
import com.streamnxt.plus.R
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.inject.Provider

/**
 * Implements EventTracker itself and also wraps another EventTracker; calls with no Firebase event
 * of their own are forwarded to tracker, which is a DefaultEventTracker unless the caller supplies
 * one.
 */
class FirebaseEventTracker(
    val context: Context,
    val userAvailability: UserAvailabilityCheck,
    val prefManager: Provider<PrefManager>,
    val tracker: EventTracker = DefaultEventTracker()
) : EventTracker {
    /**
     * Every event and user property in this class goes through this one default Firebase instance,
     * taken once when the tracker is built.
     */
    val firebaseAnalytics: FirebaseAnalytics = Firebase.analytics

    /**
     * Logs "rated" for a content item together with the given rating; a null content logs nothing
     * at all, not even the rating.
     */
    override fun logContentEvent(content: Content?, rating: String) {
        if (content == null)
            return

        firebaseAnalytics.logEvent("rated") {
            // content_id is the only content field added unconditionally, while each nullable
            // field below is added only when present, so a "rated" event may carry just the id,
            // duration and rating.
            param("content_id", content.objectid)
            content.defaulttitle?.let { param("content_title", it) }
            content.category?.let { param("content_type", it.name) }
            content.defaultgenre?.let { param("content_genre", it) }
            // Only the first entry of contentLanguage is reported, and an empty list or a null
            // name from getLanguageName leaves the parameter out.
            content.contentLanguage?.firstOrNull()?.let(::getLanguageName)?.let { param("content_language", it) }
            // Duration is sent as a Long parameter rather than a string, so it stays numeric in
            // Firebase.
            param("content_duration", content.duration.toLong())
            content.episodeNum?.let { param("episode_number", it) }
            // The season goes through toInt before being sent as text, so it is reported as the
            // string of its Int value rather than the raw value.
            content.seasonNum?.let { param("season_number", it.toInt().toString()) }
            content.seriesName?.let { param("show_name", it) }
            content.listDetails?.let { param("content_price", it.getPriceLabel(userAvailability)) }
            param("rating", rating)
        }
    }

    /**
     * Sets the Firebase user id and a fixed list of user properties from the subscriber, with the
     * registration date taken from the separate date argument.
     */
    override fun logRenewal(subscriber: Subscriber?, date: Date?) {
        // setUserId is skipped when the subscriber or its profileId is null, so the previously set
        // user id stays in force.
        subscriber?.profileId?.let { firebaseAnalytics.setUserId(it) }

        // Each property below is passed even when its value is null; in Firebase a null value
        // clears that user property instead of leaving the old one.
        firebaseAnalytics.setUserProperty("age", subscriber?.age)

        // Country comes from the stored country code in preferences, not from the subscriber, and
        // is turned into a name by getCountryName.
        firebaseAnalytics.setUserProperty("country", prefManager.get().countryCode?.let(::getCountryName))

        firebaseAnalytics.setUserProperty("dob", subscriber?.dob?.formatDate("yyyy-MM-dd"))

        firebaseAnalytics.setUserProperty("email", subscriber?.email)

        firebaseAnalytics.setUserProperty("gender", subscriber?.gender)

        firebaseAnalytics.setUserProperty("identity", subscriber?.profileId)

        firebaseAnalytics.setUserProperty("name", subscriber?.profileName)

        firebaseAnalytics.setUserProperty("phone", subscriber?.mobileNo)

        firebaseAnalytics.setUserProperty("photo", subscriber?.picture)

        firebaseAnalytics.setUserProperty("registration_start_date", date?.formatDate("yyyy-MM-dd"))

        firebaseAnalytics.setUserProperty("subscriber_id", subscriber?.subscriberId)
    }

    /**
     * Logs "charged" for a completed payment, flattening the plan, payment and optional object
     * details into one Bundle.
     */
    override fun logAccount(
        freeTrail: Boolean?,
        paymentMode: String?,
        subscriptionStartDate: Date?,
        subscriptionEndDate: Date?,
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
        quality: String?
    ) {
        firebaseAnalytics.logEvent("charged", Bundle().apply {
            putString("payment_mode", paymentMode)

            // The Date is stored as a yyyy-MM-dd string, and a null date is stored under the key
            // as null.
            putString("subscription_start_date", subscriptionStartDate?.formatDate("yyyy-MM-dd"))

            putString("subscription_end_date", subscriptionEndDate?.formatDate("yyyy-MM-dd"))

            putString("transaction_id", transactionId)

            // amount is divided by 100 with integer division, so 1999 becomes 19 and the remainder
            // is dropped; a null amount is sent as 0.
            putInt("amount", (amount ?: 0) / 100)

            putString("currency_code", currencyCode)

            putString("payment_id", paymentId)

            putString("promo_code", promoCode)

            // The discount is truncated to an Int, so 12.75 becomes 12, and a null discount
            // becomes 0.
            putInt("discount_amount", discountAmount?.toInt() ?: 0)

            // A null freeTrail is reported as false rather than left out.
            putBoolean("free_trial", (freeTrail ?: false))

            putString("plan_id", planId)

            putString("plan_name", planName)

            // object_id and object_name are added only when present, unlike the plan fields above,
            // which are put even when null.
            if (objectId != null) {
                putString("object_id", objectId)
            }
            if (objectName != null) {
                putString("object_name", objectName)
            }
            putString("object_quality", quality)
            putString("platform", context.getString(R.string.platform))
            // platform_type is derived from the screen size check: small screens report Mobile,
            // all others Tablet.
            putString(
                "platform_type",
                if (context.isSmallScreen()) "Mobile" else "Tablet"
            )
        })
    }

    /**
     * Forwarded unchanged to the wrapped tracker; no Firebase event is logged here.
     */
    override fun logSignIn(content: String?, b: Boolean?, token: String?, xText: String?, userId: String?) {
        tracker.logSignIn(content, b, token, xText, userId)
    }

    override fun logToggle(b: Boolean?, screenName: String?, validityMessage: String?, content: String?) {
        tracker.logToggle(b, screenName, validityMessage, content)
    }

    /**
     * Logs "download_initiated" with the shared content fields plus stream quality, network type
     * and display language; a null content logs nothing.
     */
    override fun logContentView(content: Content?) {
        if (content == null)
            return

        firebaseAnalytics.logEvent("download_initiated") {
            param("content_id", content.objectid)
            content.defaulttitle?.let { param("content_title", it) }
            content.category?.let { param("content_type", it.name) }
            content.defaultgenre?.let { param("content_genre", it) }
            content.contentLanguage?.firstOrNull()?.let(::getLanguageName)?.let { param("content_language", it) }
            param("content_duration", content.duration.toLong())
            content.episodeNum?.let { param("episode_number", it) }
            content.seasonNum?.let { param("season_number", it.toInt().toString()) }
            content.seriesName?.let { param("show_name", it) }
            content.contentStream?.quality?.let { param("quality", it) }
            // network_type is WIFI only when isWifiConnected is true; every other state, including
            // no connection at all, is reported as Mobile.
            if (isWifiConnected(context)) param("network_type", "WIFI") else param("network_type", "Mobile")
            content.listDetails?.let { param("content_price", it.getPriceLabel(userAvailability)) }
            // The app language from preferences is lowercased with the device locale before
            // getDisplayLanguage maps it.
            param("display_language", getDisplayLanguage(prefManager.get().appLanguage.lowercase(Locale.getDefault())))
        }
    }

    /**
     * Logs "screen_view" using the fragment's runtime class simple name as screen_class; a null
     * fragment logs nothing.
     */
    override fun logFragment(fragment: Fragment?, screenName: String) {
        fragment?.let {
            firebaseAnalytics.logEvent("screen_view") {
                param("screen_class", fragment::class.java.simpleName)
                param("screen_name", screenName)
            }
        }
    }

    override fun logProfile(content: String) {
        // "switch_profile" is sent with no parameters at all.
        firebaseAnalytics.logEvent("switch_profile", null)
    }

    /**
     * Logs a "login" event with status, mode, an optional error reason and the platform fields.
     */
    override fun logSearch(
        loginMode: String?,
        status: String?,
        errorReason: String?,
        email: String?,
        mobile: String?,
        medium: String?
    ) {
        firebaseAnalytics.logEvent("login", Bundle().apply {
            putString("status", status)

            putString("login_mode", loginMode)
            // error_reason is added only when non-null, so successful logins carry no such key.
            errorReason?.let {
                putString("error_reason", it)
            }
            putString("platform", context.getString(R.string.platform))
            putString(
                "platform_type",
                if (context.isSmallScreen()) "Mobile" else "Tablet"
            )
        })
    }

    override fun logRegistration(
        signUpMode: String,
        status: String,
        errorReason: String?,
        email: String?,
        mobile: String?,
        medium: String?,
        xText: String?,
        xMode: String?,
        transactionID: String?,
        planId: String?,
        planName: String?
    ) {
        // Logs "sign_up"; error reason, email and mobile are added only when non-null, while mode,
        // status and platform are always present.
        firebaseAnalytics.logEvent("sign_up") {
            param("sign_up_mode", signUpMode)

            param("status", status)
            errorReason?.let {
                param("error_reason", it)
            }
            email?.let {
                param("email", it)
            }

            mobile?.let {
                param("mobile", it)
            }
            param("platform", context.getString(R.string.platform))
            param(
                "platform_type",
                if (context.isSmallScreen()) "Mobile" else "Tablet"
            )
        }
    }

    /**
     * Logs "download_completed" with exactly the same parameters as download_initiated, so the two
     * events can be paired per content_id.
     */
    override fun logContentSkip(content: Content?) {
        if (content == null)
            return

        firebaseAnalytics.logEvent("download_completed") {
            param("content_id", content.objectid)
            content.defaulttitle?.let { param("content_title", it) }
            content.category?.let { param("content_type", it.name) }
            content.defaultgenre?.let { param("content_genre", it) }
            content.contentLanguage?.firstOrNull()?.let(::getLanguageName)?.let { param("content_language", it) }
            param("content_duration", content.duration.toLong())
            content.episodeNum?.let { param("episode_number", it) }
            content.seasonNum?.let { param("season_number", it.toInt().toString()) }
            content.seriesName?.let { param("show_name", it) }
            content.contentStream?.quality?.let { param("quality", it) }
            if (isWifiConnected(context)) param("network_type", "WIFI") else param("network_type", "Mobile")
            content.listDetails?.let { param("content_price", it.getPriceLabel(userAvailability)) }
            param("display_language", getDisplayLanguage(prefManager.get().appLanguage.lowercase(Locale.getDefault())))
        }
    }

    /**
     * Logs "page_view" with the screen name and, when given, screenName1 under actual_screen_name.
     */
    override fun logUserProperty(screenName: String, screenName1: String?, ) {
        firebaseAnalytics.logEvent("page_view") {
            param("screen_name", screenName)

            screenName1?.let {
                param("actual_screen_name", it)
            }
        }
    }


    /**
     * Logs "watched" for one playback session, combining content details, capped watch time,
     * progress buckets and the caller-supplied locale and platform values.
     */
    override fun logPlaybackStats(
        content: Content?,
        playbackType: PlaybackType,
        startPosition: Long,
        currPositionLong: Long,
        watchTime: Long,
        isBackPressed: Boolean,
        source: String,
        country: String,
        dayOfWeek: String,
        timeOfDay: String,
        audioLanguage: String,
        subtitleLanguage: String,
        platform: String,
        platformType: String
    ) {
        if (content == null)
            return

        firebaseAnalytics.logEvent("watched", Bundle().apply {
            putString("content_id", content.objectid)
            content.defaulttitle?.let { putString("content_title", it) }
            content.category?.let { putString("content_type", it.name) }
            content.defaultgenre?.let { putString("content_genre", it) }
            // Unlike the other content events, the language here is mapped with getLanguageTitle
            // and is added whenever a first language exists, with no null check on the mapped
            // value.
            content.contentLanguage?.firstOrNull()?.let { putString("content_language", getLanguageTitle(it)) }
            putLong("content_duration", content.duration.toLong())
            content.episodeNum?.let { putString("episode_number", it) }
            // The enum name is lowercased and its first letter capitalised, so a constant named
            // ABC_DEF is sent as Abc_def.
            putString("playback_type", playbackType.name.lowercase(Locale.getDefault()).capitalize(Locale.ENGLISH))
            content.seasonNum?.let { putString("season_number", it.toInt().toString()) }
            content.seriesName?.let { putString("show_name", it) }
            if (isWifiConnected(context)) putString("network_type", "WIFI") else putString("network_type", "Mobile")

            putLong("start_position", startPosition)

            // content.duration is used as the cap, so a watchTime of 5000 against a duration of
            // 3000 is reported as 3000; smaller values pass through unchanged.
            val totalDuration = content.duration.toLong()
            putLong("watch_time", if (watchTime > totalDuration) totalDuration else watchTime)

            // The current position arrives in milliseconds and is converted to whole seconds
            // before being compared with content.duration.
            val watchTimeSec = (TimeUnit.MILLISECONDS.toSeconds(currPositionLong))
            // Buckets are skipped when the position is zero or the duration is not positive, which
            // also avoids dividing by zero.
            if (watchTimeSec != 0L && totalDuration > 0L) {
                // share of the content duration reached, in percent
                val percentageWatched = ((watchTimeSec.toDouble() / totalDuration) * 100).toInt()
                // Each value below 90 sets exactly one bucket, and values above 100 still reach
                // the >= 90 branch.
                if (percentageWatched <= 25) {
                    putBoolean("streamed_upto_25perc", true)
                }
                if (percentageWatched in 26..50) {
                    putBoolean("streamed_upto_50perc", true)
                }
                if (percentageWatched in 51..89) {
                    putBoolean("streamed_upto_75perc", true)
                }
                // Example: a position of 2,700,000 ms is 2700 s; against a duration of 3000 that
                // gives 90, so finished_watching is set, holding the isBackPressed value rather
                // than true.
                if (percentageWatched >= 90) {
                    putBoolean("finished_watching", isBackPressed)
                }
            }
            content.listDetails?.let { putString("content_price", it.getPriceLabel(userAvailability)) }
            putString("display_language", getDisplayLanguage(prefManager.get().appLanguage.lowercase(Locale.getDefault())))
            putString("source", source)

            // The country argument is mapped by getCountryName here, while platform and
            // platform_type are taken as given instead of being derived from the context as other
            // events do.
            putString("country", getCountryName(country))

            putString("day_of_week", dayOfWeek)
            putString("time_of_day", timeOfDay)
            putString("audio_language", audioLanguage)
            putString("subtitle_language", subtitleLanguage)
            putString("platform", platform)
            putString("platform_type", platformType)
        })
    }


    /**
     * Forwarded unchanged, in the same argument order, to the wrapped tracker.
     */
    override fun logLongEvent(
        mobile: String?,
        email: String?,
        errorReason: String?,
        objectId: String?,
        xMode: String?,
        xText: String?,
        xValue: String?,
        xReason: String?,
        url: String?,
        title: String?,
        episode: String?,
        videoId: String?,
        language: String?,
        platform: String?,
        os: String?,
        login: String?,
        status: String?,
        provider: String?,
        registration: String?,
        referral: String?,
        type: String?,
        appVersion: String?,
        objectType: String?,
        objectName: String?,
        platformType: String?,
        xId: String?
    ) {
        tracker.logLongEvent(
            mobile,
            email,
            errorReason,
            objectId,
            xMode,
            xText,
            xValue,
            xReason,
            url,
            title,
            episode,
            videoId,
            language,
            platform,
            os,
            login,
            status,
            provider,
            registration,
            referral,
            type,
            appVersion,
            objectType,
            objectName,
            platformType,
            xId
        )
    }

    /**
     * Logs "payment_failed" only when there is a real failure to report; otherwise nothing is
     * sent.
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
        // Both checks on errorReason require it to be non-null and non-blank after trimming, and
        // paymentMode must be non-blank, so a blank reason or blank mode suppresses the whole
        // event.
        if (errorReason?.trim()?.isBlank() != true && !errorReason?.trim().isNullOrEmpty()
            && paymentMode.trim().isNotEmpty() && paymentMode.trim().isNotBlank()
        ) {
            firebaseAnalytics.logEvent("payment_failed") {
                // A trimmed reason longer than 100 characters is cut to its first 99, so a
                // 150-character reason becomes 99 characters while one of exactly 100 is kept
                // whole.
                errorReason
                    ?.trim()
                    ?.takeIf { it.isNotEmpty() && it.isNotBlank() }
                    ?.let { if (it.length > 100) it.substring(0, 99) else it }
                    ?.let { param("error_reason", it) }
                param("payment_mode", paymentMode)
                // Integer division by 100 as in logAccount, so 2550 is sent as "25"; unlike
                // logAccount, the amount and discount here are sent as strings.
                param("amount", (amount / 100).toString())
                param("currency_code", currencyCode)
                param("payment_id", paymentId)
                param("promo_code", promoCode)
                param("discount_amount", discountAmount.toString())

                planName?.let {
                    param("plan_name", it)
                }

                param("free_trial", freeTrial.toString())
                planId?.let {
                    param("plan_id", it)
                }
                objectId?.let {
                    param("object_id", it)
                }
                objectName?.let {
                    param("object_name", it)
                }
                objectQuality?.let {
                    param("object_quality", it)
                }
                errorType?.let {
                    param("error_type", it)
                }
                param("platform", context.getString(R.string.platform))
                param(
                    "platform_type",
                    if (context.isSmallScreen()) "Mobile" else "Tablet"
                )
            }
        }
    }

    /**
     * Forwarded unchanged to the wrapped tracker.
     */
    override fun logDuration(l: Long) {
        tracker.logDuration(l)
    }

    /**
     * Logs "subscription_updated"; contentTitle is sent as plan_name and contentId as object_id,
     * with both dates formatted as yyyy-MM-dd or put as null.
     */
    override fun logDateRange(contentId: String?, contentTitle: String?, status: String, period1: Date?, period2: Date?, type: String) {
        firebaseAnalytics.logEvent("subscription_updated", Bundle().apply {
            putString("status", status)
            putString("subscription_start_date", period1?.formatDate("yyyy-MM-dd"))
            putString("subscription_end_date", period2?.formatDate("yyyy-MM-dd"))
            putString("subscription_type", type)
            putString("plan_name", contentTitle)
            putString("object_id", contentId)
        })
    }

    /**
     * Forwarded unchanged to the wrapped tracker.
     */
    override fun logShare(contentId: String?, contentTitle: String?, contentType: String?, genre: String?, showTitle: String?, season: String?, episode: String?, medium: String?, jugglerId: String?) {
        tracker.logShare(contentId, contentTitle, contentType, genre, showTitle, season, episode, medium, jugglerId)
    }

    /**
     * Logs "referral"; the medium string is stored through putSerializable, which accepts it
     * because String is Serializable.
     */
    override fun logWebView(medium: String?) {
        firebaseAnalytics.logEvent("referral", Bundle().apply {
            putSerializable("medium", medium)
        })
    }

    /**
     * Not part of EventTracker, so it can only be reached through a FirebaseEventTracker
     * reference; it sends "logout" with no parameters.
     */
    fun logLogout() {
        firebaseAnalytics.logEvent("logout", null)
    }

    /**
     * Forwarded unchanged to the wrapped tracker.
     */
    override fun logLink(
        userId: String?,
        userType: String?,
        userCategory: String?,
        subscriptionStatus: String?,
        subscriptionType: String?
    ) {
        tracker.logLink(userId, userType, userCategory, subscriptionStatus, subscriptionType)
    }

    /**
     * Forwarded unchanged to the wrapped tracker.
     */
    override fun logTrailer(
        contentId: String?,
        contentTitle: String?,
        contentType: String?,
        genre: String?,
        language: String?,
        quality: String?,
        seriesName: String?,
        episodeNum: String?,
        seasonNum: String?,
        price: String?,
        platform: String?,
        platformType: String?
    ) {
        tracker.logTrailer(contentId, contentTitle, contentType, genre, language, quality, seriesName, episodeNum, seasonNum, price, platform, platformType)
    }

    /**
     * Forwarded unchanged, in the same argument order, to the wrapped tracker.
     */
    override fun logUserAction(
        metadataId: String?,
        metadataTitle: String?,
        contentType: String?,
        genre: String?,
        language: String?,
        contentTransactionStatus: String?,
        medium: String?,
        contentPrice: String?,
        searchPosition: String?,
        searchKeyword: String?,
        responseTime: String?,
        duration: String?,
        season: String?,
        episode: String?,
        showTitle: String?,
        quality: String?,
        playbackType: String?,
        networkType: String?,
        pageUrl: String?,
        pageTitle: String?
    ) {
        tracker.logUserAction(
            metadataId,
            metadataTitle,
            contentType,
            genre,
            language,
            contentTransactionStatus,
            medium,
            contentPrice,
            searchPosition,
            searchKeyword,
            responseTime,
            duration,
            season,
            episode,
            showTitle,
            quality,
            playbackType,
            networkType,
            pageUrl,
            pageTitle
        )
    }

    /**
     * Forwarded unchanged to the wrapped tracker.
     */
    override fun logPair(transactionId: String?, promotionId: String?) {
        tracker.logPair(transactionId, promotionId)
    }

    /**
     * Logs "create_profile"; episodeNumber is sent under is_kid and episode_type under has_pin,
     * and only these and profileId go into the event.
     */
    override fun logPlayback(profileId: String, episodeNumber: Boolean, episode_type: Boolean, promotionId: String?, xMode: String?, xText: String?) {
        firebaseAnalytics.logEvent("create_profile", Bundle().apply {
            putString("created_profile_id", profileId)
            putBoolean("is_kid", episodeNumber)
            putBoolean("has_pin", episode_type)
        })
    }

    /**
     * Logs "screen_view" with the activity's runtime class simple name; a null activity logs
     * nothing.
     */
    override fun logPurchase(activity: AppCompatActivity?, screenName: String) {
        activity?.let {
            firebaseAnalytics.logEvent("screen_view") {
                param("screen_class", activity::class.java.simpleName)
                param("screen_name", screenName)
            }
        }
    }

    /**
     * Sets the same user id and profile properties as logRenewal, then adds the acquisition type
     * and subscription dates from the plan.
     */
    override fun logSubscription(subscription: Subscriber?, context: String?, it: Plan?) {
        // setUserId is called only when a profileId exists, while every property below is set even
        // to null.
        subscription?.profileId?.let { profileId -> firebaseAnalytics.setUserId(profileId) }
        firebaseAnalytics.setUserProperty("age", subscription?.age)
        firebaseAnalytics.setUserProperty("country", prefManager.get().countryCode?.let(::getCountryName))
        firebaseAnalytics.setUserProperty("dob", subscription?.dob?.formatDate("yyyy-MM-dd"))
        firebaseAnalytics.setUserProperty("email", subscription?.email)
        firebaseAnalytics.setUserProperty("gender", subscription?.gender)
        firebaseAnalytics.setUserProperty("identity", subscription?.profileId)
        firebaseAnalytics.setUserProperty("name", subscription?.profileName)
        firebaseAnalytics.setUserProperty("phone", subscription?.mobileNo)
        firebaseAnalytics.setUserProperty("photo", subscription?.picture)
        // Inside this method context is the String parameter, which shadows the class's Context
        // property, so AcquistionType receives that string.
        firebaseAnalytics.setUserProperty("AcquistionType", context)
        // Start and end dates come from the plan's planstartdate and nextbilling, formatted as
        // yyyy-MM-dd; a null plan clears both properties.
        firebaseAnalytics.setUserProperty("subscription_start_date", it?.planstartdate?.formatDate("yyyy-MM-dd"))
        firebaseAnalytics.setUserProperty("subscription_end_date", it?.nextbilling?.formatDate("yyyy-MM-dd"))
    }

    /**
     * Logs an event whose name is chosen by the caller, carrying the event's clock time and, when
     * present, the exception's full stack trace as a string.
     */
    override fun logLoadError(eventName: String, eventTime: AnalyticsListener.EventTime, xReason: Exception?) {
        firebaseAnalytics.logEvent(eventName) {
            // The event's clock time: the EventTime's timeline reaches a Class, which Gson can't serialise.
            param("EventTime", eventTime.realtimeMs)
            xReason?.let {
                param("Exception", it.stackTraceToString())
            }

        }
    }

    /**
     * Logs "payment_started" with the trial flag and payment mode always present and plan, payment
     * and object details only when non-null.
     */
    override fun logPlanChange(freeTrail: Boolean, paymentMode: String, selectedPlan: Plan?, transactionID: String?, xId: String?, xText: String?, xMode: String?) {
        firebaseAnalytics.logEvent("payment_started", Bundle().apply {
            putBoolean("free_trial", freeTrail)

            putString("payment_mode", paymentMode)
            selectedPlan?.planid?.let {
                putString("plan_id", it)
            }
            selectedPlan?.planname?.let {
                putString("plan_name", it)
            }
            transactionID?.let {
                putString("payment_id", it)
            }
            xId?.let {
                putString("object_id", it)
            }
            xText?.let {
                putString("object_name", it)
            }
            // xMode is reported under the key source, xId as object_id and xText as object_name.
            xMode?.let {
                putString("source", it)
            }
            putString("platform", context.getString(R.string.platform))
            putString(
                "platform_type",
                if (context.isSmallScreen()) "Mobile" else "Tablet"
            )
        })
    }

    /**
     * Forwarded unchanged to the wrapped tracker.
     */
    override fun logContentProgress(content: Content?, playbackType: PlaybackType, defaultPosition: Long) {
        tracker.logContentProgress(content, playbackType, defaultPosition)
    }

    /**
     * Logs "shared" with the shared content fields, the sharing medium and display language; a
     * null content logs nothing.
     */
    override fun logContentAction(content: Content?, medium: String) {
        if (content == null)
            return

        firebaseAnalytics.logEvent("shared") {
            param("content_id", content.objectid)
            content.defaulttitle?.let { param("content_title", it) }
            content.category?.let { param("content_type", it.name) }
            content.defaultgenre?.let { param("content_genre", it) }
            content.contentLanguage?.firstOrNull()?.let(::getLanguageName)?.let { param("content_language", it) }
            param("content_duration", content.duration.toLong())
            content.episodeNum?.let { param("episode_number", it) }
            content.seasonNum?.let { param("season_number", it.toInt().toString()) }
            content.seriesName?.let { param("show_name", it) }
            param("medium", medium)
            content.listDetails?.let { param("content_price", it.getPriceLabel(userAvailability)) }
            param("display_language", getDisplayLanguage(prefManager.get().appLanguage.lowercase(Locale.getDefault())))
        }
    }

    /**
     * Logs "delete_profile", sending screenName as deleted_profile_id when it is non-null.
     */
    override fun logScreen(screenName: String?) {
        firebaseAnalytics.logEvent("delete_profile") {
            if (screenName != null) {
                param("deleted_profile_id", screenName)
            }
        }
    }

    /**
     * Logs "action" with contentId as action_name; the event is still sent with no parameters when
     * contentId is null.
     */
    override fun logPageView(contentId: String?, searchPosition: String?, searchKeyword: String?, contentTitle: String?, contentType: String?, contentGenre: String?, contentLanguage: String?, season: String?,
                             episode: String?, showTitle: String?, quality: String?) {
        firebaseAnalytics.logEvent("action") {
            contentId?.let {
                param("action_name", it)
            }
        }
    }

    /**
     * Logs "searched" with the query as keyword.
     */
    override fun logEvent(query: String) {
        firebaseAnalytics.logEvent("searched") {
            param("keyword", query)
        }
    }

    /**
     * Only the wrapped tracker is flushed; nothing here touches the Firebase instance.
     */
    override fun flush() {
        tracker.flush()
    }
}
