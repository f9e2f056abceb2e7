/*
 * Turns app calls about sign-up, sign-in, playback, downloads, purchases, settings and profiles
 * into named category and event pairs with a string property map, and sends them to the tracker
 * returned by Analytics.instance.getEventTracker2(). Many methods switch on an action or status
 * string, clear the one shared properties map, copy each non-null argument into it under a fixed
 * key, and call track(category, event, properties). In those switches an unmatched value sends
 * nothing. Other calls, such as playback stats, subscriptions, purchases and screen views, go
 * straight to the wrapped tracker unchanged. Every track call receives the same map, so each path
 * clears it before filling it.
 */
package app.analytics.tracking

import androidx.fragment.app.Fragment
import analytics.core.Analytics
import androidx.appcompat.app.AppCompatActivity
import com.api.model.content.Content
import com.api.model.plan.Plan
import com.api.model.subscriber.Subscriber
import com.google.android.exoplayer2.analytics.AnalyticsListener
import java.util.Date

/**
 * Sends user, playback and transaction events to the shared event tracker and
 * forwards the remaining calls to [tracker].
 */
class EventLogger(@JvmField val tracker: EventTracker = DefaultEventTracker()) : EventTracker {
    /**
     * One map reused by every track call in this class. Each event path clears it first, so keys
     * from the previous event, such as ErrorCode after a failure, do not carry into the next one.
     * It is a plain HashMap with no locking, so calls from several threads at once would write
     * into the same instance. Because it is a public JvmField, callers can also read it, and after
     * a call it holds the keys of the last event built here.
     */
    @JvmField
    val properties = HashMap<String,String>()

    /**
     * Sends one USER_SIGNUP event chosen by status: start, Success or Failure, matched exactly and
     * with case. Type is set from signUpMode in every branch, and the other keys appear only when
     * their argument is non-null. For example, status "Success" with name "A" and city null sends
     * SignupSuccess with {Type, Name}, while status "success" matches no branch and sends nothing.
     */
    override fun logRegistration(
        signUpMode: String,
        status: String,
        errorMessage: String?,
        email: String?,
        mobileNo: String?,
        name: String?,
        city: String?,
        region: String?,
        age: String?,
        gender: String?,
        errorCode: String?){


        when(status){
            "start" -> {
                // Clearing inside each branch keeps the branches independent. Without it, a
                // SignupFailed sent earlier would leave ErrorMessage and ErrorCode in the map for
                // this SignupStart.
                properties.clear()
                properties["Type"] = signUpMode
                Analytics.instance.getEventTracker2().track("USER_SIGNUP", "SignupStart", properties)
            }
            "Success"->{
                properties.clear()
                properties["Type"] = signUpMode
                // Each let adds its key only for a non-null value. An empty string is still
                // non-null and is sent as an empty value.
                name?.let{properties["Name"] = it}
                city?.let{properties["City"] = it}
                region?.let{properties["Region"] = it}
                age?.let{properties["Age"] = it}
                gender?.let{properties["Gender"] = it}
                Analytics.instance.getEventTracker2().track("USER_SIGNUP", "SignupSuccess", properties)
            }
            "Failure"->{
                properties.clear()
                properties["Type"] = signUpMode
                // Failure carries the error fields but none of the profile fields, even when the
                // caller passes them.
                errorMessage?.let{properties["ErrorMessage"] = it}
                errorCode?.let { properties["ErrorCode"] = it }
                Analytics.instance.getEventTracker2().track("USER_SIGNUP", "SignupFailed", properties)
            }
        }
    }

    /**
     * Reports a device being enabled or disabled and, when action is generatepin, a pairing event
     * as well, so one call can send two DEVICE_MANAGEMENT events. The two events are built one
     * after the other on the same map, which is cleared between them.
     */
    override fun logSignIn(
        deviceId: String?,
        status: Boolean?,
        action: String?,
        deviceType: String?,
        deviceOs: String?
    ) {
        // status must not be null: a null value throws NullPointerException before anything is
        // sent. true sends EnableDevice and false sends DisableDevice, each with deviceid when
        // deviceId is non-null.
        if (status!!){
            properties.clear()
            deviceId?.let { properties["deviceid"] = it }
            Analytics.instance.getEventTracker2().track("DEVICE_MANAGEMENT", "EnableDevice", properties)
        }
        else{
            properties.clear()
            deviceId?.let { properties["deviceid"] = it }
            Analytics.instance.getEventTracker2().track("DEVICE_MANAGEMENT", "DisableDevice", properties)
        }
        // Runs after the enable or disable event whatever status was. For example, status false
        // with action generatepin sends DisableDevice and then PairingPinGenerate. Any other
        // action, including null, adds nothing.
        when(action){
            "generatepin"->{
                properties.clear()
                // The pairing event carries only the device type and OS. deviceid is absent
                // because the map was just cleared.
                deviceType?.let { properties["DeviceTypeForPairing"] = it }
                deviceOs?.let { properties["DeviceOsForPairing"] = it }
                Analytics.instance.getEventTracker2().track("DEVICE_MANAGEMENT", "PairingPinGenerate", properties)
            }
        }

    }

