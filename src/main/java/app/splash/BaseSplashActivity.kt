package app.splash

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.lifecycleScope
import app.content.util.AppUtils
import app.content.util.AppUtils.getAppVersionName
import app.drm.ProvisionRequestCheck
import app.drm.SecurityLevelCheck
import app.injection.dialog.SplashPresenterContract
import app.injection.dialog.SplashView
import app.main.MainApplication
import app.ui.base.BaseSessionActivity
import com.api.model.config.Config
import com.api.model.deeplink.DeepLinkItem
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import com.melvebex.vlive.android.base.ui.WarningBottomSheet
import com.melvebex.vlive.android.ui.splash.ServerDownDialog
import com.streamnxt.plus.R
import app.sdk.network.ApiError
import com.google.firebase.crashlytics.internal.common.CommonUtils
import io.branch.referral.Branch
import io.branch.referral.validators.IntegrationValidator
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.content.util.hideView
import app.content.util.dismissIfShowing
import app.content.util.openLoginScreen
import app.content.util.openMainScreen
import app.content.util.openPlayStore

/**
 * Splash screen that loads the remote config, waits out a minimum display time, checks DRM
 * support, security level and the Firebase session, then routes to the main, login or walkthrough
 * screen, with sheets for server-down, required update, missing DRM and rooted devices; it also
 * acts as a one-argument callback through invoke.
 */
