/*
 * Extends the player base with session handling: injected user, database and preference stores, a
 * lazily built no-internet view and dialog, Cast helpers and a connectivity ViewModel. On create
 * it sets up player configuration and observes the offline downloads list, ignoring any failure.
 * Logout runs as one coroutine that clears remote and local user data, signs out of social
 * providers, opens the login screen and finishes the activity. Cast state is read through a
 * SessionManager resolved lazily from an optional injected CastContext.
 */
package app.ui.base

import app.content.util.showToastMessage
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.lifecycleScope
import com.api.db.AppDatabase
import com.api.db.PrefManager
import com.api.db.UserAvailabilityCheck
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.melvebex.player.exo.PlayerComponent
import com.melvebex.vlive.android.R
import com.streamnxt.plus.R as AppR
import app.content.util.isNotNull
import app.main.MainApplication
import app.analytics.tracking.TrackerWrapper
import app.content2.SubscriberSync
import app.content.util.AppUtils.getAppComponentFromContext
import app.glide.config.AppRequestBuilder
import app.ui.common.DrmWorkScheduler
import app.connectivity.ConnectivityViewModel
import app.loading.LoadingDialog
import ui.mvp.Presenter
import kotlinx.coroutines.launch
import org.melvebex.social.FacebookLoginContract
import org.melvebex.social.GoogleSignInContract
import storage.local.data.DataManager
import javax.inject.Inject
import app.content.util.dismissIfShowing
import app.content.util.openLoginScreen

/**
 * Defaults to applying the locale wrapper, unlike the player base, which requires the flag.
 */
abstract class BaseSessionActivity<P : Presenter<*>>(useLocale: Boolean = true) :
    BasePlayerActivity<P>(useLocale) {

    @Inject
    lateinit var userAvailability: UserAvailabilityCheck

    @Inject
    lateinit var appDatabase: AppDatabase

    @Inject
    lateinit var firebaseAuthHandler: SubscriberSync

    @Inject
    lateinit var prefManager: PrefManager

    internal var isSessionChecked = false

    var currentTag = ""

    val noInternetDialog by lazy {
        LoadingDialog(this)
    }

    internal val noInternetView by lazy {
        // Inflated against the window's root view only for layout parameters and not attached, so
        // the caller must add it to a parent itself.
        LayoutInflater.from(this).inflate(
            AppR.layout.item_no_internet,
            findViewById<View>(android.R.id.content).rootView as ViewGroup, false
        ).apply {
            findViewById<AppCompatButton?>(R.id.buttonRetry)?.setOnClickListener(
                DownloadsActionClickListener(
                    this@BaseSessionActivity
                )
            )
            findViewById<AppCompatButton?>(R.id.buttonGoToDownloads)?.setOnClickListener(
                DownloadsMenuClickListener(
                    this@BaseSessionActivity
                )
            )
        }
    }

    @JvmField
    @Inject
    var castContextProvider: dagger.Lazy<CastContext>? = null

    /**
     * Cast SessionManager, null without an injected CastContext.
     */
    val sessionManager by lazy {
        // Resolved once on first access; it stays null when no CastContext provider was injected.
        castContextProvider?.get()?.sessionManager
    }

    val viewModel: ConnectivityViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Any exception during setup is swallowed, so the activity still starts without the
        // downloads observer.
        try {
            (application as MainApplication?)?.initPlayerConfig2()
            PlayerComponent.getInstance().offlineDatabase.offlineDao().liveDataList()
                .observe(this, DownloadsObserver(this))

        } catch (ex: Exception) {
        }
    }

    override fun onDestroy() {
        noInternetDialog.dismissIfShowing()
        super.onDestroy()
    }

    /**
     * Empty hooks by default; subclasses override them to add their own behavior.
     */
    open fun onAfterSetup() {
    }

    open fun onSessionReady() {

    }

    override fun onSaveInstanceState(InstanceState: Bundle) {
        super.onSaveInstanceState(InstanceState)
        // Clearing after super has written the state empties the bundle, so no saved view or
        // fragment state reaches a recreated activity.
        InstanceState.clear()
    }

    /**
     * The argument picks the closing toast: true shows the account-deleted message, while false or
     * null shows the session-expired one.
     */
    fun logout2(b: Boolean? = false) {
        lifecycleScope.launch {
            try {
                firebaseAuthHandler.removeUserData()
                TrackerWrapper.getValue()?.tracker?.flush()
                userAvailability.clear()

                // Tokens are read from the stored subscriber, so both checks must run before
                // deleteSubscriber removes it.
                if (appDatabase.getSubscriber()?.facebookToken?.isNotNull() == true)
                    FacebookLoginContract().logout()

                if (appDatabase.getSubscriber()?.googleToken?.isNotNull() == true)
                    GoogleSignInContract(this@BaseSessionActivity).signOut()

                appDatabase.deleteSubscriber()
                prefManager.sessionJWT = null
                // Clearing the task removes the existing back stack before the login screen opens.
                openLoginScreen(this@BaseSessionActivity, clearTask = true)
                // Profile image and drawer resets are each wrapped separately, so a missing view
                // in a subclass layout does not stop the logout.
                try {
                    (applicationContext.getAppComponentFromContext().load("") as AppRequestBuilder<*>)
                        .withProfilePlaceholder()
                        .into(findViewById<AppCompatImageView>(R.id.imagePlaceholder))
                } catch (ex: Exception) {
                }

                try {
                    findViewById<DrawerLayout>(R.id.drawerLayout).closeDrawer(Gravity.START)
                } catch (ex: Exception) {
                }
                DataManager.getInstance().clear()
                DrmWorkScheduler.cancelRefreshTokenWork(applicationContext)
                if (b == true) {
                    showToastMessage(this@BaseSessionActivity,
                        resources.getString(AppR.string.account_delete_success))
                } else showToastMessage(
                    this@BaseSessionActivity,
                    resources.getString(AppR.string.session_expire)
                )
                finish()
            } catch (ex: Exception) {

            }
        }

    }

    /**
     * Always uses the session-expired message, because the argument defaults to false.
     */
    fun forceLogout() = logout2()

    fun getRemoteMediaClient(): RemoteMediaClient? {
        val session = sessionManager?.currentCastSession
        return session?.remoteMediaClient
    }

    fun isCastConnected(): Boolean {
        val remoteMediaClient = getRemoteMediaClient()
        // True whenever a current Cast session exists and exposes a RemoteMediaClient; it does not
        // check whether media is loaded.
        return remoteMediaClient != null
    }

    fun observeLoginState(observer: (Boolean) -> Unit) {
        // Observes connectivity LiveData for this activity's lifecycle and passes each emitted
        // Boolean to the callback.
        viewModel.connectivity.observe(this, CallbackObserver(observer))
    }


}