    /**
     * Sends USER_LOGIN sign-in results. Success sends SigninSuccess with the contact fields, and
     * Failure sends SigninFailed with the error fields.
     */
    override fun logSearch(
        mode: String?,
        status: String?,
        errorMessage: String?,
        errorCode: String?,
        email: String?,
        mobileNo: String?
    ) {
        // Any status other than Success or Failure, including null, returns without reading mode
        // and without sending.
        when(status){
            "Success"->{
                properties.clear()
                // mode is required only on these two branches. A null mode throws
                // NullPointerException here, after the map has been cleared but before track runs.
                properties["Type"] = mode!!
                // The keys here are lower-case email and mobileno, unlike the capitalised Email
                // and Mobile used by logLink. A reader of these events has to match each spelling
                // as written.
                email?.let{properties["email"] = it}
                mobileNo?.let{properties["mobileno"] = it}
                Analytics.instance.getEventTracker2().track("USER_LOGIN", "SigninSuccess", properties)
            }
            "Failure"->{
                properties.clear()
                properties["Type"] = mode!!
                errorMessage?.let{properties["ErrorMessage"] = it}
                errorCode?.let { properties["ErrorCode"] = it }
                Analytics.instance.getEventTracker2().track("USER_LOGIN", "SigninFailed", properties)
            }
        }
    }

    /**
     * Sends USER_LOGIN password-reset results for action success or failure, both lower case. The
     * capitalised Success used by logSearch would match nothing here and send no event.
     */
    override fun logLink(
        action: String?,
        email: String?,
        mobile: String?,
        errorMessage: String?,
        errorCode: String?
    ) {
        when(action){
            "success"->{
                properties.clear()
                email?.let{properties["Email"] = it}
                mobile?.let{properties["Mobile"] = it}
                Analytics.instance.getEventTracker2().track("USER_LOGIN", "ResetPasswordSuccess", properties)
            }
            "failure"->{
                properties.clear()
                email?.let{properties["Email"] = it}
                mobile?.let{properties["Mobile"] = it}
                // Failure keeps the contact keys alongside the error fields.
                errorMessage?.let{properties["ErrorMessage"] = it}
                errorCode?.let{properties["ErrorCode"] = it}
                Analytics.instance.getEventTracker2().track("USER_LOGIN", "ResetPasswordFailed", properties)
            }
        }

    }

    /**
     * Sends CONTENT_PLAYBACK trailer events: start maps to TrailerViewStart, failed to
     * TrailerViewFailed and stop to TrailerViewStop. All three share the five content keys. failed
     * adds ErrorMessage and ErrorCode, and stop adds PercentageWatched, which is passed through as
     * the caller's string without parsing.
     */
    override fun logShare(
        action: String?,
        contentId: String?,
        contentTitle: String?,
        genre: String?,
        contentCategory: String?,
        quality: String?,
        percentageWatched: String?,
        errorMessage: String?,
        errorCode: String?
    ) {
        when(action){
            "start"->{
                properties.clear()
                contentId?.let{properties["ContentID"] = it}
                contentTitle?.let{properties["ContentTitle"] = it}
                genre?.let{properties["Genre"] = it}
                contentCategory?.let{properties["ContentCategory"] = it}
                quality?.let{properties["Quality"] = it}
                Analytics.instance.getEventTracker2().track("CONTENT_PLAYBACK", "TrailerViewStart", properties)
            }
            "failed"->{
                properties.clear()
                contentId?.let{properties["ContentID"] = it}
                contentTitle?.let{properties["ContentTitle"] = it}
                genre?.let{properties["Genre"] = it}
                contentCategory?.let{properties["ContentCategory"] = it}
                quality?.let{properties["Quality"] = it}
                errorMessage?.let{properties["ErrorMessage"] = it}
                errorCode?.let{properties["ErrorCode"] = it}
                Analytics.instance.getEventTracker2().track("CONTENT_PLAYBACK", "TrailerViewFailed", properties)
            }
            "stop"->{
                properties.clear()
                contentId?.let{properties["ContentID"] = it}
                contentTitle?.let{properties["ContentTitle"] = it}
                genre?.let{properties["Genre"] = it}
                contentCategory?.let{properties["ContentCategory"] = it}
                quality?.let{properties["Quality"] = it}
                percentageWatched?.let{properties["PercentageWatched"] = it}
                Analytics.instance.getEventTracker2().track("CONTENT_PLAYBACK", "TrailerViewStop", properties)
            }
        }
    }

