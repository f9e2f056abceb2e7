/*
 * Records analytics events. trackEvent adds the category, event name and timestamp to a copy of
 * the caller's map. It saves the user's identifiers on successful auth events and clears them on
 * logout. It then writes the event to the database on an IO coroutine, and for tracked lifecycle
 * events it also schedules the worker. trackAppStop, track and trackDuration all route into
 * trackEvent, so each event takes the same path.
 */
package app.sdk.analytics.tracking

import android.content.Context
import analytics.core.Analytics as AnalyticsApp
import app.analytics.events.EventGroups
import app.analytics.events.EventLabels
import app.analytics.db.Event
import com.melvebex.analytics.exception.InitializeException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

class Analytics(context: Context) {

    fun trackEvent(eventCategory: String, eventName: String, map: Map<String, String>) {
        // Returns before any work when the core analytics is not initialized, so no event is
        // stored and no preference changes.
        if (!AnalyticsApp.isInitialized) return

        // The copy leaves the caller's map unchanged; the three added keys overwrite any
        // same-named entries the caller passed.
        val jsonData: MutableMap<String, String> = map.toMutableMap().apply {
            put("EventCategory", eventCategory)
            put("Event", eventName)
            put("EventTimeStamp", System.currentTimeMillis().toString())
            // Identifiers come from the caller's map; a key that is absent leaves the previously
            // stored value in place rather than clearing it.
            if (eventCategory in EventGroups.authEvents && eventName in EventLabels.successLabels) {
                val subscriberID = map["SubscriberID"]
                val profileID = map["ProfileID"]
                val mobileNo = map["MobileNo"]
                if (!AnalyticsApp.isInitialized) {
                    throw InitializeException("Analytics not initialized. Initialize using AnalyticsApp.initializeApp()")
                }
                // Remember the user's identifiers for later events
                if (subscriberID != null) {
                    // When analyticsPreferences is null, the identifier is not saved.
                    AnalyticsApp.analyticsPreferences?.let {
                        it.sharedPreferences.edit().putString("subscriber_id", subscriberID).apply()
                    }
                }
                if (profileID != null) {
                    AnalyticsApp.analyticsPreferences?.let {
                        it.sharedPreferences.edit().putString("profile_id", profileID).apply()
                    }
                }
                if (mobileNo != null) {
                    AnalyticsApp.analyticsPreferences?.let {
                        it.sharedPreferences.edit().putString("mobile_no", mobileNo).apply()
                    }
                }
            } else if (eventCategory == "USER_LOGOUT" && eventName == "Logout") {
                if (!AnalyticsApp.isInitialized) {
                    throw InitializeException("Analytics not initialized. Initialize using AnalyticsApp.initializeApp()")
                }
                // Logout removes all three identifiers; each removal is its own edit committed
                // asynchronously by apply().
                AnalyticsApp.analyticsPreferences?.let {
                    it.sharedPreferences.edit().remove("subscriber_id").apply()
                    it.sharedPreferences.edit().remove("profile_id").apply()
                    it.sharedPreferences.edit().remove("mobile_no").apply()
                }
            }
        }
        // The scope is not tied to any lifecycle, so trackEvent returns before the event is
        // written.
        CoroutineScope(Dispatchers.IO).launch {
            AnalyticsApp.analyticsDatabase
                .getEventDao()
                .sendEvent(Event(JSONObject(jsonData)))
            // These read back the values put above, so they equal the eventCategory and eventName
            // arguments.
            val eCategory = jsonData["EventCategory"]
            val labelName = jsonData["Event"]
            // The worker is scheduled only after sendEvent returns, so the new event is already in
            // the database when scheduling happens.
            if (eCategory in EventGroups.trackedEvents && labelName in EventLabels.lifecycleLabels) AnalyticsApp.scheduleWorker()
        }

    }


    /**
     * Tracks an app stop event with the given duration.
     * @param duration duration sent with the event
     */
    fun trackAppStop(duration: Long) =
        trackEvent(
            "APP_PERFORMANCE",
            "AppStop",
            mapOf("Duration" to duration.toString())
        )

    /**
     * Same as trackEvent.
     */
    fun track(eventCategory: String, eventName: String, map: Map<String, String>) = trackEvent(eventCategory, eventName, map)

    fun trackDuration(duration: Long) = trackAppStop(duration)

    companion object
}
