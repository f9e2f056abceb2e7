/*
 * Turns activity resumes and UI-hidden memory trims into foreground and background notices for a
 * SessionListener, and optionally into app start and stop events on the shared event tracker. The
 * instance must be registered as both lifecycle and component callbacks, because hasResumed links
 * the two paths.
 */
package analytics.core

import android.app.Activity
import android.app.Application
import android.content.ComponentCallbacks2
import android.content.res.Configuration
import android.os.Bundle

class AppLifecycleTracker(
    private val startTime: Long,
    private val listener: SessionListener? = null,
    private val trackAppStart: Boolean = true
) : Application.ActivityLifecycleCallbacks, ComponentCallbacks2 {

    private var hasResumed = false

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
    override fun onActivityStarted(activity: Activity) = Unit
    override fun onActivityPaused(activity: Activity) = Unit
    override fun onActivityStopped(activity: Activity) = Unit
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
    override fun onActivityDestroyed(activity: Activity) = Unit
    override fun onConfigurationChanged(newConfig: Configuration) = Unit
    override fun onLowMemory() = Unit

    /**
     * Later resumes while visible are ignored until onTrimMemory clears the flag.
     */
    override fun onActivityResumed(activity: Activity) {
        if (!hasResumed) {
            hasResumed = true
            listener?.onForeground()
            if (trackAppStart) {
                Analytics.eventTracker.trackEvent("APP_PERFORMANCE", "AppStart", emptyMap())
            }
        }
    }

    override fun onTrimMemory(level: Int) {
        if (ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN == level) {
            hasResumed = false
            // Measured from the constructor's startTime, not from the last foreground. For
            // example, startTime 1000 and now 61000 give 60000 ms, and the value keeps growing
            // across sessions.
            val sessionTime = System.currentTimeMillis() - startTime
            listener?.onBackground(sessionTime)
            if (trackAppStart) {
                Analytics.eventTracker.trackAppStop(sessionTime)
            }
        }
    }
}