    /**
     * Sends one USER_TRANSACTION event for seven action values. Arguments that the chosen branch
     * does not read are dropped. Action names are matched exactly, with their mixed casing:
     * Paymentsuccess and Paymentfailed, but PurchaseSuccess and CouponRedemptionSuccess. For
     * instance, action CouponRedemptionandPurchaseFailed with couponCode "X" and errorCode "E1"
     * sends CouponRedemptionFailed with {CouponCode, ErrorCode}.
     */
    override fun logLongEvent(
        action: String?,
        paymentProvider: String?,
        paymentMode: String?,
        transactionType: String?,
        typeId: String?,
        errorMessage: String?,
        errorCode: String?,
        ignored1: String?,
        planType: String?,
        subscriptionMode: String?,
        subscriptionType: String?,
        ignored2: String?,
        planId: String?,
        planName: String?,
        couponCode: String?,
        couponType: String?,
        paymentId: String?,
        amount: String?,
        discountedAmount: String?,
        currency: String?,
        expiryDate: String?,
        objectId: String?,
        objectName: String?,
        objectType: String?,
        purchaseType: String?,
        quality: String?
    ) {
        // No else branch, so an unknown or null action sends nothing and leaves the map as the
        // last event left it.
        when(action) {
            "subscriptionSuccess" -> {
                // A subscription success carries plan, coupon, payment and amount keys. Amounts
                // and dates are the caller's strings, stored without formatting or conversion.
                properties.clear()
                planType?.let { properties["PlanType"] = it }
                subscriptionMode?.let { properties["SubscriptionMode"] = it }
                subscriptionType?.let { properties["SubscriptionType"] = it }
                planId?.let { properties["PlanID"] = it }
                planName?.let { properties["PlanName"] = it }
                couponCode?.let { properties["CouponCode"] = it }
                couponType?.let { properties["CouponType"] = it }
                paymentId?.let { properties["PaymentID"] = it }
                amount?.let { properties["Amount"] = it }
                discountedAmount?.let { properties["DiscountedAmount"] = it }
                currency?.let { properties["Currency"] = it }
                expiryDate?.let { properties["ExpiryDate"] = it }
                Analytics.instance.getEventTracker2().track("USER_TRANSACTION", "SubscriptionSuccess", properties)
            }
            "subscriptionFailed" -> {
                properties.clear()
                planType?.let { properties["PlanType"] = it }
                subscriptionMode?.let { properties["SubscriptionMode"] = it }
                subscriptionType?.let { properties["SubscriptionType"] = it }
                planId?.let { properties["PlanID"] = it }
                planName?.let { properties["PlanName"] = it }
                errorCode?.let { properties["ErrorCode"] = it }
                errorMessage?.let { properties["ErrorMessage"] = it }
                Analytics.instance.getEventTracker2().track("USER_TRANSACTION", "SubscriptionFailed", properties)
            }
            "PurchaseSuccess" -> {
                properties.clear()
                objectType?.let { properties["ObjectType"] = it }
                objectId?.let { properties["ObjectID"] = it }
                objectName?.let { properties["ObjectName"] = it }
                purchaseType?.let { properties["PurchaseType"] = it }
                couponCode?.let { properties["CouponCode"] = it }
                couponType?.let { properties["CouponType"] = it }
                paymentId?.let { properties["PaymentID"] = it }
                amount?.let { properties["Amount"] = it }
                discountedAmount?.let { properties["DiscountedAmount"] = it }
                currency?.let { properties["Currency"] = it }
                quality?.let { properties["Quality"] = it }
                Analytics.instance.getEventTracker2().track("USER_TRANSACTION", "PurchaseSuccess", properties)
            }
            "CouponRedemptionSuccess" -> {
                properties.clear()
                couponType?.let { properties["CouponType"] = it }
                couponCode?.let { properties["CouponCode"] = it }
                objectId?.let { properties["ObjectID"] = it }
                objectName?.let { properties["ObjectName"] = it }
                Analytics.instance.getEventTracker2().track("USER_TRANSACTION", "CouponRedemptionSuccess", properties)
            }
            "CouponRedemptionandPurchaseFailed" -> {
                properties.clear()
                couponType?.let { properties["CouponType"] = it }
                couponCode?.let { properties["CouponCode"] = it }
                objectId?.let { properties["ObjectID"] = it }
                objectName?.let { properties["ObjectName"] = it }
                errorCode?.let { properties["ErrorCode"] = it }
                errorMessage?.let { properties["ErrorMessage"] = it }
                Analytics.instance.getEventTracker2().track("USER_TRANSACTION", "CouponRedemptionFailed", properties)
            }
            "Paymentsuccess"-> {
                // Payment events use the keys Paymentmode, transactiontype and typeid exactly as
                // written. Changing their spelling changes the property names the tracker
                // receives.
                properties.clear()
                paymentProvider?.let { properties["PaymentProvider"] = it }
                paymentMode?.let { properties["Paymentmode"] = it }
                transactionType?.let { properties["transactiontype"] = it }
                typeId?.let { properties["typeid"] = it }
                Analytics.instance.getEventTracker2().track("USER_TRANSACTION", "PaymentSuccess", properties)
            }
            "Paymentfailed"->{
                properties.clear()
                paymentProvider?.let { properties["PaymentProvider"] = it }
                paymentMode?.let { properties["Paymentmode"] = it }
                transactionType?.let { properties["transactiontype"] = it }
                typeId?.let { properties["typeid"] = it }
                errorMessage?.let { properties["ErrorMessage"] = it }
                errorCode?.let { properties["ErrorCode"] = it }
                Analytics.instance.getEventTracker2().track("USER_TRANSACTION", "PaymentFailed", properties)
            }

        }
    }

