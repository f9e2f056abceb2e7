/*
 * Holds process-wide analytics state in one singleton: the app context, flags, and lazily built
 * preferences, Room database and event tracker. appContext must be set before any lazy member is
 * first read, since each is computed once from it. scheduleWorker enqueues a one-time push job
 * that waits on network constraints.
 */
package analytics.core

import android.content.Context
import app.analytics.worker.WorkConstraints
import app.analytics.prefs.AnalyticsPreferences
import app.sdk.analytics.tracking.Analytics as EventTracker
import androidx.room.Room
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.melvebex.analytics.api.work.PushWorker
import com.melvebex.analytics.db.AnalyticsDatabase

object Analytics {

    var appContext: Context? = null

    var trackingEnabled: Boolean = false

    var debugLogging: Boolean = false

    var isInitialized: Boolean = false

    /**
     * Computed once: if appContext is still null on first read, this stays null for the rest of
     * the process.
     */
    internal val analyticsPreferences: AnalyticsPreferences? by lazy {
        val context = appContext
        if (context != null) AnalyticsPreferences(context) else null
    }

    // Shared database instance, created once under the database lock
    internal val analyticsDatabase: AnalyticsDatabase by lazy {
        val context = appContext!!
        // Checked again inside the lock so two threads racing here build only one database.
        AnalyticsDatabase.instance ?: synchronized(AnalyticsDatabase.LOCK) {
            AnalyticsDatabase.instance ?: (Room.databaseBuilder(
                context.applicationContext,
                AnalyticsDatabase::class.java,
                "analytics-db"
            )
                .allowMainThreadQueries()
                .fallbackToDestructiveMigration()
                .build()).also { AnalyticsDatabase.instance = it }
        }
    }

    /**
     * Throws if appContext is null on first read.
     */
    val eventTracker: EventTracker by lazy { EventTracker(appContext!!) }

    val instance: Analytics get() = this

    fun getEventTracker2(): EventTracker = eventTracker

    fun scheduleWorker() {
        appContext?.let { context ->
            val workRequest = OneTimeWorkRequest.Builder(PushWorker::class.java)
                .setConstraints(WorkConstraints.networkConstraints)
                .build()
            // Each call enqueues a separate request.
            WorkManager.getInstance(context).enqueue(workRequest)
        }
    }
}
