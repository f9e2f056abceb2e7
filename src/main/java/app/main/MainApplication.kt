/*
 * Application class that builds the Dagger graph and, in onCreate, wires up app-wide services in a
 * fixed order. Dagger injection in super.onCreate must come before anything reads the injected
 * fields, and WorkManager is initialized with the injected worker factory before initAnalytics
 * schedules periodic work. After analytics setup, the tracker implementations are merged into one
 * composite, which is stored once in the TrackerWrapper singleton. The activity callbacks record
 * the latest lifecycle event in lastActivityState. onTrimMemory reads that state and trimHandled
 * to log a duration at most once per stop.
 */
package app.main

import analytics.core.Analytics
import analytics.core.AppLifecycleTracker
import app.analytics.worker.WorkConstraints
import android.app.Activity
import android.app.Application
import android.content.ComponentCallbacks2
import android.os.Bundle
import androidx.appcompat.app.AppCompatDelegate
import androidx.work.Configuration
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import app.analytics.tracking.AnalyticsEventTracker
import app.analytics.tracking.AnalyticsTracker
import app.analytics.tracking.CleverTapTracker
import app.analytics.tracking.CompositeAnalyticsTracker
import app.analytics.tracking.EventLogger
import app.analytics.tracking.FirebaseEventTracker
import app.analytics.tracking.DefaultEventTracker as NoOpEventTracker
import app.analytics.tracking.TrackerWrapper
import app.content.di.AppModule
import app.content.di.DatabaseModule
import app.di.BaseAppModule
import app.di.config.ApiModule
import app.di.config.CastModule
import app.di.config.NetworkModule
import app.di.module.ApplicationHolder
import app.network.calls.ApiRepository
import app.network.errors.ErrorRules
import app.network.errors.ErrorRulesHolder
import app.payment.retry.AppWorkerFactory
import app.player.download.DownloadConfiguration
import app.ui.common.logError
import com.api.db.PrefManager
import com.api.db.UserAvailabilityCheck
import com.api.model.content.Content
import com.clevertap.android.sdk.ActivityLifecycleCallback
import com.clevertap.android.sdk.CleverTapAPI
import com.facebook.FacebookSdk
import com.melvebex.analytics.api.work.PushWorker
import com.melvebex.analytics.exception.AnalyticsArgumentException
import com.melvebex.player.core.Mode
import com.melvebex.player.core.PlayerConfig
import com.melvebex.player.core.drm.DrmInfo
import com.melvebex.player.core.drm.DrmRequestFormat
import com.melvebex.player.core.drm.DrmRequestInfo
import com.melvebex.player.exo.PlayerComponent
import com.streamnxt.plus.R
import com.google.gson.JsonObject
import dagger.android.AndroidInjector
import dagger.android.support.DaggerApplication
import io.branch.referral.Branch
import java.net.MalformedURLException
import java.net.URL
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Provider
import org.melvebex.social.SocialSdk
import app.common.util.SubscriberUtils