    /**
     * Sends USER_PROFILE ProfileCreate. Age, Gender and Picture are optional, but KidsMode and
     * HasPin are set on every call as the strings YES or NO. So kidsMode true and hasPin false
     * give KidsMode=YES and HasPin=NO.
     */
    override fun logPlayback(
        profileId: String,
        kidsMode: Boolean,
        hasPin: Boolean,
        age: String?,
        gender: String?,
        picture: String?
    ) {
        properties.clear()
        age?.let { properties["Age"] = it }
        gender?.let { properties["Gender"] = it }
        picture?.let { properties["Picture"] = it }
        if(kidsMode)
            properties["KidsMode"] = "YES"
        else
            properties["KidsMode"] = "NO"
        if (hasPin)
            properties["HasPin"] = "YES"
        else
            properties["HasPin"] = "NO"
        Analytics.instance.getEventTracker2().track("USER_PROFILE", "ProfileCreate", properties)
    }

    /**
     * Sends USER_PROFILE SwitchProfile with the target profile under ToProfileId. A null profileId
     * still sends the event, with an empty map.
     */
    override fun logWebView(profileId: String?) {
        properties.clear()
        profileId?.let{properties["ToProfileId"] = it}
        Analytics.instance.getEventTracker2().track("USER_PROFILE", "SwitchProfile", properties)
    }

    /**
     * Sends USER_PROFILE DeleteProfile with ProfileId. As in logWebView, a null id still sends the
     * event, with no keys.
     */
    override fun logScreen(profileId: String?) {
        properties.clear()
        profileId?.let{properties["ProfileId"] = it}
        Analytics.instance.getEventTracker2().track("USER_PROFILE", "DeleteProfile", properties)
    }

    /**
     * Screen tracking does not go through the shared tracker. It goes to the wrapped tracker
     * unchanged.
     */
    override fun logFragment(fragment: Fragment?, screenName: String) {
        tracker.logFragment(fragment, screenName)
    }

    /**
     * Sends CONTENT_PLAYBACK view events for status start, stop, paused, failed and resumed. Each
     * branch picks its own subset of arguments. start adds playback mode, start position, the
     * resume flag and the referrer. stop adds the durations, PercentageWatched, RecommendationID
     * and ImpressionList. failed adds the error fields. Values stay the strings the caller built,
     * so PlayDuration "1800" is sent as exactly that text.
     */
    override fun logUserAction(
        status: String?,
        contentId: String?,
        contentType: String?,
        packageId: String?,
        contentTitle: String?,
        genre: String?,
        contentCategory: String?,
        seasonNumber: String?,
        episodeNumber: String?,
        playbackMode: String?,
        playStartPosition: String?,
        playDuration: String?,
        contentDuration: String?,
        resumedFromPrevSession: String?,
        referredFrom: String?,
        percentageWatched: String?,
        recommendationId: String?,
        impressionList: String?,
        errorMessage: String?,
        errorCode: String?
    ) {
        // The statuses are lower case and matched exactly. An unknown or null status sends
        // nothing.
        when(status){
            "start"->{
                properties.clear()
                contentId?.let{properties["ContentID"] = it}
                contentType?.let{properties["ContentType"] = it}
                packageId?.let { properties["PackageID"] = it }
                contentTitle?.let { properties["ContentTitle"] = it }
                genre?.let { properties["Genre"] = it }
                contentCategory?.let { properties["ContentCategory"] = it }
                seasonNumber?.let { properties["SeasonNumber"] = it }
                episodeNumber?.let { properties["EpisodeNumber"] = it }
                playbackMode?.let { properties["PlaybackMode"] = it }
                playStartPosition?.let { properties["PlayStartPosition"] = it }
                resumedFromPrevSession?.let { properties["ResumedFromPrevSession"] = it }
                referredFrom?.let { properties["ReferredFrom"] = it }
                Analytics.instance.getEventTracker2().track("CONTENT_PLAYBACK", "ContentViewStart", properties)
            }
            "stop"->{
                // stop omits PackageID, which start, paused and resumed send, so ContentID is the
                // key a start and its stop have in common.
                properties.clear()
                contentId?.let{properties["ContentID"] = it}
                contentType?.let{properties["ContentType"] = it}
                contentTitle?.let { properties["ContentTitle"] = it }
                genre?.let { properties["Genre"] = it }
                contentCategory?.let { properties["ContentCategory"] = it }
                playDuration?.let { properties["PlayDuration"] = it }
                contentDuration?.let { properties["ContentDuration"] = it }
                seasonNumber?.let { properties["SeasonNumber"] = it }
                episodeNumber?.let { properties["EpisodeNumber"] = it }
                percentageWatched?.let { properties["PercentageWatched"] = it }
                recommendationId?.let { properties["RecommendationID"] = it }
                impressionList?.let { properties["ImpressionList"] = it }
                Analytics.instance.getEventTracker2().track("CONTENT_PLAYBACK", "ContentViewStop", properties)
            }
            "paused"->{
                properties.clear()
                contentId?.let{properties["ContentID"] = it}
                contentType?.let{properties["ContentType"] = it}
                packageId?.let { properties["PackageID"] = it }
                contentTitle?.let { properties["ContentTitle"] = it }
                genre?.let { properties["Genre"] = it }
                contentCategory?.let { properties["ContentCategory"] = it }
                seasonNumber?.let { properties["SeasonNumber"] = it }
                episodeNumber?.let { properties["EpisodeNumber"] = it }
                Analytics.instance.getEventTracker2().track("CONTENT_PLAYBACK", "ContentViewPaused", properties)
            }
            "failed"->{
                properties.clear()
                contentId?.let{properties["ContentID"] = it}
                contentType?.let{properties["ContentType"] = it}
                contentTitle?.let { properties["ContentTitle"] = it }
                genre?.let { properties["Genre"] = it }
                contentCategory?.let { properties["ContentCategory"] = it }
                seasonNumber?.let { properties["SeasonNumber"] = it }
                episodeNumber?.let { properties["EpisodeNumber"] = it }
                errorMessage?.let { properties["ErrorMessage"] = it }
                errorCode?.let { properties["ErrorCode"] = it }
                Analytics.instance.getEventTracker2().track("CONTENT_PLAYBACK", "ContentViewFailed", properties)
            }
            "resumed"->{
                properties.clear()
                contentId?.let{properties["ContentID"] = it}
                contentType?.let{properties["ContentType"] = it}
                packageId?.let {  properties["PackageID"] = it}
                contentTitle?.let { properties["ContentTitle"] = it}
                genre?.let {  properties["Genre"] = it}
                contentCategory?.let { properties["ContentCategory"] = it}
                seasonNumber?.let { properties["SeasonNumber"] = it}
                episodeNumber?.let { properties["EpisodeNumber"] = it}
                Analytics.instance.getEventTracker2().track("CONTENT_PLAYBACK", "ContentViewResumed", properties)
            }
        }
    }