open class BaseSplashActivity : BaseSessionActivity<SplashPresenterContract>(), SplashView,
    Function1<Any?, Unit> {
    private val navigateRunnable: Runnable = HideNoInternetRunnable(this)
    /**
     * Read by showConfig when hasDeepLink is true to choose between the login and main screens and
     * to build the redirect path.
     */
    var deepLinkPath: String? = null
    internal var errorShown = false
    private val handler = Handler()
    internal var configLoaded = false
    /**
     * Start of the splash display time; showConfig subtracts it from the current time to work out
     * how long it still has to wait.
     */
    internal var startTime: Long = 0
    private var endTime: Long = 0
    var hasDeepLink = false

    init {
        // Config loading is requested here once the activity reaches CREATED and again from
        // onSessionReady, so showConfig or showError can run more than once.
        lifecycleScope.launchWhenCreated {
            presenter.loadConfig()
        }
    }

    companion object {
        /**
         * Minimum splash time in milliseconds; it sits on the companion, so a change applies to
         * every instance.
         */
        var splashDelayMs = 5500
        fun getViewModel(activity: BaseSplashActivity): SplashPresenterContract {
            return activity.presenter
        }

        /**
         * Routing order: a ready presenter goes to the main screen, then maintenance mode goes to
         * the walkthrough, then an update-required or logged-in state goes to login, and anything
         * else goes to main; the activity finishes in every case.
         */
        internal fun proceedToNextScreen(activity: BaseSplashActivity) {
            if (getViewModel(activity).isReady()) {
                openMainScreen(activity)
            } else {
                if (getViewModel(activity).isMaintenanceMode()) {
                    activity.lifecycleScope.launch {
                        activity.startActivity(
                            Intent(
                                activity,
                                Class.forName("com.mob.mcare.ui.activity.StartWalkThroughActivity")
                            )
                        )
                    }
                } else if (getViewModel(activity).isUpdateRequired() || getViewModel(activity).isLoggedIn()) {
                    openLoginScreen(activity)
                } else {
                    openMainScreen(activity)
                }
            }
            activity.finish()
        }
    }

    /**
     * Without a connection, NoInternetRunnable is posted after 500 ms; otherwise the subclass hook
     * runs at once. The Branch session reads intent.data, which onNewIntent keeps up to date.
     */
    override fun init() {
        userAvailability.clear()
        if (!AppUtils.isNetworkConnected(this)) {
            Handler().postDelayed(NoInternetRunnable(this), 500)
        } else {
            onStartupDelayEnd()
        }
        val textVersposionCode: AppCompatTextView =
            findViewById(com.melvebex.vlive.android.R.id.textVersionCode)
        textVersposionCode.setText(
            getString(
                R.string.v_code,
                getAppVersionName()
            )
        )
        Branch.sessionBuilder(this)
            .withCallback(DeepLinkCallback(this))
            .withData(intent.data)
            .init()
    }

    /**
     * Only the no-internet dialog is dismissed here, and only if it is showing.
     */
    override fun hideProgress() {
        noInternetDialog.dismissIfShowing()
    }

    /**
     * Clears configLoaded and sets errorShown; the rest runs only when both the error and its
     * reason are non-null.
     */
    override fun showError(error: ApiError) {
        configLoaded = false
        errorShown = true

        if (!AppUtils.isNull(error) && !AppUtils.isNull(error.reason)) {
            if (error.code == 6066) {
                finish()
                logout2()
            }
            val isConnected = presenter.isConnected()
            if (isConnected) {
                (application as MainApplication?)?.initPlayerConfig2()
            }

            // The view is added only when it has no parent, because adding a view that is already
            // attached throws IllegalStateException.
            if (!isConnected && noInternetView.parent == null) (window.decorView as ViewGroup).addView(noInternetView)
            // When the presenter is neither ready nor connected, the go-to-downloads button inside
            // the no-internet view is hidden.
            if (!presenter.isReady() && !isConnected) {
                hideView(
                    noInternetView.findViewById(R.id.buttonGoToDownloads),
                    false
                )
            }
        }
    }

    override fun onSessionReady() {
        lifecycleScope.launch {
            presenter.loadConfig()
        }
    }

    override fun showConfig(config: Config) {
        configLoaded = true
        lifecycleScope.launch {
            // The country code is fetched only while the stored value is empty; a failure stores
            // an empty value, so the next showConfig tries again.
            if (prefManager.countryCodeWithIP.isEmpty()) {
                presenter.fetchCountryInfo({
                    prefManager.countryCodeWithIP = it.CountryCode.toString()
                }, {
                    prefManager.countryCodeWithIP = ""
                })
            }
            // The server-down sheet appears when the flag is present and not false. Its message is
            // taken first from the app platform message for the current language, then from the
            // server-down default message. Nothing else in this method runs in that case.
            if (!AppUtils.isNull(config.serverDown?.isServerDown) && config.serverDown?.isServerDown != false) {
                val message = config.appPlatform?.message?.get(prefManager.languageCode)
                    ?: config.serverDown?.message?.get("default").orEmpty()
                ServerDownDialog.newInstance(this@BaseSplashActivity, message)
                    .show(supportFragmentManager, null)
            } else {
                lifecycleScope.launch {
                    // Example: if startTime is 1000 and endTime is 3000, the elapsed 2000 ms is
                    // under 5500, so the coroutine waits another 3500 ms.
                    endTime = System.currentTimeMillis()
                    // keep the splash on screen for at least splashDelayMs
                    if (endTime - startTime < splashDelayMs) {
                        val delayTime = splashDelayMs - (endTime - startTime)
                        if (delayTime <= splashDelayMs) delay(delayTime)
                    }
                    // The DRM probe runs on the IO dispatcher; a false result shows a sheet and
                    // returns, which skips the security level, the auth step and all navigation.
                    val drmSupported: Boolean = withContext(Dispatchers.IO) {
                        ProvisionRequestCheck.check()
                    } as Boolean
                    if (!drmSupported) {
                        val warningDialog = WarningBottomSheet.newInstance(
                            "DRM not supported in this device.",
                            onClickListener = RetryDialogListener()
                        )
                        // Committed allowing state loss, so a save of the activity's state does
                        // not stop the sheet.
                        try {
                            supportFragmentManager.beginTransaction().apply {
                                add(
                                    warningDialog,
                                    null
                                )
                            }.commitAllowingStateLoss()
                        } catch (ignored: IllegalStateException) {
                        }
                        return@launch
                    }
                    // The security level string from the IO probe is stored before any navigation,
                    // so later screens can read prefManager.secLevel.
                    prefManager.secLevel =
                        withContext(Dispatchers.IO) { SecurityLevelCheck.check() } as String

                    val authHandler = firebaseAuthHandler
                    val currentUser: FirebaseUser? = Firebase.auth.currentUser
                    val userId = currentUser?.uid
                    // With no signed-in Firebase user the session is refreshed; otherwise the
                    // user's uid is saved as the subscriber id.
                    if (AppUtils.isNull(userId)) {
                        authHandler.refreshSession()
                    } else {
                        authHandler.saveSubscriberId(userId)
                    }
                    (application as? MainApplication)?.initPlayerConfig2()
                    val versionCode = config.appPlatform?.versionCode ?: 0
                    // A versionCode above 19 shows the update sheet instead of navigating: 20
                    // shows it, while 19 or a missing value (read as 0) moves on. For a mandatory
                    // update the second button exits; otherwise it continues through
                    // proceedToNextScreen.
                    if (versionCode > 19) {
                        val isMandatory = config.appPlatform?.mandatoryUpdate ?: false
                        val message = config.appPlatform?.message?.get(prefManager.languageCode)
                            ?: config.appPlatform?.message?.get("default").orEmpty()
                        val updateDialog = WarningBottomSheet.newInstance(
                            message,
                            R.string.update,
                            if (isMandatory) R.string.exit else R.string.not_now,
                            !isMandatory,
                            if (isMandatory) ExitDialogListener() else RetryDialogListener()
                        )
                        // Same state-loss-tolerant commit as the DRM sheet.
                        try {
                            supportFragmentManager.beginTransaction().apply {
                                add(
                                    updateDialog,
                                    null
                                )
                            }.commitAllowingStateLoss()
                        } catch (ignored: IllegalStateException) {
                        }
                    } else {
                        if (!hasDeepLink) {
                            proceedToNextScreen(this@BaseSplashActivity)
                        } else {
                            // Example: a path ending in "/lookup" gives "LOOKUP", which matches
                            // DeepLinkItem.LOOKUP.
                            val deepLinkItem =
                                deepLinkPath?.split("/")?.last()?.uppercase(Locale.getDefault())
                            if (deepLinkItem == DeepLinkItem.LOOKUP.name && !presenter.isReady()) {
                                // The uri_scheme prefix is stripped only when the path contains
                                // it; otherwise the path is passed through as it is.
                                val redirectPath: String? = deepLinkPath?.let {
                                    val uriSchemePrefix = getString(R.string.uri_scheme)
                                    if (it.contains(uriSchemePrefix)) {
                                        it.removePrefix(uriSchemePrefix)
                                    } else {
                                        it
                                    }
                                }
                                openLoginScreen(this@BaseSplashActivity, redirectPath)
                                finish()
                            } else if (deepLinkPath.isNullOrEmpty()
                                    .not() && !presenter.isReady() && presenter.isLoggedIn()
                            ) {
                                val redirectPath: String? = deepLinkPath?.let {
                                    val uriSchemePrefix = getString(R.string.uri_scheme)
                                    if (it.contains(uriSchemePrefix)) {
                                        it.removePrefix(uriSchemePrefix)
                                    } else {
                                        it
                                    }
                                }
                                openLoginScreen(
                                    this@BaseSplashActivity,
                                    deeplinkPath = redirectPath
                                )
                                finish()
                            } else {
                                openMainScreen(
                                    this@BaseSplashActivity,
                                    deeplinkPath = deepLinkPath
                                )
                                finish()
                            }

                        }
                    }
                    // Runs after every branch above, including the one that shows the update
                    // sheet.
                    onStartupDelayEnd()
                    if (presenter.isReady()) {
                        // A standalone IO scope is used, so the fetch keeps running after this
                        // activity is destroyed. Only a string equal to "true", ignoring case,
                        // turns the flag on, and a failure turns it off.
                        CoroutineScope(Dispatchers.IO)
                            .launch {
                                presenter.fetchParentalControl({
                                    prefManager.checkParentalFlag = it.isenabled?.toBoolean() ?: false
                                }, {
                                    prefManager.checkParentalFlag = false
                                })
                            }
                    }
                }
            }
        }
    }

    /**
     * Hook for subclasses; it is called from init when online at startup and again after
     * showConfig has routed. It does nothing here.
     */
    open fun onStartupDelayEnd() {
    }


    override fun onStart() {
        super.onStart()
        IntegrationValidator.validate(this)
    }

    override fun onStop() {
        // Removes any pending navigateRunnable so it cannot fire after the activity stops.
        handler.removeCallbacks(navigateRunnable)
        super.onStop()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        // When CommonUtils.isRooted returns true, the presenter is not attached, so neither
        // loadConfig request can reach this view.
        observeLoginState(NoInternetCallback(this))
        // When CommonUtils.isRooted returns true, the presenter is not attached to this view. Only the sheet is
        // shown, and both of its buttons finish.
        if (!CommonUtils.isRooted()) {
            presenter.attachView(this)
        } else {
            val conformationDialog = WarningBottomSheet.newInstance(
                getString(R.string.your_device_is_rooted_you_can_t_use_this_app),
                R.string.exit,
                R.string.not_now,
                false,
                FinishDialogListener()
            )
            // A plain commit throws IllegalStateException after the state has been saved; that
            // exception is swallowed, and then no sheet is shown.
            try {
                supportFragmentManager.beginTransaction().apply {
                    add(
                        conformationDialog,
                        null
                    )
                }.commit()
            } catch (ignored: IllegalStateException) {
            }
        }
    }

    /**
     * Opens the main screen on its DOWNLOAD screen and closes the splash.
     */
    override fun onAfterSetup() {
        openMainScreen(this, screen = "DOWNLOAD")
        finish()
    }

    /**
     * The result is read as a Boolean; true closes this activity and every activity below it in
     * the same task.
     */
    override fun invoke(result: Any?) {
        if (result as Boolean) {
            finishAffinity()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Stores the new intent so that later getIntent calls, such as the Branch setup in init,
        // see it.
        setIntent(intent)
    }

    private inner class FinishDialogListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            when (which) {
                // Both buttons simply close the splash.
                DialogInterface.BUTTON_POSITIVE -> finish()
                else -> finish()
            }
        }
    }

    private inner class RetryDialogListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            when (which) {
                // The positive button opens the store listing; any other button moves on with
                // normal routing.
                DialogInterface.BUTTON_POSITIVE -> {
                    this@BaseSplashActivity.openPlayStore()
                }
                else -> proceedToNextScreen(this@BaseSplashActivity)
            }
        }
    }

    private inner class ExitDialogListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            when (which) {
                // The positive button opens the store listing; any other button closes the splash.
                DialogInterface.BUTTON_POSITIVE -> {
                    this@BaseSplashActivity.openPlayStore()
                }
                else -> finish()
            }
        }
    }

    override fun onResume() {
        // Resets errorShown on each resume. After a 3 s delay, if AppUtils reports no network but
        // the presenter still counts as connected, a ready presenter opens downloads and any other
        // state takes normal routing.
        errorShown = false
        lifecycleScope.launch {
            delay(3000)
            if (!AppUtils.isNetworkConnected(this@BaseSplashActivity)) {
                if (presenter.isConnected() && presenter.isReady()) {
                    onAfterSetup()
                } else if (presenter.isConnected()) {
                    proceedToNextScreen(this@BaseSplashActivity)
                }
            }
        }
        super.onResume()
    }
}