open class MainApplication : BaseAppModule(),
    Application.ActivityLifecycleCallbacks {

    /**
     * Filled during super.onCreate(); onCreate then hands it to WorkManager to create workers.
     */
    @Inject
    lateinit var workerFactory: AppWorkerFactory
    /**
     * A Provider, so each get() call fetches the PrefManager at the time of use; initPlayerConfig2
     * calls it several times.
     */
    @Inject
    lateinit var prefManager: Provider<PrefManager>
    @Inject
    lateinit var userAvailability: UserAvailabilityCheck
    /**
     * Passed to DownloadConfiguration when the player component is initialized.
     */
    @Inject
    lateinit var drmApiHandler: ApiRepository

    /**
     * Starts as "" and is then set to CREATE, START, RESUME, PAUSE, STOP or DESTROY by the
     * callbacks; only "STOP" is tested, in onTrimMemory.
     */
    private var lastActivityState: String
    private var trimHandled: Boolean // If Trim done once in onTrimMemory, don't do it again

    init {
        lastActivityState = ""
        trimHandled = false
    }

    // DaggerAppComponent is what kapt generates from AppComponent: named in full rather than
    // imported, because kapt's stub pass reads imports before the class exists.
    override fun applicationInjector(): AndroidInjector<out DaggerApplication> =
        app.di.component.DaggerAppComponent.builder()
            .applicationHolder(ApplicationHolder(this))
            .appModule(AppModule())
            .castModule(CastModule())
            .databaseModule(DatabaseModule())
            .apiModule(ApiModule())
            .networkModule(NetworkModule())
            .build()


    var currentContent: Content? = null

    /**
     * Initializes the player only when the app config has a DRM license URL; otherwise it returns
     * right after the first log line.
     */
    fun initPlayerConfig2() {
        logError("PlayComponent", "BaseApp, initPlayerConfig() called")
        val providerDetails = prefManager.get().appConfig?.providerDetails
        val licence = providerDetails?.drmLicenseUrl ?: return
        logError("PlayComponent", "drm license url available")
        // License requests send their data as form data under the "payload" key, in debug mode
        // with autoplay off.
        val config = PlayerConfig(
            mode = Mode.Debug,
            drmInfo = DrmInfo(
                licenseUrl = licence,
                drmRequestInfo = DrmRequestInfo(
                    requestDataKey = "payload",
                    format = DrmRequestFormat.FORM_DATA
                )
            ),
            enableAutoPlay = false
        )

        PlayerComponent.initialize(
            config,
            configuration = DownloadConfiguration(
                prefManager.get(),
                applicationContext,
                prefManager.get().appConfig?.providerDetails?.providerId,
                drmApiHandler
            )
        )

        logError("PlayComponent", "PlayerComponent is initialized.")
    }

    fun initAnalytics() {
        // Checks the secret key and stores provider, key and base URL in the analytics
        // preferences. It then marks Analytics initialized and schedules the push worker, so a bad
        // key or URL throws before anything is flagged as initialized.
        val event: Analytics = Analytics
        val secretKey: String = getString(R.string.secret_key)
        val deviceType: String = SubscriberUtils.getDeviceType(this)
        Analytics.appContext = applicationContext
        val providerPreferences = event.analyticsPreferences
        // analyticsPreferences is read again before each write; when it is null, that write is
        // skipped and setup still continues.
        if (providerPreferences != null) {
            providerPreferences.sharedPreferences.edit().putString("provider", "exampleprovider").apply()
        }
        // An empty key throws here. A key of spaces passes this check, but a 3-space key then
        // fails the length check with "Unsupported key size 3".
        if (secretKey.isNullOrEmpty() && secretKey.isNullOrBlank()) {
            throw AnalyticsArgumentException("Secret key should not be null")
        }
        // At least 16 characters are needed; a 12-character key throws "Unsupported key size 12".
        if (secretKey.length < 16) {
            throw AnalyticsArgumentException("Unsupported key size " + secretKey.length)
        }
        val keyPreferences = event.analyticsPreferences
        if (keyPreferences != null) {
            keyPreferences.sharedPreferences.edit().putString("secret_key", secretKey).apply()
        }
        if (deviceType.isEmpty() && secretKey.isBlank()) {
            throw AnalyticsArgumentException("Device type should not be null")
        }
        try {
            // Parsing the URL checks it only; the base URL is written to preferences only when
            // parsing succeeds, and a MalformedURLException propagates to onCreate.
            URL(System.getProperty("backend.url") ?: "https://analytics.example/")
            val urlPreferences = event.analyticsPreferences
            if (urlPreferences != null) {
                urlPreferences.sharedPreferences.edit().putString("base_url", System.getProperty("backend.url") ?: "https://analytics.example/").apply()
            }
        } catch (e: MalformedURLException) {
            throw e
        }
        Analytics.isInitialized = true
        Analytics.trackingEnabled = true
        val context = Analytics.appContext
        if (context != null) {
            // Schedules the periodic push of analytics events, keeping an already scheduled one
            val constraints = WorkConstraints.networkConstraints
            val request = PeriodicWorkRequest.Builder(PushWorker::class.java, 15000L, TimeUnit.MINUTES)
                .setConstraints(constraints)
                .build()
            // Because the work is unique under "periodic_worker" with KEEP, a later launch leaves
            // an existing schedule in place instead of replacing it.
            WorkManager.getInstance(context)
                .enqueueUniquePeriodicWork("periodic_worker", ExistingPeriodicWorkPolicy.KEEP, request)
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // Resetting here and on destroy lets the next stop log a duration again in onTrimMemory.
        trimHandled = false
        lastActivityState = "CREATE"
    }

    override fun onActivityDestroyed(activity: Activity) {
        trimHandled = false
        lastActivityState = "DESTROY"
    }

    override fun onActivityPaused(activity: Activity) {
        lastActivityState = "PAUSE"
    }

    override fun onActivityResumed(activity: Activity) {
        lastActivityState = "RESUME"
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityStarted(activity: Activity) {
        lastActivityState = "START"
    }

    override fun onActivityStopped(activity: Activity) {
        lastActivityState = "STOP"

    }
    override fun onCreate() {
        // Lets CleverTap track the activity lifecycle
        ActivityLifecycleCallback.register(this)
        // Injection happens inside super.onCreate(), so workerFactory and prefManager are usable
        // only after this call.
        super.onCreate()
        // Initialize WorkManager with the app's worker factory
        val configuration = Configuration.Builder().setWorkerFactory(workerFactory).build()
        // Runs before initAnalytics, which reaches WorkManager through getInstance.
        WorkManager.initialize(this, configuration)

        val instance = SocialSdk.instance
        val defaultWebclientId = getString(R.string.default_web_client_id)
        instance.setGoogleWebClientId(defaultWebclientId)

        // The predicate is set on ErrorRules before an instance is built and then published
        // through ErrorRulesHolder.
        ErrorRules.errorPredicate = ErrorResponseFilter
        val rules: ErrorRules = ErrorRules()

        // Applies the stored theme before any activity is created.
        AppCompatDelegate.setDefaultNightMode(prefManager.get().theme)

        // Expose ErrorRules
        ErrorRulesHolder.rules = rules
        initAnalytics()
        // Registers a separate lifecycle tracker, seeded with the app start time.
        registerActivityLifecycleCallbacks(
            AppLifecycleTracker(
                System.currentTimeMillis()
            )
        )

        val firebaseTracker = FirebaseEventTracker(
            applicationContext,
            userAvailability,
            prefManager
        )
        val analyticsEventTracker = AnalyticsEventTracker(applicationContext, prefManager)
        val analyticsTracker = AnalyticsTracker(
            applicationContext,
            userAvailability
        )
        val eventLogger = EventLogger()
        CleverTapAPI.setDebugLevel(CleverTapAPI.LogLevel.DEBUG)
        val cleverTapTracker = CleverTapTracker(
            applicationContext,
            userAvailability
        )


        // Composite and no-op trackers are left out of the composite tracker
        val trackers = listOf(
            listOf(
                firebaseTracker,
                analyticsEventTracker,
                analyticsTracker,
                eventLogger,
                cleverTapTracker
            )
        ).flatten().filter { it !is CompositeAnalyticsTracker && it !is NoOpEventTracker }
        // The composite receives the filtered list in the order listed above.
        val compositeTracker = CompositeAnalyticsTracker(trackers)

        // Creates the TrackerWrapper singleton once, with the composite tracker
        val trackerHolder = TrackerWrapper.Companion
        // Double-checked locking: the second null check inside the lock stops two threads from
        // both creating the value. creator must be non-null the first time, or !! throws. It is
        // cleared after use, so it runs at most once.
        if (trackerHolder.value == null) {
            synchronized(trackerHolder) {
                if (trackerHolder.value == null) {
                    val creator = trackerHolder.creator
                    trackerHolder.value = creator!!.invoke(compositeTracker)
                    trackerHolder.creator = null
                }
            }
        }


        FacebookSdk.setAutoInitEnabled(true);
        FacebookSdk.fullyInitialize();

        // Branch is set up after the other SDKs, as the last step of onCreate.
        Branch.getAutoInstance(this)
    }

    // Treats a response as an error when it has an "error" or "errorcode" field together with a "reason"
    object ErrorResponseFilter : (JsonObject) -> Boolean {
        override fun invoke(json: JsonObject): Boolean {
            // {"error":1,"reason":"x"} gives true; {"errorcode":5} gives false because "reason" is
            // missing.
            return (json.has("error") || json.has("errorcode")) && json.has("reason")
        }
    }

    override fun onTrimMemory(level: Int) {
        // Only acts when the last recorded callback was a stop.
        if (lastActivityState == "STOP") {
            // Levels from TRIM_MEMORY_UI_HIDDEN upward count, so both hidden-UI and more severe
            // trims qualify. trimHandled limits logging to one call until an activity is created
            // or destroyed again.
            if (level >= ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN && !trimHandled) {
                trimHandled = true
                // Does nothing if the wrapper singleton was never created.
                val trackerWrapper = TrackerWrapper.getValue()
                (trackerWrapper?.tracker)?.logDuration(System.currentTimeMillis())
            }
        }
        // The superclass is called at every level, whether or not a duration was logged.
        super.onTrimMemory(level)
    }

}