    /**
     * Sends USER_ACTION RateContent built from a Content object. The safe calls mean a null
     * content, or a null field inside it, only leaves out that key. Rating is non-nullable and set
     * on every call, so logContentEvent(null, "4") sends {Rating=4}.
     */
    override fun logContentEvent(
        content: Content?,
        rating: String
    ) {
        properties.clear()
        content?.objectid?.let { properties["ContentID"] = it }
        content?.title?.let { properties["ContentTitle"] = it }
        content?.genre?.let { properties["Genre"] = it }
        // Category and object type are sent through their name property.
        content?.category?.name?.let { properties["ContentCategory"] = it }
        content?.objectType?.name?.let { properties["ContentType"] = it }
        properties["Rating"] = rating
        Analytics.instance.getEventTracker2().track("USER_ACTION", "RateContent", properties)
    }

    override fun logContentAction(content: Content?, medium: String) {
        tracker.logContentAction(content, medium)
    }

    /**
     * Durations go through trackDuration rather than track, so they neither use nor clear the
     * shared map.
     */
    override fun logDuration(duration: Long){
        Analytics.instance.getEventTracker2().trackDuration(duration)
    }
    /**
     * Sends USER_ACTION events for sharing, watchlist changes, likes, downloads and casting. The
     * action strings that select them include spaces and mixed casing, such as "Add to Watchlist"
     * and "Share_content", and must match exactly.
     */
    override fun logPageView(
        action: String?,
        contentId: String?,
        contentTitle: String?,
        contentType: String?,
        contentCategory: String?,
        genre: String?,
        ignored1: String?,
        ignored2: String?,
        packageId: String?,
        ignored3: String?,
        quality: String?
    ){
        // No else branch: any other action, including null, sends nothing and leaves the map as
        // the previous event left it.
        when(action){

            "Share_content"->{
                properties.clear()
                contentId?.let{properties["ContentID"] = it}
                contentTitle?.let{properties["ContentTitle"] = it}
                genre?.let{ properties["Genre"] = it}
                contentCategory?.let { properties["ContentCategory"] = it }
                contentType?.let { properties["ContentType"] = it }
                Analytics.instance.getEventTracker2().track("USER_ACTION", "ShareContent", properties)
            }

            "Add to Watchlist"->{
                properties.clear()
                contentId?.let{properties["ContentID"] = it}
                contentTitle?.let{properties["ContentTitle"] = it}
                genre?.let{ properties["Genre"] = it}
                contentCategory?.let { properties["ContentCategory"] = it }
                contentType?.let { properties["ContentType"] = it }
                Analytics.instance.getEventTracker2().track("USER_ACTION", "AddToWatchlist", properties)
            }
            "Remove from Watchlist"->{
                properties.clear()
                contentId?.let{properties["ContentID"] = it}
                contentTitle?.let{properties["ContentTitle"] = it}
                genre?.let{ properties["Genre"] = it}
                contentCategory?.let { properties["ContentCategory"] = it }
                contentType?.let { properties["ContentType"] = it }
                Analytics.instance.getEventTracker2().track("USER_ACTION", "RemoveFromWatchlist", properties)
            }
            "Like"->{
                properties.clear()
                contentId?.let{properties["ContentID"] = it}
                contentTitle?.let{properties["ContentTitle"] = it}
                genre?.let{ properties["Genre"] = it}
                contentCategory?.let { properties["ContentCategory"] = it }
                contentType?.let { properties["ContentType"] = it }
                Analytics.instance.getEventTracker2().track("USER_ACTION", "LikeContent", properties)
            }
            "Dislike"->{
                properties.clear()
                contentId?.let{properties["ContentID"] = it}
                contentTitle?.let{properties["ContentTitle"] = it}
                genre?.let{ properties["Genre"] = it}
                contentCategory?.let { properties["ContentCategory"] = it }
                contentType?.let { properties["ContentType"] = it }
                Analytics.instance.getEventTracker2().track("USER_ACTION", "DislikeContent", properties)
            }
            "DownloadStart"->{
                properties.clear()
                quality?.let{properties["Quality"] = it}
                contentId?.let{properties["ContentID"] = it}
                contentTitle?.let{properties["ContentTitle"] = it}
                genre?.let{ properties["Genre"] = it}
                contentCategory?.let { properties["ContentCategory"] = it }
                packageId?.let { properties["PackageID"] = it }
                Analytics.instance.getEventTracker2().track("USER_ACTION", "DownloadStart", properties)
            }
            "DownloadSuccess"->{
                properties.clear()
                quality?.let{properties["Quality"] = it}
                contentId?.let{properties["ContentID"] = it}
                contentTitle?.let{properties["ContentTitle"] = it}
                genre?.let{ properties["Genre"] = it}
                contentCategory?.let { properties["ContentCategory"] = it }
                packageId?.let { properties["PackageID"] = it }
                Analytics.instance.getEventTracker2().track("USER_ACTION", "DownloadSuccess", properties)
            }
            "DownloadPause"->{
                properties.clear()
                quality?.let{properties["Quality"] = it}
                contentId?.let{properties["ContentID"] = it}
                contentTitle?.let{properties["ContentTitle"] = it}
                genre?.let{ properties["Genre"] = it}
                contentCategory?.let { properties["ContentCategory"] = it }
                Analytics.instance.getEventTracker2().track("USER_ACTION", "DownloadPause", properties)
            }
            "DownloadCancel"->{
                properties.clear()
                quality?.let{properties["Quality"] = it}
                contentId?.let{properties["ContentID"] = it}
                contentTitle?.let{properties["ContentTitle"] = it}
                genre?.let{ properties["Genre"] = it}
                contentCategory?.let { properties["ContentCategory"] = it }
                Analytics.instance.getEventTracker2().track("USER_ACTION", "DownloadCancel", properties)
            }
            "DownloadResume"->{
                properties.clear()
                quality?.let{properties["Quality"] = it}
                contentId?.let{properties["ContentID"] = it}
                contentTitle?.let{properties["ContentTitle"] = it}
                genre?.let{ properties["Genre"] = it}
                contentCategory?.let { properties["ContentCategory"] = it }
                Analytics.instance.getEventTracker2().track("USER_ACTION", "DownloadResume", properties)
            }
            "DownloadDelete"->{
                properties.clear()
                quality?.let{properties["Quality"] = it}
                contentId?.let{properties["ContentID"] = it}
                contentTitle?.let{properties["ContentTitle"] = it}
                genre?.let{ properties["Genre"] = it}
                contentCategory?.let { properties["ContentCategory"] = it }
                Analytics.instance.getEventTracker2().track("USER_ACTION", "DownloadDelete", properties)
            }
            "Chromecast"->{
                properties.clear()
                contentId?.let{properties["ContentID"] = it}
                packageId?.let{properties["PackageID"] = it}
                contentTitle?.let{properties["ContentTitle"] = it}
                genre?.let{ properties["Genre"] = it}
                contentCategory?.let{ properties["ContentCategory"] = it}
                contentType?.let{ properties["ContentType"] = it}
                properties["Mode"] = "CHROMECAST"
                Analytics.instance.getEventTracker2().track("USER_ACTION", "ContentCasting", properties)
            }

        }
    }

