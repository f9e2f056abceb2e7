/*
 * Implements every EventTracker method with an empty body, so each call is accepted and discarded
 * with no side effects. AnalyticsEventTracker uses an instance of this class as its default
 * delegate, so every method it does not override ends here. The class is open, so a subclass can
 * override selected methods and keep silent no-ops for the rest.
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
 * Tracker that ignores every event; used when no other tracker is supplied.
 */
open class DefaultEventTracker : EventTracker {
    /**
     * Ignores the fragment, even when it is null, and the screen name; no screen view is recorded.
     */
    override fun logFragment(fragment: Fragment?, screenName: String) {
    }

    /**
     * Playback start details are discarded; the liveStream and trial flags are never read.
     */
    override fun logPlayback(
        profileId: String,
        liveStream: Boolean,
        isFreeTrial: Boolean,
        content: String?,
        extras: String?,
        value: String?,
    ) {
    }

    /**
     * A null subscriber or plan is accepted, because nothing is dereferenced.
     */
    override fun logSubscription(subscriber: Subscriber?, freeTrialFlag: String?, plan: Plan?) {
    }

    /**
     * The PlaybackType and the position are ignored, so any enum value or any position, even a
     * negative one, passes without checks.
     */
    override fun logContentProgress(content: Content?, playbackType: PlaybackType, position: Long) {
    }

    /**
     * Takes 26 nullable string slots; with an empty body, none of them has a required meaning or
     * order here.
     */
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
        value26: String?,
    ) {
    }

    override fun logContentAction(content: Content?, medium: String) {
    }

    override fun logDateRange(
        startDate: String?,
        endDate: String?,
        status: String,
        dateTime: Date?,
        start: Date?,
        type: String,
    ) {
    }

    override fun logScreen(page: String?) {
    }

    override fun logContentView(content: Content?) {
    }

    /**
     * Share details are ignored, and all nine values may be null.
     */
    override fun logShare(
        id: String?,
        type: String?,
        name: String?,
        contentType: String?,
        genre: String?,
        language: String?,
        cast: String?,
        director: String?,
        share: String?,
    ) {
    }

    override fun logSignIn(
        email: String?,
        createAccount: Boolean?,
        method: String?,
        institution: String?,
        duration: String?,
    ) {
    }

    /**
     * Ignores the query, even when it is empty.
     */
    override fun logEvent(query: String) {
    }

    override fun logPurchase(activity: AppCompatActivity?, screenName: String) {
    }

    /**
     * Load errors reported through the player's analytics EventTime are dropped, so they leave no
     * trace unless another tracker overrides this method.
     */
    override fun logLoadError(eventName: String, eventTime: AnalyticsListener.EventTime, message: Exception?) {
    }

    override fun logWebView(url: String?) {
    }

    /**
     * The non-null parameters are still required by the signature, so callers must supply them
     * even though they are unused here.
     */
    override fun logDownload(
        paymentMode: String,
        price: Int,
        currencyCode: String,
        paymentId: String,
        promoCode: String,
        duration: Int,
        isPreCaching: Boolean,
        value1: String?,
        value2: String?,
        value3: String?,
        value4: String?,
        value5: String?,
        value6: String?,
        value7: String?,
    ) {
    }

    override fun logContentEvent(content: Content?, rating: String) {
    }

    override fun logProfile(medium: String) {
    }

    /**
     * The Date parameter named currency is ignored, as is the subscription.
     */
    override fun logRenewal(subscription: Subscriber?, currency: Date?) {
    }

    override fun logSearch(
        catalogue: String?,
        results: String?,
        value: String?,
        user: String?,
        pid: String?,
        platform: String?,
    ) {
    }

    /**
     * AnalyticsEventTracker overrides this method, so a call made through it logs a Subscribe
     * event instead of reaching this empty body.
     */
    override fun logAccount(
        isFreeTrial: Boolean?,
        paymentMode: String?,
        startDate: Date?,
        endDate: Date?,
        transactionId: String?,
        amount: Int?,
        currency: String?,
        paymentId: String?,
        promoCode: String?,
        discountAmount: Double?,
        planId: String?,
        planName: String?,
        objectId: String?,
        objectName: String?,
        objectQuality: String?,
    ) {
    }

    /**
     * AnalyticsEventTracker overrides this method to log a completed-registration event; only
     * other users of this class reach this no-op.
     */
    override fun logRegistration(
        signUpMode: String,
        status: String,
        errorReason: String?,
        email: String?,
        mobile: String?,
        value1: String?,
        value2: String?,
        value3: String?,
        value4: String?,
        value5: String?,
        value6: String?,
    ) {
    }

    override fun logUserProperty(screenName: String, value: String?) {
    }

    /**
     * Most of the statistics are non-null, so callers must compute all of them even though they
     * are discarded here.
     */
    override fun logPlaybackStats(
        content: Content?,
        playbackType: PlaybackType,
        playbackSpeed: Long,
        videoQuality: Long,
        networkType: Long,
        contentQuality: Boolean,
        source: String,
        country: String,
        dayOfWeek: String,
        timeOfDay: String,
        audioLanguage: String,
        subtitleLanguage: String,
        platform: String,
        platformType: String,
    ) {
    }

    override fun logContentSkip(content: Content?) {
    }

    override fun logDuration(duration: Long) {
    }

    override fun logPageView(
        min: String?,
        max: String?,
        value: String?,
        value1: String?,
        value2: String?,
        value3: String?,
        value4: String?,
        value5: String?,
        value6: String?,
        value7: String?,
        value8: String?,
    ) {
    }

    override fun logTrailer(
        value: String?,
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
    ) {
    }

    /**
     * Every parameter is nullable, so even a null toggle value is accepted.
     */
    override fun logToggle(value: Boolean?, value1: String?, value2: String?, value3: String?) {
    }

    override fun logUserAction(
        phoneNatureMature: String?,
        fetchSize: String?,
        searchTerm: String?,
        v_differentquery: String?,
        milliseconds: String?,
        ip: String?,
        ua: String?,
        fv: String?,
        ufv: String?,
        referrer: String?,
        successfullyFbServerUpdated: String?,
        failureTooManyValues: String?,
        uidWeb: String?,
        releaseCode: String?,
        releaseName: String?,
        thumbnailurl: String?,
        thumbnailUrl: String?,
        value1: String?,
        value2: String?,
        crispyNoodle: String?,
    ) {
    }

    /**
     * AnalyticsEventTracker does not override flush, so a flush call on it lands here and does
     * nothing; its three own methods flush the app events logger themselves.
     */
    override fun flush() {
    }

    override fun logPair(event: String?, item: String?) {
    }

    override fun logLink(trailerTime: String?, value1: String?, value2: String?, value3: String?, e: String?) {
    }

    /**
     * AnalyticsEventTracker overrides this method with a checkout event whose errors are caught
     * and swallowed.
     */
    override fun logPlanChange(
        freeTrialFlag: Boolean,
        paymentMode: String,
        plan: Plan?,
        insertId: String?,
        errorCode: String?,
        content: String?,
        callerApplicationUid: String?,
    ) {
    }
}
