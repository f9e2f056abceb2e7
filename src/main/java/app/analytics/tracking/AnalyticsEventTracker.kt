/*
 * Sends subscription, registration and checkout events, with their parameters, to the Facebook app
 * events logger. All other EventTracker calls go to a delegate, which by default ignores them.
 * Each overridden method builds a fresh Bundle and adds only the optional values that are
 * non-null. It then adds platform and screen-size tags, logs one named event and flushes.
 * logAccount and logRegistration share the logger made at construction, while logPlanChange
 * creates its own.
 */
package app.analytics.tracking

import android.content.Context
import android.os.Bundle
import com.api.db.PrefManager
import com.api.model.Choice
import com.api.model.plan.Plan
import com.streamnxt.plus.R
import com.facebook.appevents.AppEventsLogger
import java.util.Currency
import java.util.Date
import java.util.Locale
import javax.inject.Provider
import app.content.util.AppUtils.isSmallScreen

/**
 * Logs subscription, registration and checkout events to the app events logger
 * and forwards every other event to [tracker].
 */
class AnalyticsEventTracker(
    private val context: Context,
    private val prefManager: Provider<PrefManager>,
    tracker: EventTracker = DefaultEventTracker()
) : EventTracker by tracker {

    /**
     * Created once per tracker from the given context; every overridden method calls flush on this
     * logger after logging, so queued events are sent at once.
     */
    private val analytics: AppEventsLogger = AppEventsLogger.newLogger(context)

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
        objectQuality: String?
    ) {
        val logger = analytics
        val params = Bundle()
        params.putString("payment_mode", paymentMode)
        // A null date is rendered by the string template as the text null, so both date keys are
        // always present.
        params.putString("subscription_start_date", "$startDate")
        params.putString("subscription_end_date", "$endDate")
        params.putString("transaction_id", transactionId)
        // Null counts as 0 and the division is integer division, so an amount of 1999 is logged as
        // 19 and an amount of 50 as 0.
        params.putInt("amount", (amount ?: 0) / 100)
        params.putString("fb_currency", currency)
        params.putString("payment_id", paymentId)
        promoCode?.let { params.putString("promo_code", it) }
        // toInt truncates toward zero, so a discount of 12.75 is logged as 12; a null discount
        // becomes 0.
        params.putInt("discount_amount", discountAmount?.toInt() ?: 0)
        // Written only when the flag is known, as the enum name of Choice.YES or Choice.NO.
        isFreeTrial?.let { params.putString("free_trial", if (it) Choice.YES.name else Choice.NO.name) }
        params.putString("plan_id", planId)
        params.putString("plan_name", planName)
        objectId?.let { params.putString("object_id", it) }
        objectName?.let { params.putString("object_name", it) }
        objectQuality?.let { params.putString("object_quality", it) }
        params.putString("platform", context.getString(R.string.platform))
        // A true isSmallScreen gives Mobile and anything else gives Tablet; logRegistration and
        // logPlanChange tag events with the same rule.
        params.putString("platform_type", if (context.isSmallScreen()) "Mobile" else "Tablet")
        logger.logEvent("Subscribe", params)
        logger.flush()
    }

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
        val logger = analytics
        val params = Bundle()
        params.putString("fb_registration_method", signUpMode)
        params.putString("fb_success", status)
        errorReason?.let { params.putString("error_reason", it) }
        email?.let { params.putString("email", it) }
        // countryCode is read through the Provider at call time, not captured when the tracker is
        // constructed.
        val loc = prefManager.get().countryCode
        // A locale with an empty language and this country yields that country's currency, for
        // example US gives USD; an empty or unknown code makes getInstance throw, and the catch
        // logs an empty string instead.
        params.putString("fb_currency", try {
            Currency.getInstance(Locale("", loc)).currencyCode ?: ""
        } catch (exc: Exception) {
            ""
        })
        mobile?.let { params.putString("mobile", it) }
        params.putString("platform", context.getString(R.string.platform))
        params.putString("platform_type", if (context.isSmallScreen()) "Mobile" else "Tablet")
        logger.logEvent("fb_mobile_complete_registration", params)
        logger.flush()
    }

    override fun logPlanChange(
        freeTrialFlag: Boolean,
        paymentMode: String,
        plan: Plan?,
        insertId: String?,
        errorCode: String?,
        content: String?,
        callerApplicationUid: String?,
    ) {
        // Any exception while building or logging the event drops it silently, whereas logAccount
        // and logRegistration let errors reach the caller.
        try {
            val logger = AppEventsLogger.newLogger(context)
            val params = Bundle()
            params.putString("free_trial", if (freeTrialFlag) Choice.YES.name else Choice.NO.name)
            params.putString("payment_mode", paymentMode)
            plan?.planid?.let { params.putString("plan_id", it) }
            plan?.planname?.let { params.putString("plan_name", it) }
            insertId?.let { params.putString("payment_id", it) }
            // errorCode and content are stored under object_id and object_name, the same keys
            // logAccount uses for its object fields.
            errorCode?.let { params.putString("object_id", it) }
            content?.let { params.putString("object_name", it) }
            callerApplicationUid?.let { params.putString("source", it) }
            params.putString("platform", context.getString(R.string.platform))
            params.putString("platform_type", if (context.isSmallScreen()) "Mobile" else "Tablet")
            logger.logEvent("fb_mobile_initiated_checkout", params)
            analytics.flush()
        } catch (ignored: Exception) {
        }
    }
}