    /**
     * Sends APP_SETTING ChangeAppSettings with whichever settings are non-null, so a call that
     * changes only the theme sends just ThemeSetting.
     */
    override fun logToggle(wifiOnly: Boolean?, theme: String?, language: String?, quality: String?) {
        properties.clear()
        // wifiOnly is mapped to YES or NO, and a null wifiOnly leaves WifiSetting out. For
        // example, (false, null, "en", null) gives {WifiSetting=NO, LanguageSetting=en}.
        wifiOnly?.let{if(it) properties["WifiSetting"] = "YES" else properties["WifiSetting"]= "NO"}
        theme?.let{properties["ThemeSetting"] = it}
        language?.let{properties["LanguageSetting"] = it}
        quality?.let{ properties["QualitySetting"] = it}
        Analytics.instance.getEventTracker2().track("APP_SETTING", "ChangeAppSettings", properties)
    }

    /**
     * Sends PLAYER_PERFORMANCE events. The event name equals the action string. Every branch sends
     * the same four content keys when they are non-null, plus at most two values of its own. For
     * example, PlaySeek with direction "forward" sends PlaySeek with Direction=forward.
     */
    override fun logTrailer(
        action: String?,
        loadTime: String?,
        contentId: String?,
        packageId: String?,
        contentTitle: String?,
        contentCategory: String?,
        bandwidth: String?,
        frameDropCount: String?,
        syncStatus: String?,
        direction: String?,
        trackId: String?,
        language: String?
    ) {
        // Unknown or null actions send nothing.
        when(action){
            "PlayResume"->{
                properties.clear()
                contentId?.let{properties["ContentID"] = it}
                packageId?.let{properties["PackageID"] = it}
                contentTitle?.let{properties["ContentTitle"] = it}
                contentCategory?.let{ properties["ContentCategory"] = it}
                Analytics.instance.getEventTracker2().track("PLAYER_PERFORMANCE", "PlayResume", properties)
            }
            "PlayPause"->{
                properties.clear()
                contentId?.let{properties["ContentID"] = it}
                packageId?.let{properties["PackageID"] = it}
                contentTitle?.let{properties["ContentTitle"] = it}
                contentCategory?.let{ properties["ContentCategory"] = it}
                Analytics.instance.getEventTracker2().track("PLAYER_PERFORMANCE", "PlayPause", properties)
            }
            "PlayReplay"->{
                properties.clear()
                contentId?.let{properties["ContentID"] = it}
                packageId?.let{properties["PackageID"] = it}
                contentTitle?.let{properties["ContentTitle"] = it}
                contentCategory?.let{ properties["ContentCategory"] = it}
                Analytics.instance.getEventTracker2().track("PLAYER_PERFORMANCE", "PlayReplay", properties)
            }
            "PlayBWChange"->{
                properties.clear()
                bandwidth?.let{properties["BandwidthValue"] = it}
                contentId?.let{properties["ContentID"] = it}
                packageId?.let{properties["PackageID"] = it}
                contentTitle?.let{ properties["ContentTitle"] = it}
                contentCategory?.let{ properties["ContentCategory"] = it}
                Analytics.instance.getEventTracker2().track("PLAYER_PERFORMANCE", "PlayBWChange", properties)
            }

            "PlayFrameDrop"->{
                properties.clear()
                frameDropCount?.let{properties["FrameDropCount"] = it}
                contentId?.let{properties["ContentID"] = it}
                packageId?.let{properties["PackageID"] = it}
                contentTitle?.let{ properties["ContentTitle"] = it}
                contentCategory?.let{ properties["ContentCategory"] = it}
                Analytics.instance.getEventTracker2().track("PLAYER_PERFORMANCE", "PlayFrameDrop", properties)
            }

            "PlayLoadTime"->{
                properties.clear()
                loadTime?.let{properties["LoadTime"] = it}
                contentId?.let{properties["ContentID"] = it}
                packageId?.let{properties["PackageID"] = it}
                contentTitle?.let{ properties["ContentTitle"] = it}
                contentCategory?.let{ properties["ContentCategory"] = it}
                Analytics.instance.getEventTracker2().track("PLAYER_PERFORMANCE", "PlayLoadTime", properties)
            }
            "PlayBufferTime"->{
                properties.clear()
                loadTime?.let{properties["LoadTime"] = it}
                contentId?.let{properties["ContentID"] = it}
                packageId?.let{properties["PackageID"] = it}
                contentTitle?.let{ properties["ContentTitle"] = it}
                contentCategory?.let{ properties["ContentCategory"] = it}
                Analytics.instance.getEventTracker2().track("PLAYER_PERFORMANCE", "PlayBufferTime", properties)
            }
            "PlaySyncStatus"->{
                properties.clear()
                syncStatus?.let{properties["SyncStatus"] = it}
                contentId?.let{properties["ContentID"] = it}
                packageId?.let{properties["PackageID"] = it}
                contentTitle?.let{ properties["ContentTitle"] = it}
                contentCategory?.let{ properties["ContentCategory"] = it}
                Analytics.instance.getEventTracker2().track("PLAYER_PERFORMANCE", "PlaySyncStatus", properties)
            }
            "PlaySeek"->{
                properties.clear()
                direction?.let{properties["Direction"] = it}
                contentId?.let{properties["ContentID"] = it}
                packageId?.let{properties["PackageID"] = it}
                contentTitle?.let{ properties["ContentTitle"] = it}
                contentCategory?.let{ properties["ContentCategory"] = it}
                Analytics.instance.getEventTracker2().track("PLAYER_PERFORMANCE", "PlaySeek", properties)
            }
            "PlayAudioChange"->{
                properties.clear()
                trackId?.let{properties["TrackID"] = it}
                contentId?.let{properties["ContentID"] = it}
                packageId?.let{properties["PackageID"] = it}
                contentTitle?.let{ properties["ContentTitle"] = it}
                contentCategory?.let{ properties["ContentCategory"] = it}
                language?.let{ properties["Language"] = it}
                Analytics.instance.getEventTracker2().track("PLAYER_PERFORMANCE", "PlayAudioChange", properties)
            }
            "PlaySubtitleChange"->{
                // Subtitle changes carry Language but no TrackID, even when trackId is passed.
                properties.clear()
                contentId?.let{properties["ContentID"] = it}
                packageId?.let{properties["PackageID"] = it}
                contentTitle?.let{properties["ContentTitle"] = it}
                contentCategory?.let{ properties["ContentCategory"] = it}
                language?.let{ properties["Language"] = it}
                Analytics.instance.getEventTracker2().track("PLAYER_PERFORMANCE", "PlaySubtitleChange", properties)
            }
        }
    }

    /**
     * Playback statistics go to the wrapped tracker unchanged, with the arguments in the same
     * order. Nothing is sent to the shared tracker here.
     */
    override fun logPlaybackStats(
        content: Content?,
        playbackType: PlaybackType,
        position: Long,
        duration: Long,
        elapsed: Long,
        completed: Boolean,
        source: String,
        country: String,
        dayOfWeek: String,
        timeOfDay: String,
        audioLanguage: String,
        subtitleLanguage: String,
        platform: String,
        platformType: String
    ) {
        tracker.logPlaybackStats(
            content,
            playbackType,
            position,
            duration,
            elapsed,
            completed,
            source,
            country,
            dayOfWeek,
            timeOfDay,
            audioLanguage,
            subtitleLanguage,
            platform,
            platformType
        )
    }

    /**
     * Sends APP_ACTION RateApp or ContactSupport. Kotlin's String?.equals returns false for a null
     * receiver, so a null action, like any spelling other than rating or ContactSupport, sends
     * nothing.
     */
    override fun logPair(action: String?, rating: String?){
        if (action.equals("rating")){
            properties.clear()
            rating?.let { properties["Rating"] = it }
            Analytics.instance.getEventTracker2().track("APP_ACTION", "RateApp", properties)
        }
        else if(action.equals("ContactSupport")){
            properties.clear()
            // ContactSupport carries no properties. The clear still matters, because it stops the
            // previous event's keys from being sent with it.
            Analytics.instance.getEventTracker2().track("APP_ACTION", "ContactSupport", properties)
        }
    }

    /**
     * From here on the calls are plain forwards to the wrapped tracker. This class adds no keys
     * and does not touch the shared map on these paths.
     */
    override fun logSubscription(subscriber: Subscriber?, source: String?, plan: Plan?) {
        tracker.logSubscription(subscriber, source, plan)
    }

    override fun logContentProgress(
        content: Content?,
        playbackType: PlaybackType,
        progress: Long
    ) {
        tracker.logContentProgress(content, playbackType, progress)
    }

    override fun logDateRange(
        id: String?,
        name: String?,
        status: String,
        startDate: Date?,
        endDate: Date?,
        type: String
    ) {
        // status and type are non-nullable in this signature, so callers must supply them, while
        // the id, name and both dates may be null.
        tracker.logDateRange(id, name, status, startDate, endDate, type)
    }

    override fun logContentView(content: Content?) {
        tracker.logContentView(content)
    }

    override fun logEvent(query: String) {
        tracker.logEvent(query)
    }

    override fun logDownload(
            paymentMode: String,
            amount: Int,
            currencyCode: String,
            paymentId: String,
            promoCode: String,
            discount: Int,
            success: Boolean,
            value1: String?,
            value2: String?,
            value3: String?,
            value4: String?,
            value5: String?,
            value6: String?,
            value7: String?
    ) {
        // Forwarded with all fourteen arguments in the declared order. The value parameters share
        // the String? type, so reordering them here would still compile and would shift their
        // meaning.
        tracker.logDownload(paymentMode, amount, currencyCode, paymentId, promoCode, discount, success,
                value1, value2, value3, value4, value5, value6, value7)
    }

    override fun logAccount(
            active: Boolean?,
            status: String?,
            startDate: Date?,
            endDate: Date?,
            planId: String?,
            count: Int?,
            value1: String?,
            value2: String?,
            value3: String?,
            price: Double?,
            value4: String?,
            value5: String?,
            value6: String?,
            value7: String?,
            value8: String?
    ) {
        // Same pass-through as logDownload. price sits between value3 and value4, and the
        // forwarding call keeps it in that position.
        tracker.logAccount(active, status, startDate, endDate, planId, count,
                value1, value2, value3, price, value4, value5, value6, value7, value8)
    }

    override fun logLoadError(eventName: String, eventTime: AnalyticsListener.EventTime, error: Exception?){
        // The AnalyticsListener.EventTime from ExoPlayer and the possibly null error go through
        // untouched.
        tracker.logLoadError(eventName, eventTime, error)
    }

    override fun logPurchase(activity: AppCompatActivity?, screenName: String) {
        // Forwarded as is. The activity may be null and is not checked here.
        tracker.logPurchase(activity, screenName)
    }

    override fun logProfile(medium: String) {
        tracker.logProfile(medium)
    }

    override fun logUserProperty(screenName: String, value: String?) {
        // The value may be null and is forwarded without a check.
        tracker.logUserProperty(screenName, value)
    }

    override fun logPlanChange(
            success: Boolean,
            paymentMode: String,
            plan: Plan?,
            value1: String?,
            value2: String?,
            value3: String?,
            value4: String?
    ) {
        tracker.logPlanChange(success, paymentMode, plan, value1, value2, value3, value4)
    }

    override fun logContentSkip(content: Content?) {
        tracker.logContentSkip(content)
    }

    override fun logRenewal(subscriber: Subscriber?, date: Date?) {
        tracker.logRenewal(subscriber, date)
    }

    override fun flush(){
        // Logout sends two events, Logout and LogoutAll, both with the same empty map. Because
        // nothing is added between the two track calls, both arrive with no keys, and the map is
        // left empty afterwards.
        properties.clear()
        Analytics.instance.getEventTracker2().track("USER_LOGOUT", "Logout", properties)
        Analytics.instance.getEventTracker2().track("DEVICE_MANAGEMENT", "LogoutAll", properties)
    }
}
