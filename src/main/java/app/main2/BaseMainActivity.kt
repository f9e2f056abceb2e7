package app.main2

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.MenuItem
import android.view.View
import android.webkit.URLUtil
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.melvebex.vlive.android.App as BaseApplication
import app.deeplink.ContentActionType as AvailabilityCheckMode
import app.browse.BrowsePresenter
import app.browse.BrowseView
import app.deeplink.DeepLinkManager as DeeplinkHandler
import app.deeplink.filter.ContentFilter as PendingAction
import app.ui.base.BaseSessionActivity as BaseActivity
import app.glide.config.AppRequestManager as GlideRequests
import app.ui.decor.DebouncedClickListener as DebounceClickListener
import app.media.client.android.callback.ContentRefreshListener
import com.google.android.gms.cast.framework.CastButtonFactory as CastButtonHelper
import app.analytics.tracking.TrackerWrapper
import app.content.util.AppUtils
import app.ui.common.makeCircularBitmap
import app.ui.common.openCustomTab
import app.ui.common.parseJsonToMap
import app.ui.common.sortProfiles
import app.ui.common.FragmentNavigator
import app.ui.common.DrmWorkScheduler
import app.ui.common.clearApiCache
import app.sdk.network.ApiError
import com.api.model.Choice
import com.api.model.LoginType
import com.api.model.Stream
import com.api.model.config.Menu
import com.api.model.config.Screen
import com.api.model.content.Content
import com.api.model.deckingconfig.Screens
import com.api.model.notification.Notification
import com.api.model.plan.Plan
import com.api.model.plan.createListSubscriptionParams
import com.api.model.subscriber.DeviceType
import com.api.model.subscriber.Profile
import com.api.model.subscriber.Subscriber
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.clevertap.android.sdk.CleverTapAPI
import com.clevertap.android.sdk.InAppNotificationButtonListener
import com.clevertap.android.sdk.InAppNotificationListener
import com.clevertap.android.sdk.InboxMessageButtonListener
import com.clevertap.android.sdk.pushnotification.CTPushNotificationListener
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView
import com.google.firebase.messaging.FirebaseMessaging
import io.branch.referral.Branch
import com.melvebex.vlive.android.App
import com.melvebex.vlive.android.base.ui.WarningBottomSheet
import com.melvebex.vlive.android.ui.about.AboutFragment
import com.melvebex.vlive.android.ui.epg.EpgFragment
import com.melvebex.vlive.android.ui.feedback.UserFeedbackFragment
import com.melvebex.vlive.android.ui.help.HelpFragment
import com.melvebex.vlive.android.ui.login.LoginActivity
import com.melvebex.vlive.android.ui.main.home.HomeFragment
import com.melvebex.vlive.android.ui.main.watchlist.WatchListFragment
import com.melvebex.vlive.android.ui.my_download.DownloadFragment
import com.melvebex.vlive.android.ui.notification.NotificationFragment
import com.melvebex.vlive.android.ui.profile.chooseprofile.ChooseProfileDialogFragment
import com.melvebex.vlive.android.ui.profile.login.LoginDialogBottomSheet
import com.melvebex.vlive.android.ui.setting.MobileSettingFragment
import com.melvebex.vlive.android.ui.setting.TabletSettingFragment
import com.melvebex.vlive.android.ui.setting.adddevice.PairDeviceFragmentMobile
import com.melvebex.vlive.android.ui.setting.plan.PlansFragment
import com.melvebex.vlive.android.ui.setting.profile.ManageProfileDialog
import com.melvebex.vlive.android.ui.tickets.ticketList.TicketFragment
import com.streamnxt.plus.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Locale
import app.common.util.SubscriberUtils
import app.content.util.AppUtils.getStringRes
import app.content.util.AppUtils.isNetworkConnected
import app.content.util.AppUtils.isSmallScreen
import app.content.util.AppUtils.showPaymentProgress
import app.content.util.AppUtils.tintDrawable
import app.content.util.dismissIfShowing
import app.content.util.formatDate
import app.content.util.hideView
import app.content.util.isNotNull
import app.content.util.isNull
import app.content.util.openLoginScreen
import app.content.util.resetState
import app.content.util.showToast
import app.content.util.showToastMessage
import app.content.util.showWithAnimation

/**
 * Open so subclasses can override setupLogoutLayout, setToolbarTitle, setupMenuLayout,
 * selectBottomTab and onTabChanged. Besides the presenter's view it implements the login dialog,
 * profile chooser, warning-sheet button, profile management and messaging listener interfaces, so
 * this one instance is handed as the listener to each of those dialogs and to the messaging SDK in
 * onCreate.
 */
open class BaseMainActivity : BaseActivity<BrowsePresenter>(), BrowseView,
    LoginDialogBottomSheet.LoginDialogListener, ChooseProfileDialogFragment.ProfileSelectionListener,
    DialogInterface.OnClickListener, ManageProfileDialog.ManageProfileCallback, InAppNotificationListener, InboxMessageButtonListener,
    CTPushNotificationListener, InAppNotificationButtonListener {

    companion object {
        const val DEFAULT_POSITION = 0
    }

    /**
     * Assigned only in setupMenuLayout when a non-null list arrives; openMobileSettingsView checks
     * isInitialized before reading it, because a settings click can come before the presenter has
     * delivered any menus.
     */
    lateinit var listMenu: MutableList<Menu?>
    var mediaRouteMenuItem: MenuItem? = null
    lateinit var menuAdapter: MenuAdapter
    /**
     * Null unless a subclass sets it. setupLogoutLayout hides the top-menu list only when it is
     * non-null, and onAttachFragment toggles the search item only when it is null.
     */
    var topMenuAdapter: MenuAdapter? = null
    var screens: List<Screen>? = null
    /**
     * Set to the highlighted drawer entry before the profile chooser opens, and to 0 when the
     * login button replaces the task.
     */
    var selectedMenuIndex: Int? = null
    var contentRefreshListener: ContentRefreshListener? = null
    /**
     * Holds the default CleverTapAPI instance from onCreate; every use goes through a safe call,
     * so a null instance skips inbox and listener setup.
     */
    var castManager: CleverTapAPI? = null
    /**
     * Replaced by a fresh HomeFragment each time openTabMode or setupMenuLayout runs; both assign
     * it before their isInitialized check, so that check passes in those paths.
     */
    lateinit var homeFragment: HomeFragment
    /**
     * Content remembered by playOnChromeCast, either the loaded content or a bare id when login
     * must come first.
     */
    var pendingContent: Content? = null
    var fromHamburger: Boolean = false
    var appBarLayout: AppBarLayout? = null
    var titleView: AppCompatTextView? = null
    /**
     * Deeplink path stored when a plan link needs a login, in the form "menu/plan/<planId>" or
     * "menu/plan/<planId>/coupon/<couponId>"; it is replayed by onActivityResult for request 1004
     * and by onProfileSelected.
     */
    var pendingDeeplink: String? = null
    /**
     * Number of profiles last seen. It is compared with the configured defaultProfileCount (4 when
     * absent) to tell the chooser the limit is reached and to gate adding a profile in
     * onManageProfile.
     */
    var profileCount: Int = 0
    var subscriber: Subscriber? = null
    var selectedProfile: Profile? = null
    var loadingDialog: Dialog? = null
    var tabPosition: Int = 0
    /**
     * Cleared at the start of each onResume and set again by the login-state observer registered
     * in onCreate.
     */
    var resumed: Boolean = false
    /**
     * Gate for the tickets button: while false, a click records ACTION_VIEW_TICKET and shows the
     * login dialog, and onActivityResult resets pendingAction to NONE.
     */
    var ticketsEnabled: Boolean = false
    /**
     * Captured in onCreateOptionsMenu; before that it is null and updateProfileMenuIcon does
     * nothing.
     */
    var optionsMenu: android.view.Menu? = null
    /**
     * When true, onProfileSelected runs the deeplink handling again on the activity's current
     * intent.
     */
    var refreshOnProfileSelect: Boolean = false
    /**
     * Set once the intent's URI has been parsed as a deeplink; onBackPressed then stops reopening
     * the drawer after popping the last "menu" screen.
     */
    var partnerLinkOpened: Boolean = false

    init {
        Handler()
    }

    /**
     * What to resume after a login or cast step; NONE means nothing is pending. playOnChromeCast
     * sets ACTION_PLAY_CHROME_CAST, the tickets button sets ACTION_VIEW_TICKET, and
     * setupMenuLayout, onLoginCancelled, playContent and onActivityResult put it back to NONE.
     */
    var pendingAction = PendingAction.NONE

    /**
     * One debounced listener for all drawer-header views and a few toolbar buttons, dispatching on
     * the view id. setupMenuLayout and setupSubscriptionUI attach it, and ids not listed below are
     * ignored.
     */
    val menuClickListener = DebounceClickListener { view: View? ->
        when (view?.id) {
            // Clears every drawer highlight before settings open; the isInitialized guard is
            // needed because menuAdapter is lateinit and may not exist when the header is already
            // clickable.
            R.id.imageButtonSetting -> {
                if (::menuAdapter.isInitialized) {
                    menuAdapter.clearMenuFlags()
                    menuAdapter.notifyDataSetChanged()
                }
                openMobileSettingsView()
                setupMenuToolbar()
            }
            R.id.imageButtonClose -> {
                findViewById<DrawerLayout>(R.id.drawerLayout).closeDrawer(GravityCompat.START)
            }
            // Edits the active profile. The role string from SubscriberUtils is passed to the
            // dialog, and its two callbacks lead back into onManageProfile and
            // onManageProfileSuccess.
            R.id.buttonEdit -> {
                selectedProfile = presenter.getActiveProfile()
                val loginType = SubscriberUtils.getProfileType(subscriber?.subscriberId, subscriber?.profileId, subscriber?.kidsMode)
                ManageProfileDialog.create(
                    selectedProfile,
                    this,
                    { _, _ -> onManageProfile() },
                    loginType,
                    { _, _, _ -> onManageProfileSuccess() },
                    true
                ).show(supportFragmentManager, getString(R.string.profile))
            }
            // A promotion link that is a valid URL opens in a custom tab. Anything else is read as
            // a content path whose last segment is the id, so a link "movies/123" opens details
            // for content "123", and a link without "/" is used whole.
            R.id.imageAd -> {
                val promotions = prefManager.appConfig?.promotions
                if (promotions != null) {
                    if (URLUtil.isValidUrl(promotions.link)) {
                        openCustomTab(this, promotions.link)
                    } else {
                        try {
                            promotions.link?.split("/")?.last()?.let { contentId ->
                                FragmentNavigator.openContentDetails(supportFragmentManager, Content(contentId))
                            }
                        } catch (e: NoSuchFieldException) {
                        }
                    }
                }
            }
            R.id.buttonHelp -> {
                replaceFragment(getString(R.string.help), HelpFragment(), "menu")
                setupMenuToolbar()
            }
            R.id.buttonFeedback -> {
                openFeedback()
            }
            R.id.buttonAbout -> {
                replaceFragment(getString(R.string.about), AboutFragment(), "menu")
                setupMenuToolbar()
            }
            // Tickets open at once only when ticketsEnabled is true; otherwise the request is
            // recorded in pendingAction and the login dialog is shown, and onActivityResult
            // replays the click after login.
            R.id.buttonTickets -> {
                if (ticketsEnabled) {
                    openTickets()
                } else {
                    pendingAction = PendingAction.ACTION_VIEW_TICKET
                    showLoginDialog()
                }
            }
            // Replaces the whole task with the login screen; finishAffinity closes this activity
            // and the ones below it in the task.
            R.id.buttonLogin -> {
                selectedMenuIndex = 0
                openLoginScreen(this)
                finishAffinity()
            }
            R.id.imageButtonClosePoster -> {
                onBackPressed()
            }
            // Opens the profile chooser from the drawer header after remembering which menu entry
            // was highlighted.
            R.id.layoutProfile -> {
                if (::menuAdapter.isInitialized) {
                    // index of the highlighted menu entry, 0 when none is highlighted
                    selectedMenuIndex = menuAdapter.menus
                        ?.indexOfFirst { it?.flag == true }
                        ?.takeIf { it >= 0 } ?: 0
                }
                val profileList = presenter.getProfiles()
                // getProfiles must return a list here; the non-null assertion throws
                // NullPointerException on null.
                profileCount = profileList?.size!!
                // Example: with 4 profiles and no configured limit, 4 >= 4 so the chooser is told
                // the limit is reached.
                val profileLimit: Int = prefManager.appConfig?.defaultProfileCount ?: 4
                val chooseProfileDialogFragment = ChooseProfileDialogFragment.newInstance(
                    profileList,
                    this,
                    false,
                    true,
                    true,
                    profileCount >= profileLimit
                )
                // Cancelable here, unlike the choosers in showProfiles and onLoginSuccess, which
                // force the user to pick a profile.
                chooseProfileDialogFragment.isCancelable = true
                chooseProfileDialogFragment.show(supportFragmentManager, "ChooseProfileBottomSheet")
            }
            R.id.layoutNotification -> {
                replaceFragment(
                    getString(R.string.notification),
                    NotificationFragment.newInstance(),
                    "menu"
                )
                // Clears the launch intent so a later deeplink or settings check does not act on
                // it again.
                resetIntent()
            }
            // Restores the logo toolbar, then asks for confirmation; the sheet's positive button
            // comes back through onClick, which calls presenter.logout only when a network is
            // connected.
            R.id.buttonLogout -> {
                if (!isFinishing) {
                    setupLogoutLayout()
                }
                val bottomSheet = WarningBottomSheet.newInstance(
                    getString(R.string.are_you_sure_you_want_to_logout),
                    R.string.yes,
                    R.string.not_now,
                    true,
                    this
                )
                bottomSheet.show(supportFragmentManager, null)
            }
            // Closes the drawer, shows the plans screen tagged "menu" with the "Menu" origin, then
            // clears the intent and sets the back-arrow toolbar.
            R.id.buttonSubscribeNow -> {
                findViewById<DrawerLayout>(R.id.drawerLayout).closeDrawer(GravityCompat.START)
                replaceFragment(
                    getString(R.string.subscriptions),
                    PlansFragment.newInstance(isFrom = "Menu"), "menu"
                )
                resetIntent()
                setupMenuToolbar()
            }
            // Settings are opened 500 ms later through a Handler bound to the calling thread's
            // looper.
            R.id.imageButtonLanguage -> {
                Handler().postDelayed({ openMobileSettingsView() }, 500L)
            }
        }
    }

    /**
     * Handles taps on configured menu entries by Menu.id. Several ids have an "ANDROID"-suffixed
     * alias that takes the same branch. Ids not matched fall into the else branch, which opens
     * either a HomeFragment page or a see-all list built from the matching screen's first section.
     */
    val menuItemClickHandler: (Menu?) -> Unit = { menu: Menu? ->
        findViewById<DrawerLayout>(R.id.drawerLayout)?.closeDrawer(GravityCompat.START)
        if (menu?.id != "SIGNOUT" && menu?.id != "SIGNOUT ANDROID") {
            // Every entry except sign-out removes the toolbar arrow and pops the whole back stack
            // first, so the chosen screen starts from an empty stack; sign-out leaves the stack as
            // it is.
            resetToolbarNavigation()
        }
        when (menu?.id) {
            "HOME", "HOME ANDROID" -> {
                setupLogoutLayout()
                // Coming home after the plan flow rebuilds the tab layout once and then clears the
                // flag so later home taps only restore the toolbar.
                if (userAvailability.isFromPlan) {
                    openTabMode()
                    userAvailability.isFromPlan = false
                }
            }
            "SETTINGS" -> {
                // Reuses the header button's click path, so the drawer menu and the header icon
                // behave the same.
                findViewById<AppCompatImageButton>(R.id.imageButtonSetting).performClick()
            }
            "LANGUAGE" -> {
                Handler().postDelayed({ openMobileSettingsView() }, 500L)
            }
            "EPGUIDE" -> {
                // EPG guide goes through replaceFragment, which also clears the stack and closes
                // the drawer.
                replaceFragment(getString(R.string.epg_guide), EpgFragment(), "menu")
                setupMenuToolbar()
            }
            "TICKETS", "SUPPORT TICKETS ANDROID" -> {
                openTickets()
            }
            "HELP", "HELP ANDROID" -> {
                findViewById<AppCompatButton>(R.id.buttonHelp).performClick()
            }
            "ABOUT", "ABOUT ANDROID" -> {
                findViewById<AppCompatButton>(R.id.buttonAbout).performClick()
            }
            "FEEDBACK" -> {
                openFeedback()
            }
            "WATCHLIST", "WATCHLIST ANDROID" -> {
                // The fragment is committed straight to the container rather than through
                // replaceFragment, so the title and back arrow are set here by hand.
                FragmentNavigator.commitFragment(
                    supportFragmentManager, R.id.mainContainer,
                    WatchListFragment.newInstance(), true, true
                )
                setToolbarTitle(getString(R.string.watch_list))
                setupMenuToolbar()
            }
            "DOWNLOAD", "DOWNLOADS", "DOWNLOADS ANDROID" -> {
                FragmentNavigator.commitFragment(
                    supportFragmentManager, R.id.mainContainer,
                    DownloadFragment(), true, true
                )
                setToolbarTitle(getString(R.string.my_downloads))
                // Keeps the bottom bar in step with the downloads screen; selectBottomTab resets
                // to 0 if setting the id throws.
                selectBottomTab(2)
            }
            "PLAN", "PLANS", "SUBSCRIPTIONS ANDROID" -> {
                FragmentNavigator.commitFragment(
                    supportFragmentManager, R.id.mainContainer,
                    PlansFragment.newInstance(isFrom = "Menu"), true, true, "menu"
                )
                setToolbarTitle(getString(R.string.subscriptions))
                setupMenuToolbar()
            }
            "PAIRDEVICE", "PAIRING CODE ANDROID" -> {
                // menu is non-null here because its id matched a literal, so the assertion cannot
                // fail; the fragment is told whether the entry came from a deeplink.
                FragmentNavigator.commitFragment(
                    supportFragmentManager, R.id.mainContainer,
                    PairDeviceFragmentMobile.newInstance(DeviceType.TV.name, menu!!.isFromDeepLink),
                    true, true, "menu"
                )
                // Title lookup prefers the current language and falls back to "default"; with
                // {"en":"Pair","default":"Pair device"} and language "fr" the title is "Pair
                // device". If neither key exists, the assertion on the next line throws.
                val title = menu.title?.get(prefManager.languageCode) ?: menu.title?.get("default")
                setToolbarTitle(title!!)
                setupMenuToolbar()
            }
            "SIGNOUT", "SIGNOUT ANDROID" -> {
                setupLogoutLayout()
                // Sign-out runs LogoutClickTask after a 500 ms delay, leaving time for the drawer
                // to finish closing.
                Handler().postDelayed(LogoutClickTask(this), 500L)
            }
            else -> {
                // Entries whose screenType is HOME (any case) open another HomeFragment page with
                // its own back arrow that calls onBackPressed.
                if (menu?.screenType.equals("HOME", true)) {
                    val title = menu?.title?.get(prefManager.languageCode)
                        ?: menu?.title?.get("default") ?: ""
                    setToolbarTitle(title)
                    val toolbar = findViewById<Toolbar>(R.id.toolbar)
                    toolbar.navigationIcon = ContextCompat.getDrawable(this, R.drawable.ic_arrow_back)
                    toolbar.setNavigationOnClickListener { onBackPressed() }
                    val fragment: Fragment = HomeFragment()
                    val bundle = Bundle()
                    // Only an explicit false disables decking; null counts as enabled. With
                    // decking off the page id is the menu id, otherwise it is the screenType, so
                    // an entry {id "KIDS", screenType "HOME"} yields pageId "HOME" unless decking
                    // is false.
                    val deckingDisabled =
                        prefManager.appConfig?.featureEnabled?.isDeckingConfigEnabled == false
                    bundle.putString("pageId", if (deckingDisabled) menu?.id else menu?.screenType)
                    bundle.putString("screenPosition", menu?.screenPosition)
                    fragment.arguments = bundle
                    FragmentNavigator.commitFragment(
                        supportFragmentManager, R.id.mainContainer, fragment, true, true, "home"
                    )
                } else {
                    // Other entries look up the screen with the same id and open a see-all list
                    // from its first section; an empty sections list makes get(0) throw, and a
                    // missing screen does nothing.
                    val screen = prefManager.appConfig?.screens?.firstOrNull { it.id == menu?.id }
                    screen?.sections?.get(0)?.let { section ->
                        val map = section.parameters?.let { it.parseJsonToMap() } ?: HashMap()
                        map?.put("endpoint", section.endpoint)
                        if (map != null) {
                            map.put(
                                "title",
                                section.title?.get(prefManager.languageCode) ?: section.title?.get("default")
                            )
                        }
                        // The map is cast to HashMap<String, String?> without a check; parsed
                        // values that are not strings are only found out when the receiver reads
                        // them.
                        @Suppress("UNCHECKED_CAST")
                        FragmentNavigator.openSeeAll(
                            supportFragmentManager,
                            this,
                            mapParams = map as HashMap<String, String?>,
                            displayType = section.displayType,
                            section = section,
                            animate = true
                        )
                    }
                }
            }
        }
    }

    /**
     * True when the configured menus hold an enabled EPG guide entry.
     */
    val isEpgEnabled: Boolean
        get() = prefManager.appConfig?.menu?.any { it.id == "EPGUIDE" && it.isMenuEnabled == true } == true

    /**
     * True when the configured menus hold an enabled downloads entry.
     */
    val hasDownloads: Boolean
        get() = prefManager.appConfig?.menu?.any {
            (it.id == "DOWNLOAD" || it.id == "DOWNLOADS" || it.id == "DOWNLOADS ANDROID") && it.isMenuEnabled == true
        } == true

    /**
     * Runs CastSessionLauncher on the IO dispatcher in a new scope that is not bound to the
     * activity lifecycle, so it is not cancelled when the activity is destroyed.
     */
    fun startBackgroundRefresh() {
        CoroutineScope(Dispatchers.IO).launch { CastSessionLauncher(this@BaseMainActivity).start() }
    }

    /**
     * Opens feedback like the other header entries: cleared stack, "menu" tag, back-arrow toolbar.
     */
    fun openFeedback() {
        replaceFragment(getString(R.string.send_feedback), UserFeedbackFragment(), "menu")
        setupMenuToolbar()
    }

    /**
     * The toolbar is set before and again inside replaceFragment, which also closes the drawer.
     */
    fun openTickets() {
        setupMenuToolbar()
        replaceFragment(getString(R.string.tickets), TicketFragment.newInstance(), "menu")
    }

    /**
     * Asks the presenter for a stream of the content's object id with the "widevine" DRM name, the
     * content's package id and availability id; CastTokenHandler and ResultForwarder receive the
     * presenter's outcome.
     */
    fun checkContentAvailability(content: Content) {
        presenter.requestStream(
            content.objectid,
            content.contentStream?.packageid,
            "widevine",
            content.contentStream?.availabilityId,
            CastTokenHandler(this, content),
            ResultForwarder(this)
        )
    }

    /**
     * Loads either a drawable resource id or a URL, chosen by isDrawable, as a bitmap and hands it
     * to MenuIconTarget for this menu item; with the default url of "" and isDrawable false, Glide
     * is given an empty model.
     */
    fun MenuItem.loadCircularCustomMenuWebImage(
        context: Context,
        url: String? = "",
        img: Int? = null,
        isDrawable: Boolean
    ) {
        Glide.with(this@BaseMainActivity)
            .asBitmap()
            .load(if (isDrawable) img else url)
            .into(MenuIconTarget(context, this))
    }

    /**
     * Shows a cancellable warning sheet with only a negative button; its click returns through
     * onClick, which acts only on BUTTON_POSITIVE, so the tap just dismisses the sheet.
     */
    fun showKidsPaymentRestriction(message: String? = null) {
        WarningBottomSheet.newInstance(
            title = getString(R.string.kids_payment_restriction),
            negativeButtonRes = R.string.cancel,
            cancellable = true,
            onClickListener = this,
            showPositiveButton = false,
            showNegativeButton = true,
            isKidsWarningsDialog = true
        ).show(supportFragmentManager, null)
    }

    /**
     * Installs the toolbar as action bar with an empty title, because titleTextView and
     * titleImageView show the title instead, then wires the drawer toggle and hands the menus to
     * setupMenuLayout.
     */
    override fun showSubscriberData(
        subscriberWithMenuLiveData: LiveData<Subscriber>,
        listMenu: List<Menu>?,
        screens: List<Screen>?,
        decks: List<Screens>?,
        refresh: Boolean?
    ) {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        toolbar.title = ""
        toolbar.subtitle = ""
        this.screens = screens
        val drawerLayout = findViewById<DrawerLayout>(R.id.drawerLayout)
        // Adding the toggle as drawer listener and then calling syncState makes the hamburger icon
        // match the drawer's current open or closed state.
        val toggle: ActionBarDrawerToggle = NavigationDrawerToggle(this, drawerLayout, toolbar)
        drawerLayout?.addDrawerListener(toggle)
        toggle.syncState()
        setupMenuLayout(subscriberWithMenuLiveData, listMenu, false)
    }

    override fun showNotifications(unreadNotifications: LiveData<List<Notification>>) {
        // The observer is bound to this activity's lifecycle, so it stops receiving updates once
        // the activity is destroyed.
        unreadNotifications.observe(this, NotificationBadgeObserver(this))
    }

    /**
     * noInternetDialog also serves as the progress dialog shown by showProgress, so dismissing it
     * hides the progress; the argument is not read.
     */
    fun hideProgress(visible: Boolean) {
        noInternetDialog.dismissIfShowing()
    }

    /**
     * Acts only when a cast play is pending; pendingAction is reset first so a second stream
     * result for the same request does nothing.
     */
    override fun playContent(
        content: Content, stream: Stream,
        availabilityId: String, availabilityCheckMode: AvailabilityCheckMode
    ) {
        content.contentStream = stream
        content.contentStream?.availabilityId = availabilityId
        if (pendingAction == PendingAction.ACTION_PLAY_CHROME_CAST) {
            pendingAction = PendingAction.NONE
            // With the concurrency feature on, the subscription is checked first and
            // PlayContentOnSuccess continues the playback; otherwise the availability request is
            // sent directly.
            if (isCastConnected()) {
                lifecycleScope.launch {
                    val concurrencyEnabled =
                        prefManager.appConfig?.featureEnabled?.isConcurrencyEnabled == true
                    if (concurrencyEnabled) {
                        presenter.checkSubscription(
                            PlayContentOnSuccess(this@BaseMainActivity, content),
                            ShowMessageOnError(this@BaseMainActivity)
                        )
                    } else {
                        checkContentAvailability(content)
                    }
                }
            } else {
                this.showToastMessage(getString(R.string.connect_cc_device_to_play))
            }
        }
    }

    /**
     * Updates the drawer's subscription text and subscribe-now button. Logged in: the button hides
     * when a plan exists and the feature is on, shows only for the MASTER role when the feature is
     * on and no plan exists, and hides otherwise. Logged out: only the click listener is attached.
     * Any exception leaves the views as they were.
     */
    fun setupSubscriptionUI() {
        try {
            if (appDatabase.isLoggedIn()) {
                val subscribedPlan = userAvailability.subscribedPlan
                val subscribeNowEnabled =
                    prefManager.appConfig?.featureEnabled?.subscribeNowEnable == true
                if (!subscribedPlan.isNullOrEmpty() && subscribeNowEnabled) {
                    hideView(findViewById<AppCompatButton>(R.id.buttonSubscribeNow))
                } else if (prefManager.appConfig?.featureEnabled?.subscribeNowEnable == true) {
                    val role = SubscriberUtils.getProfileType(subscriber?.subscriberId, subscriber?.profileId, subscriber?.kidsMode)
                    if (role == "MASTER") {
                        val buttonSubscribeNow = findViewById<AppCompatButton>(R.id.buttonSubscribeNow)
                        buttonSubscribeNow.showWithAnimation()
                        findViewById<AppCompatButton>(R.id.buttonSubscribeNow).setOnClickListener(menuClickListener)
                    } else {
                        hideView(findViewById<AppCompatButton>(R.id.buttonSubscribeNow))
                    }
                } else {
                    hideView(findViewById<AppCompatButton>(R.id.buttonSubscribeNow))
                }
                if (userAvailability.subscribedPlan.isNullOrEmpty()) {
                    findViewById<AppCompatTextView>(R.id.textUserSubscription)?.visibility = View.VISIBLE
                    findViewById<AppCompatTextView>(R.id.textUserSubscription)?.text =
                        applicationContext.getString(R.string.no_subscription)
                } else {
                    // When isPlanNotExpired() returns true and hasShowPlanExpiry is on, the plan
                    // details use the caption "Expired " and the subscribe button is shown; the
                    // return skips the "Expires " text set below.
                    if (userAvailability.isPlanNotExpired()) {
                        val showExpiry = prefManager.appConfig?.featureEnabled?.hasShowPlanExpiry == true
                        if (showExpiry) {
                            findViewById<AppCompatTextView>(R.id.textUserSubscription)?.visibility = View.VISIBLE
                            findViewById<AppCompatTextView>(R.id.textUserSubscription)?.text =
                                getFormattedPlanDetails("Expired ")
                            findViewById<AppCompatButton>(R.id.buttonSubscribeNow).showWithAnimation()
                            findViewById<AppCompatButton>(R.id.buttonSubscribeNow).setOnClickListener(menuClickListener)
                            return
                        }
                    }
                    // Remaining case with a plan: three-line details with the "Expires " caption.
                    findViewById<AppCompatTextView>(R.id.textUserSubscription)?.visibility = View.VISIBLE
                    findViewById<AppCompatTextView>(R.id.textUserSubscription)?.text =
                        getFormattedPlanDetails("Expires ")
                }
            } else {
                findViewById<AppCompatButton>(R.id.buttonSubscribeNow).setOnClickListener(menuClickListener)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Flags exactly the entries whose id equals the given id, compared case-sensitively, and
     * clears the rest; forceRefreshMenu("HOME") highlights only HOME. Without an adapter nothing
     * happens.
     */
    @Suppress("NotifyDataSetChanged")
    fun forceRefreshMenu(id: String) {
        if (::menuAdapter.isInitialized) {
            menuAdapter.menus?.forEach { menu ->
                if (menu != null) {
                    menu.flag = menu.id.equals(id, false)
                }
            }
            menuAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Runs on lifecycleScope, which uses the main dispatcher and is cancelled with the activity;
     * it pops every back-stack entry inclusively, so only fragments added without the back stack
     * stay.
     */
    fun resetToolbarNavigation() {
        lifecycleScope.launch {
            findViewById<Toolbar>(R.id.toolbar).navigationIcon = null
            if (supportFragmentManager.backStackEntryCount > 0) {
                supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            }
        }
    }

    /**
     * Empties extras, data and action so onNavigateToDeeplink, openMobileSettingsView's "from"
     * check and setupMenuLayout's extras checks do not act on the same intent again.
     */
    fun resetIntent() {
        intent?.replaceExtras(Bundle.EMPTY)
        intent?.data = null
        intent?.action = ""
    }

    /**
     * Switches the toolbar to the logo state; setToolbarTitle does the reverse, and the back stack
     * logic in onBackPressed returns here after popping the last screen.
     */
    open fun setupLogoutLayout() {
        findViewById<AppCompatTextView>(R.id.titleTextView).visibility = View.GONE
        findViewById<AppCompatImageView>(R.id.titleImageView).visibility = View.VISIBLE
        findViewById<ConstraintLayout>(R.id.toolbarRoot).visibility = View.VISIBLE
        findViewById<Toolbar>(R.id.toolbar).navigationIcon = null
        if (topMenuAdapter.isNotNull()) {
            findViewById<RecyclerView>(R.id.recyclerViewTopMenu).visibility = View.GONE
        }
    }

    /**
     * Builds three lines from the first subscribed plan: its name, "Active since <start>", and the
     * caption followed by the next billing date, with the accent color spanned over each value.
     * first() throws on an empty list, so callers only reach it after an isNullOrEmpty check.
     */
    fun getFormattedPlanDetails(expiryCaption: String): SpannableStringBuilder {
        val spannableBuilder = SpannableStringBuilder()
        spannableBuilder.append(userAvailability.subscribedPlan?.first()?.planname)
        spannableBuilder.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(this, R.color.c_p_accent_1)),
            0, spannableBuilder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableBuilder.append("\n")
        spannableBuilder.append("Active since ")
        // startCursor marks where each value begins; with plan name "Gold" the first span covers
        // 0..4 and the date starts at 18, after "Gold", "\n" and "Active since ".
        var startCursor: Int = spannableBuilder.length
        spannableBuilder.append(
            userAvailability.subscribedPlan?.first()?.planstartdate?.let { it.formatDate("yyyy-MM-dd") }
        )
        spannableBuilder.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(this, R.color.c_p_accent_1)),
            startCursor, spannableBuilder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableBuilder.append("\n")
        spannableBuilder.append(expiryCaption)
        startCursor = spannableBuilder.length
        spannableBuilder.append(
            userAvailability.subscribedPlan?.first()?.nextbilling?.let { it.formatDate("yyyy-MM-dd") }
        )
        spannableBuilder.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(this, R.color.c_p_accent_1)),
            startCursor, spannableBuilder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannableBuilder
    }

    /**
     * Added with commitAllowingStateLoss so the sheet can still be shown after state is saved; an
     * IllegalStateException from a destroyed manager is ignored. The result returns through
     * onLoginSuccess or onLoginCancelled.
     */
    fun showLoginDialog() {
        val bottomSheet = LoginDialogBottomSheet.newInstance(this)
        try {
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            fragmentTransaction.add(bottomSheet, this.getStringRes(R.string.login_pop_up))
            fragmentTransaction.commitAllowingStateLoss()
        } catch (e: IllegalStateException) {
        }
    }

    /**
     * Kids mode never opens plans. When the call is not from login and the user is logged in, a
     * non-null planId starts PlanPurchaseLauncher after showing progress, and a null one does
     * nothing. In every other case the plans screen opens with planId and couponId as
     * gratification and promo ids.
     */
    fun openPlanDeeplink(planId: String?, couponId: String? = null, fromLogin: Boolean = false) {
        if (presenter.isKidsMode()) {
            return
        }
        val menu = prefManager.appConfig?.menu?.firstOrNull { it.id == "PLANS" || it.id == "PLAN" }
        if (!fromLogin && appDatabase.isLoggedIn()) {
            if (!fromLogin) {
                if (appDatabase.isLoggedIn()) {
                    if (planId != null) {
                        showProgress(false)
                        lifecycleScope.launch { PlanPurchaseLauncher(this@BaseMainActivity, planId, couponId).start() }
                    }
                } else {
                    FragmentNavigator.commitFragment(
                        supportFragmentManager, R.id.mainContainer,
                        PlansFragment.newInstance(
                            gratificationId = planId,
                            promocodeId = couponId,
                            isFrom = "Deeplink"
                        ), true, true
                    )
                    setToolbarTitle(getString(R.string.plans))
                    Handler(Looper.getMainLooper()).postDelayed(MenuOpenRunnable(menu, this), 200L)
                    resetIntent()
                }
            } else {
                // Saves the path so onActivityResult or onProfileSelected can run it again after
                // login.
                pendingDeeplink = if (couponId.isNull()) "menu/plan/$planId" else "menu/plan/$planId/coupon/$couponId"
                showLoginDialog()
            }
        } else {
            // Opens plans with the "Deeplink" origin, then selects the plans drawer entry 200 ms
            // later on the main looper and clears the intent.
            FragmentNavigator.commitFragment(
                supportFragmentManager, R.id.mainContainer,
                PlansFragment.newInstance(
                    gratificationId = planId,
                    promocodeId = couponId,
                    isFrom = "Deeplink"
                ), true, true
            )
            setToolbarTitle(getString(R.string.plans))
            Handler(Looper.getMainLooper()).postDelayed(MenuSelectRunnable(menu, this), 200L)
            resetIntent()
        }
    }

    /**
     * Uses the SETTINGS entry's localized title when menus are loaded, falling back to the
     * settings string.
     */
    fun openMobileSettingsView() {
        var title: String? = null
        if (::listMenu.isInitialized) {
            val settingsMenu = listMenu.firstOrNull { it?.id == "SETTINGS" }
            title = settingsMenu?.title?.get(prefManager.languageCode)
                ?: settingsMenu?.title?.get("default")
        }
        // When launched with from=setting only the top entry is popped; otherwise the whole stack
        // is cleared first.
        if (intent.getStringExtra("from") == "setting") {
            supportFragmentManager.popBackStack()
        } else {
            resetToolbarNavigation()
        }
        // Small screens get the mobile settings fragment; larger ones get the tablet version,
        // which is also told whether it came from settings.
        if (this.isSmallScreen()) {
            FragmentNavigator.commitFragment(
                supportFragmentManager, R.id.mainContainer,
                MobileSettingFragment.newInstance(appDatabase.isLoggedIn()), true, true, "menu"
            )
            setToolbarTitle(title ?: getString(R.string.setting))
        } else {
            FragmentNavigator.commitFragment(
                supportFragmentManager, R.id.mainContainer,
                TabletSettingFragment.newInstance(
                    appDatabase.isLoggedIn(),
                    intent.getStringExtra("from") == "setting"
                ), true, true, "menu"
            )
            setToolbarTitle(title ?: getString(R.string.setting))
        }
        findViewById<DrawerLayout>(R.id.drawerLayout).closeDrawer(GravityCompat.START)
        resetIntent()
    }

    /**
     * Clears user data, analytics, availability and cached API responses, resets the drawer avatar
     * to the placeholder, logs out of Branch, resets the saved tab and cancels the DRM token
     * refresh work.
     */
    override fun onLogout() {
        firebaseAuthHandler.removeUserData()
        TrackerWrapper.getInstance()?.tracker?.flush()
        contentRefreshListener?.refresh()
        userAvailability.clear()
        resetToolbarNavigation()
        setupLogoutLayout()
        clearApiCache()
        (Glide.with(this) as GlideRequests).load(R.drawable.ic_profile_placeholder).circleCrop()
            .into(findViewById<AppCompatImageView>(R.id.imagePlaceholder))
        findViewById<AppCompatTextView>(R.id.textProfileShortName).visibility = View.GONE
        findViewById<DrawerLayout>(R.id.drawerLayout).closeDrawer(GravityCompat.START)
        Branch.getInstance().logout()
        prefManager.tabPosition = 0
        DrmWorkScheduler.cancelRefreshTokenWork(this)
        // With mandatory login the task is replaced by the login screen; otherwise the home tabs
        // are rebuilt for a logged-out user.
        val isMandatory = prefManager.appConfig?.featureEnabled?.isMandatoryLogin == true
        if (isMandatory) {
            openLoginScreen(this)
            finishAffinity()
        } else {
            openTabMode()
        }
    }

    /**
     * A null id is ignored. The pending action is set before anything else so the later
     * playContent callback knows to cast; when isPlaying is true nothing more happens here.
     */
    fun playOnChromeCast(contentId: String?, isPlaying: Boolean) {
        if (contentId == null) {
            return
        }
        pendingAction = PendingAction.ACTION_PLAY_CHROME_CAST
        if (!isPlaying) {
            // Logged in on tab 0: the content loads on the IO dispatcher and the callback starts
            // PlayContentAction on the main dispatcher. Otherwise the bare id is kept in
            // pendingContent and the login dialog is shown.
            if (appDatabase.isLoggedIn() && tabPosition == 0) {
                val onContentLoaded: (Content) -> Unit = { content ->
                    pendingContent = content
                    CoroutineScope(Dispatchers.Main).launch { PlayContentAction(content, this@BaseMainActivity).play() }
                }
                CoroutineScope(Dispatchers.IO).launch {
                    LoadContentCoroutine(this@BaseMainActivity, contentId, onContentLoaded, LoginResultHandler)()
                }
            } else {
                pendingContent = Content(contentId)
                showLoginDialog()
            }
        }
    }

    /**
     * Removes every current fragment, each in its own commit, then commits a new HomeFragment with
     * pageId "HOME" and screenPosition "BOTTOM" under the "main" tag. Exceptions are printed and
     * the screen stays as it was.
     */
    fun openTabMode() {
        try {
            for (fragment in supportFragmentManager.fragments) {
                if (fragment != null) {
                    supportFragmentManager.beginTransaction().remove(fragment).commit()
                }
            }
            val fragment = HomeFragment()
            homeFragment = fragment
            val bundle = Bundle()
            if (SubscriberUtils.getProfileType(subscriber?.subscriberId, subscriber?.profileId, subscriber?.kidsMode) == "KID") {
                bundle.putString("pageId", "HOME")
                bundle.putString("screenPosition", "BOTTOM")
            } else {
                bundle.putString("pageId", "HOME")
                bundle.putString("screenPosition", "BOTTOM")
            }
            fragment.arguments = bundle
            if (::homeFragment.isInitialized) {
                FragmentNavigator.commitFragment(
                    supportFragmentManager, R.id.mainContainer, homeFragment, true, false, "main"
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Marks the bottom bar item; if setting the id throws, selection falls back to 0.
     */
    open fun selectBottomTab(itemId: Int) {
        try {
            findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = itemId
        } catch (e: Exception) {
            findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = 0
        }
    }

    /**
     * Password and OTP logins continue in LoginActivity with request 1004, whose result
     * onActivityResult handles. Facebook or Google logins with exactly one profile select it
     * directly with its pin; with several, a non-cancellable chooser opens. Other login types do
     * nothing here.
     */
    override fun onLoginSuccess(profiles: List<Profile>?, loginType: LoginType) {
        try {
            if (!profiles.isNullOrEmpty()) {
                profileCount = profiles.size
            }
            if (loginType != LoginType.FACEBOOK && loginType != LoginType.GOOGLE) {
                if (loginType == LoginType.EMAIL_PASSWORD || loginType == LoginType.MOBILE_PASSWORD
                    || loginType == LoginType.MOBILE_OTP
                ) {
                    startActivityForResult(Intent(this, LoginActivity::class.java), 1004, null)
                }
            } else if (profiles != null && profiles.size == 1) {
                val profile = profiles.first()
                if (profile != null) {
                    presenter.selectProfile(profile, profile.profilePin)
                }
            } else {
                // A null profiles list fails the cast and a missing subscriber id fails the
                // assertion; both exceptions are swallowed, so no chooser appears.
                val sortedProfiles = sortProfiles(
                    profiles as List<Profile>,
                    presenter.getSubscriber()?.subscriberId!!,
                    true
                )
                val profileLimit = prefManager.appConfig?.defaultProfileCount ?: 4
                val fragment = ChooseProfileDialogFragment.newInstance(
                    sortedProfiles, this, false, true, false, profileCount >= profileLimit
                )
                fragment.isCancelable = false
                fragment.show(supportFragmentManager, "ChooseProfileBottomSheet")
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Runs three independent checks on the intent: content-detail URIs, notification launches,
     * then deeplink paths. A URI that matches the first check can also reach DeeplinkHandler in
     * the third.
     */
    fun onNavigateToDeeplink(intent: Intent?) {
        val data: Uri? = intent?.data
        if (data != null) {
            if (data.toString().contains(presenter.getSessionId())) {
                // Splitting on "=" always gives at least two parts when the URI contains "=", so
                // index 1 exists; a URI ending in "id=42" opens content "42", and only the text
                // between the first and second "=" is used.
                if (data.toString().contains("=")) {
                    val contentIds = data.toString().split("=")
                    if (contentIds.isNotEmpty()) {
                        FragmentNavigator.openContentDetails(
                            supportFragmentManager,
                            Content(contentIds[1]),
                            source = "Deeplink"
                        )
                    }
                }
            }
        }
        if (intent != null && intent.getStringExtra("from") == "notification") {
            replaceFragment(getString(R.string.notification), NotificationFragment.newInstance())
            resetIntent()
        }
        // An explicit deeplink extra wins over the URI. The scheme is stripped only when it starts
        // the string, since removePrefix leaves other positions untouched.
        if (intent?.getStringExtra("android_deeplink_path") != null) {
            var deeplink = intent.getStringExtra("android_deeplink_path")
            if (deeplink != null) {
                val uriScheme = getString(R.string.uri_scheme)
                if (deeplink.contains(uriScheme)) {
                    deeplink = deeplink.removePrefix(uriScheme)
                }
                DeeplinkHandler(deeplink, prefManager, this).handle()
            }
        } else if (data.isNotNull()) {
            try {
                val pathSegments = data?.pathSegments!!
                partnerLinkOpened = true
                // Partner links are sent back out as a VIEW intent and this activity finishes;
                // other paths go to DeeplinkHandler without the leading slash, so "/menu/plan/5"
                // becomes "menu/plan/5".
                if (pathSegments.contains("partners")) {
                    val viewIntent = Intent("android.intent.action.VIEW")
                    viewIntent.data = data
                    startActivity(viewIntent)
                    finish()
                } else {
                    DeeplinkHandler(data.path?.removePrefix("/").toString(), prefManager, this).handle()
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Clears the whole back stack before committing, so screens opened this way never stack on
     * each other; an empty tag is passed as null.
     */
    fun replaceFragment(title: String, fragment: Fragment, tag: String? = null) {
        supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        findViewById<DrawerLayout>(R.id.drawerLayout).closeDrawer(GravityCompat.START)
        FragmentNavigator.commitFragment(
            supportFragmentManager, R.id.mainContainer, fragment, true, true,
            if (tag.isNullOrEmpty()) null else tag
        )
        setToolbarTitle(title)
        setupMenuToolbar()
    }

    /**
     * Titles are lowercased and then capitalized in English, unless they contain the help,
     * feedback, subscriptions, tickets or about strings; "MY DOWNLOADS" becomes "My downloads".
     * The toolbar then switches to text mode, hiding the logo, toolbarRoot and the top menu.
     */
    open fun setToolbarTitle(title: String) {
        var text = title
        val titleTextView = findViewById<AppCompatTextView>(R.id.titleTextView)
        if (!title.contains(getString(R.string.help))
            && !title.contains(getString(R.string.send_feedback))
            && !title.contains(getString(R.string.subscriptions))
            && !title.contains(getString(R.string.tickets))
            && !title.contains(getString(R.string.about))
        ) {
            text = title.toLowerCase().capitalize(Locale.ENGLISH)
        }
        titleTextView.text = text
        findViewById<AppCompatTextView>(R.id.titleTextView).visibility = View.VISIBLE
        findViewById<AppCompatImageView>(R.id.titleImageView).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.toolbarRoot).visibility = View.GONE
        findViewById<RecyclerView>(R.id.recyclerViewTopMenu).visibility = View.GONE
        findViewById<Toolbar>(R.id.toolbar).background =
            AppCompatResources.getDrawable(this, R.drawable.appbar_background)
    }

    /**
     * Puts a tinted back arrow on the toolbar whose click goes to onBackPressed, so the tag-based
     * back logic applies.
     */
    fun setupMenuToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        val drawable = ContextCompat.getDrawable(this, R.drawable.ic_arrow_back)
        toolbar.navigationIcon = drawable?.let { tintDrawable(it, this, R.color.c_p_icon_active_1) }
        findViewById<Toolbar>(R.id.toolbar).background =
            AppCompatResources.getDrawable(this, R.drawable.appbar_background)
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { onBackPressed() }
    }

    /**
     * The "wzrk_dl" key carries the deeplink of a clicked push payload; the scheme prefix is
     * stripped before handling. Payloads without it open the notifications screen. A null map
     * throws at the assertion.
     */
    override fun onNotificationClickedPayloadReceived(data: HashMap<String, Any>?) {
        if (data!!.containsKey("wzrk_dl")) {
            var wzrkDeeplink: String? = data["wzrk_dl"]?.toString()
            if (wzrkDeeplink != null) {
                val uriScheme = getString(R.string.uri_scheme)
                if (wzrkDeeplink.contains(uriScheme)) {
                    wzrkDeeplink = wzrkDeeplink.removePrefix(uriScheme)
                }
                DeeplinkHandler(wzrkDeeplink, prefManager, this).handle()
            }
        } else {
            replaceFragment(getString(R.string.notification), NotificationFragment.newInstance())
        }
    }

    /**
     * Reuses the delete-confirmation layout as an exit prompt: "yes" finishes the task, "no" only
     * dismisses. The dialog is not cancelable, so back and outside taps do not close it.
     * BlurBackgroundCoroutine starts on the IO dispatcher after the dialog is shown.
     */
    fun exitDialog() {
        val dialog = BottomSheetDialog(this, R.style.AppTheme_DialogTheme)
        val root = View.inflate(this, R.layout.dialog_delete, null)
        root.findViewById<AppCompatTextView>(R.id.labelProfileDeleteLabel).text = getString(R.string.exit_message)
        val buttonConfirmDelete = root.findViewById<AppCompatButton>(R.id.buttonConfirmDelete)
        buttonConfirmDelete.text = getString(R.string.yes)
        buttonConfirmDelete.setOnClickListener {
            dialog.dismiss()
            finishAffinity()
        }
        root.findViewById<AppCompatImageButton>(R.id.imageButtonClose).visibility = View.GONE
        root.findViewById<AppCompatButton>(R.id.buttonDeleteCancel).visibility = View.GONE
        val buttonExit = root.findViewById<AppCompatButton>(R.id.buttonExit)
        buttonExit.visibility = View.VISIBLE
        buttonExit.text = getString(R.string.no)
        buttonExit.setOnClickListener {
            dialog.dismiss()
        }
        dialog.setContentView(root)
        dialog.setCancelable(false)
        dialog.show()
        CoroutineScope(Dispatchers.IO).launch { BlurBackgroundCoroutine(dialog, this@BaseMainActivity).run() }
    }

    /**
     * Errors without a reason show nothing. Code 6066 calls logout2, 9902 shows the device-limit
     * toast, and any other code shows the reason text; exceptions are ignored.
     */
    override fun showMessage(apiError: ApiError) {
        try {
            if (apiError.isNotNull() && apiError.reason.isNotNull()) {
                when (apiError.code) {
                    6066 -> logout2() ?: logout2()
                    9902 -> this.showToast(R.string.device_limit_reached)
                    else -> this.showToastMessage(apiError.reason)
                }
            }
        } catch (e: Exception) {
        }
    }

    override fun showCount(count: LiveData<Int>) {
        findViewById<NavigationView>(R.id.navigationView)?.getHeaderView(0)
        // ProfileCountObserver receives each count update while the activity lifecycle is active.
        count.observe(this, ProfileCountObserver(this))
    }

    /**
     * Runs only after the options menu exists. When logged in and the presenter's subscriber has a
     * picture, the argument's picture is loaded, turned into a circular bitmap and set as the
     * profile item icon. In every other case the small placeholder is loaded through
     * loadCircularCustomMenuWebImage.
     */
    fun updateProfileMenuIcon(subscriber: Subscriber?) {
        try {
            if (optionsMenu.isNotNull()) {
                if (appDatabase.isLoggedIn()) {
                    if (presenter.getSubscriber()?.picture.isNotNull()) {
                        Glide.with(this).asBitmap().load(subscriber?.picture)
                            .into(object : CustomTarget<Bitmap>() {
                                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                    val resources = applicationContext.resources
                                    val drawable = RoundedBitmapDrawableFactory.create(
                                        resources,
                                        resource.makeCircularBitmap(5.0f, -1)
                                    )
                                    drawable.isCircular = true
                                    optionsMenu?.findItem(R.id.profile)?.icon = drawable
                                }

                                override fun onLoadCleared(placeholder: Drawable?) {}
                            })
                        return
                    }
                }
                optionsMenu?.findItem(R.id.profile)?.loadCircularCustomMenuWebImage(
                    this,
                    img = R.drawable.ic_profile_placeholder_small,
                    isDrawable = true
                )
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Logged out does nothing. Otherwise, on the IO dispatcher, the first subscription page is
     * requested, then availability is checked only when none is cached yet.
     */
    fun refreshSubscriptions() {
        if (appDatabase.isLoggedIn()) {
            CoroutineScope(Dispatchers.IO).launch {
                presenter.loadContentPage(1, Plan().createListSubscriptionParams(), false, null, null)
                if (userAvailability.availability.isNullOrEmpty()) {
                    presenter.checkAvailability(null, false, null, null)
                }
            }
        }
    }

    /**
     * Resets the tracker state and then follows the same path as a chosen profile.
     */
    override fun showSubscriber(subscriber: Subscriber?) {
        TrackerWrapper.getInstance()?.tracker?.let { it.resetState() }
        onProfileSelected()
    }

    /**
     * Uses the trimmed "deeplink" value with the same scheme stripping as push and intent
     * deeplinks; a null map throws at the assertion.
     */
    override fun onInAppButtonClick(deeplinkData: HashMap<String, String>?) {
        if (deeplinkData!!.containsKey("deeplink")) {
            var deeplink = deeplinkData["deeplink"]?.trim()
            if (deeplink != null) {
                val uriScheme = getString(R.string.uri_scheme)
                if (deeplink.contains(uriScheme)) {
                    deeplink = deeplink.removePrefix(uriScheme)
                }
                DeeplinkHandler(deeplink, prefManager, this).handle()
            }
        }
    }

    /**
     * Wires every drawer-header view to menuClickListener, hides the language button, and observes
     * the subscriber through SubscriberObserver. A true fromHammer locks the drawer closed. It
     * then commits a new home fragment, or opens settings when the intent carries
     * has_manage_profile or from=setting, and finally refreshes subscriptions.
     */
    open fun setupMenuLayout(
        subscriberWithMenuLiveData: LiveData<Subscriber>, listMenu: List<Menu?>?,
        fromHammer: Boolean
    ) {
        fromHamburger = fromHammer
        // A null list keeps the previously stored menus.
        if (listMenu.isNotNull() && listMenu != null) {
            this.listMenu = listMenu.toMutableList()
        }
        // Any pending cast or ticket action is dropped when the menu is rebuilt.
        pendingAction = PendingAction.NONE
        val headerView = findViewById<NavigationView>(R.id.navigationView)?.getHeaderView(0)
        if (headerView != null) {
            headerView.findViewById<AppCompatImageButton>(R.id.imageButtonSetting)?.setOnClickListener(menuClickListener)
            headerView.findViewById<AppCompatImageButton>(R.id.imageButtonClose)?.setOnClickListener(menuClickListener)
            headerView.findViewById<AppCompatImageButton>(R.id.imageButtonClosePoster)?.setOnClickListener(menuClickListener)
            headerView.findViewById<AppCompatButton>(R.id.buttonEdit).setOnClickListener(menuClickListener)
            headerView.findViewById<AppCompatButton>(R.id.buttonHelp)?.setOnClickListener(menuClickListener)
            headerView.findViewById<AppCompatButton>(R.id.buttonFeedback)?.setOnClickListener(menuClickListener)
            headerView.findViewById<AppCompatButton>(R.id.buttonTickets)?.setOnClickListener(menuClickListener)
            headerView.findViewById<AppCompatButton>(R.id.buttonAbout)?.setOnClickListener(menuClickListener)
            headerView.findViewById<ConstraintLayout>(R.id.layoutProfile)?.setOnClickListener(menuClickListener)
            headerView.findViewById<ConstraintLayout>(R.id.layoutNotification)?.setOnClickListener(menuClickListener)
            headerView.findViewById<AppCompatImageView>(R.id.imageAd)?.setOnClickListener(menuClickListener)
            findViewById<AppCompatImageView>(R.id.imageButtonLanguage)?.setOnClickListener(menuClickListener)
            findViewById<AppCompatImageView>(R.id.imageButtonLanguage)?.let { hideView(it) }
            if (fromHammer) {
                findViewById<DrawerLayout>(R.id.drawerLayout).setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
            }
            subscriberWithMenuLiveData.observe(this, SubscriberObserver(headerView, this, listMenu))
        }
        val fragment = HomeFragment()
        homeFragment = fragment
        val bundle = Bundle()
        if (SubscriberUtils.getProfileType(subscriber?.subscriberId, subscriber?.profileId, subscriber?.kidsMode) == "KID") {
            bundle.putString("pageId", "HOME")
            bundle.putString("screenPosition", "BOTTOM")
        } else {
            bundle.putString("pageId", "HOME")
            bundle.putString("screenPosition", "BOTTOM")
        }
        fragment.arguments = bundle
        if (!intent.getBooleanExtra("has_manage_profile", false)
            && intent.getStringExtra("from") != "setting"
        ) {
            if (::homeFragment.isInitialized) {
                FragmentNavigator.commitFragment(
                    supportFragmentManager, R.id.mainContainer, homeFragment, true, false, "main"
                )
            }
        } else {
            openMobileSettingsView()
        }
        refreshSubscriptions()
    }

    /**
     * Shows the progress dialog only while the activity is not finishing; the argument is not
     * read.
     */
    fun showProgress(visible: Boolean) {
        if (!isFinishing) {
            showPaymentProgress(noInternetDialog)
        }
    }

    /**
     * Updates the profile count and cached subscriber, then opens a non-cancellable chooser with
     * the sorted profiles; the subscriber id assertion throws when the presenter has no
     * subscriber.
     */
    override fun showProfiles(profileList: List<Profile>) {
        profileCount = profileList.size
        subscriber = presenter.getSubscriber()
        val sortedProfiles = sortProfiles(
            profileList,
            presenter.getSubscriber()?.subscriberId!!,
            true
        )
        val profileLimit = prefManager.appConfig?.defaultProfileCount ?: 4
        val fragment = ChooseProfileDialogFragment.newInstance(
            sortedProfiles, this, false, true, true, profileCount >= profileLimit
        )
        fragment.isCancelable = false
        fragment.show(supportFragmentManager, "ChooseProfileBottomSheet")
    }

    /**
     * After a successful login (1004 or 1009) with a cast play pending, the subscription page
     * reloads with ReloadSubscriberAction as continuation and the return skips every other step.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (appDatabase.isLoggedIn() && pendingAction == PendingAction.ACTION_PLAY_CHROME_CAST
            && resultCode == Activity.RESULT_OK && (requestCode == 1004 || requestCode == 1009)
        ) {
            lifecycleScope.launch {
                presenter.loadContentPage(
                    1,
                    Plan().createListSubscriptionParams(),
                    true,
                    ReloadSubscriberAction(this@BaseMainActivity),
                    ReloadSubscriberFallbackAction(this@BaseMainActivity)
                )
            }
            return
        }
        // Because pendingAction becomes NONE while ticketsEnabled is false, the ticket replay
        // below runs only if ticketsEnabled is true by now, and the click then opens tickets
        // directly.
        if (!ticketsEnabled) {
            pendingAction = PendingAction.NONE
        }
        if (pendingAction == PendingAction.ACTION_VIEW_TICKET && (requestCode == 1004 || requestCode == 1005)) {
            findViewById<AppCompatButton>(R.id.buttonTickets).performClick()
        }
        // A plan deeplink stored before login is handled after request 1004 returns, whatever the
        // result code.
        if (requestCode == 1004 && pendingDeeplink.isNotNull()) {
            pendingDeeplink?.let { DeeplinkHandler(it, prefManager, this).handle() }
        }
        // Request 1007 with RESULT_OK rebuilds the home tabs.
        if (requestCode == 1007 && resultCode == Activity.RESULT_OK) {
            openTabMode()
        }
    }

    /**
     * Only without a top menu adapter: the search item is hidden while a DownloadFragment is
     * attached and shown for any other fragment.
     */
    override fun onAttachFragment(fragment: Fragment) {
        val adapter = topMenuAdapter
        if (adapter == null && adapter.isNull()) {
            optionsMenu?.findItem(R.id.search)?.isVisible = fragment !is DownloadFragment
        }
    }

    /**
     * A "menu"-tagged screen pops one entry; if it was the only entry and no partner link was
     * opened, the drawer reopens. Otherwise one entry pops the stack and restores the logo
     * toolbar, several pop one, and an empty stack resets the tab and asks to exit. The system
     * back is never invoked.
     */
    override fun onBackPressed() {
        try {
            if (supportFragmentManager.findFragmentByTag("mobile_settings").isNotNull()) {
                setToolbarTitle(getString(R.string.app_settings).toLowerCase().capitalize(Locale.ENGLISH))
            }
            if (supportFragmentManager.findFragmentByTag("menu").isNotNull()) {
                if (supportFragmentManager.backStackEntryCount == 1 && !partnerLinkOpened) {
                    supportFragmentManager.popBackStack()
                    findViewById<DrawerLayout>(R.id.drawerLayout).openDrawer(GravityCompat.START)
                } else {
                    supportFragmentManager.popBackStack()
                }
            } else if (supportFragmentManager.backStackEntryCount == 1) {
                supportFragmentManager.popBackStack()
                setupLogoutLayout()
            } else if (supportFragmentManager.backStackEntryCount > 1) {
                supportFragmentManager.popBackStack()
            } else {
                prefManager.tabPosition = 0
                exitDialog()
            }
        } catch (e: IllegalStateException) {
        }
    }

    /**
     * Shared by the logout and kids-restriction sheets: the positive button logs out when a
     * network is connected, and any button dismisses the dialog.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            if (isNetworkConnected(this)) {
                presenter.logout()
            } else {
                showNoInternetMessage()
            }
        }
        dialog?.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        subscriber = presenter.getSubscriber()
        // The default CleverTapAPI instance may be null, so every later call on it uses a safe
        // call.
        castManager = CleverTapAPI.getDefaultInstance(applicationContext)
        appBarLayout = findViewById(R.id.appBarLayout)
        titleView = findViewById(R.id.titleTextView)
        observeLoginState { _: Boolean ->
            if (!resumed) {
                resumed = true
            }
        }
        // The view must be attached before onNavigateToDeeplink, which calls
        // presenter.getSessionId() (the configured base URL, i.e. the deeplink host).
        presenter.attachView(this)
        (application as? App)?.initAnalytics()
        // Handles a deeplink in the launch intent before the messaging listeners are registered.
        onNavigateToDeeplink(intent)
        // A "screen" extra of DOWNLOAD opens the downloads screen on top of whatever the deeplink
        // step committed.
        if (intent.getStringExtra("screen") == "DOWNLOAD") {
            setToolbarTitle(getString(R.string.my_downloads))
            FragmentNavigator.commitFragment(
                supportFragmentManager, R.id.mainContainer, DownloadFragment(), true, true
            )
        }
        castManager?.enableDeviceNetworkInfoReporting(true)
        castManager?.initializeInbox()
        castManager?.setInboxMessageButtonListener(this)
        castManager?.setInAppNotificationButtonListener(this)
        castManager?.let {
            it.setInAppNotificationListener(this)
            it.setCTPushNotificationListener(this)
        }
        // FcmTokenListener receives the Firebase messaging token when the request completes.
        FirebaseMessaging.getInstance().token.addOnCompleteListener(FcmTokenListener(this))
        // PreLoginRedirectTask runs 3 seconds after creation on the main thread's handler.
        Handler().postDelayed(PreLoginRedirectTask(this), 3000L)
        if (prefManager.theme == 2) {
            findViewById<AppCompatImageView>(R.id.titleImageView).setImageResource(R.drawable.ic_title_logo)
        } else {
            findViewById<AppCompatImageView>(R.id.titleImageView).setImageResource(R.drawable.ic_title_logo)
        }
    }

    /**
     * Stores the menu for later icon updates, adds the cast button only when the feature is
     * enabled, then sets the profile icon, which needs optionsMenu to be set.
     */
    override fun onCreateOptionsMenu(menu: android.view.Menu?): Boolean {
        menuInflater.inflate(R.menu.main_menu, menu)
        optionsMenu = menu
        if (prefManager.appConfig?.featureEnabled?.chromeCastEnabled == true) {
            mediaRouteMenuItem = CastButtonHelper.setUpMediaRouteButton(
                applicationContext,
                menu,
                R.id.media_route_menu_item
            )
        }
        updateProfileMenuIcon(presenter.getSubscriber())
        return true
    }

    /**
     * A non-"NO" pin, a set birth date, kidsMode "NO" and the subscriber's own profile may add a
     * profile, if under the limit. A non-"NO" pin with a birth date, a kids mode or another
     * profile shows access denied. Every other case, including a pin of "NO", edits the current
     * profile.
     */
    override fun onManageProfile() {
        val subscriber = presenter.getSubscriber()
        val choice = Choice.NO
        if (subscriber?.profilePin != choice.name && subscriber?.dob.isNotNull()
            && subscriber?.kidsMode == choice.name
            && subscriber?.profileId == subscriber?.subscriberId
        ) {
            val profileLimit = prefManager.appConfig?.defaultProfileCount ?: 4
            if (profileCount < profileLimit) {
                ManageProfileDialog.create(null, this)
                    .show(supportFragmentManager, "LoginLookUpFragment")
            } else {
                this.showToast(R.string.profile_limit_reached)
            }
        } else if (subscriber?.profilePin != choice.name
            && (!subscriber?.dob.isNull()
                    || subscriber?.kidsMode != choice.name
                    || subscriber?.profileId != subscriber?.subscriberId)
        ) {
            this.showToastMessage(getString(R.string.access_denied))
        } else {
            this.showToastMessage(getString(R.string.update_profile))
            // first() throws NoSuchElementException when no stored profile matches the
            // subscriber's profile id.
            val profile: Profile? = presenter.getProfiles()
                ?.filter { it?.profileId == subscriber?.profileId }
                ?.first()
            ManageProfileDialog.create(
                profile,
                this,
                profileType = SubscriberUtils.getProfileType(
                    this.subscriber?.subscriberId,
                    this.subscriber?.profileId,
                    this.subscriber?.kidsMode
                )
            ).show(supportFragmentManager, "LoginLookUpFragment")
        }
    }

    /**
     * A successful profile change clears the session through the presenter.
     */
    override fun onManageProfileSuccess() {
        presenter.clearSession()
    }

    /**
     * getIntent() is not replaced here, so the new intent is used for this deeplink pass while
     * resetIntent and later intent reads still see the one the activity started with.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        tabPosition = 0
        onNavigateToDeeplink(intent)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.search && !isFinishing) {
            // Search is labelled with the home string when a "home"-tagged fragment exists,
            // otherwise with the current toolbar title; both use the first section of the SEARCH
            // screen, and an empty sections list throws at get(0).
            val fromHome = supportFragmentManager.findFragmentByTag("home").isNotNull()
            if (fromHome) {
                val screen = prefManager.appConfig?.screens?.firstOrNull { it.id == "SEARCH" }
                screen?.sections?.get(0)?.let { section ->
                    val map = section.parameters?.let { it.parseJsonToMap() }
                    map?.put("endpoint", section.endpoint)
                    if (map != null) {
                        map.put(
                            "title",
                            section.title?.get(prefManager.languageCode) ?: section.title?.get("default")
                        )
                    }
                    FragmentNavigator.openSearch(
                        supportFragmentManager, map, section.displayType, section,
                        type = getString(R.string.home)
                    )
                }
            } else {
                val screen = prefManager.appConfig?.screens?.firstOrNull { it.id == "SEARCH" }
                screen?.sections?.get(0)?.let { section ->
                    val map = section.parameters?.let { it.parseJsonToMap() }
                    map?.put("endpoint", section.endpoint)
                    if (map != null) {
                        map.put(
                            "title",
                            section.title?.get(prefManager.languageCode) ?: section.title?.get("default")
                        )
                    }
                    FragmentNavigator.openSearch(
                        supportFragmentManager, map, section.displayType, section,
                        type = findViewById<AppCompatTextView>(R.id.titleTextView).text.toString()
                    )
                }
            }
        }
        // Refreshes the subscription text before toggling the drawer so it is current when the
        // drawer opens.
        if (item.itemId == R.id.profile) {
            setupSubscriptionUI()
            val drawerLayout = findViewById<DrawerLayout>(R.id.drawerLayout)
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START)
            } else {
                drawerLayout.openDrawer(GravityCompat.START)
            }
        }
        if (item.itemId == R.id.notification) {
            replaceFragment(getString(R.string.notification), NotificationFragment.newInstance())
            resetIntent()
        }
        if (item.itemId == R.id.imageButtonLanguage) {
            // LanguageDialogRunnable runs 500 ms later on the calling thread's handler.
            Handler().postDelayed(LanguageDialogRunnable(this), 500L)
        }
        // Each branch checks a different item id, so at most one runs before the call is passed to
        // the superclass.
        return super.onOptionsItemSelected(item)
    }

    /**
     * Refreshes content, optionally replays the current intent's deeplink with the tab reset, then
     * handles a stored plan deeplink if there is one.
     */
    override fun onProfileSelected() {
        contentRefreshListener?.refresh()
        if (refreshOnProfileSelect) {
            tabPosition = 0
            onNavigateToDeeplink(intent)
        }
        pendingDeeplink?.let { DeeplinkHandler(it, prefManager, this).handle() }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // For request 21, analytics start only when both coarse and fine location are granted; 0
        // is PackageManager.PERMISSION_GRANTED.
        if (requestCode == 21) {
            val coarseLocationGranted = ContextCompat.checkSelfPermission(
                this, "android.permission.ACCESS_COARSE_LOCATION"
            ) == 0
            val fineLocationGranted = ContextCompat.checkSelfPermission(
                this, "android.permission.ACCESS_FINE_LOCATION"
            ) == 0
            if (coarseLocationGranted && fineLocationGranted) {
                (application as? BaseApplication)?.initAnalytics()
            }
        }
    }

    override fun onResume() {
        // Cleared before super.onResume so the login-state observer can set it again; an
        // IllegalStateException from the messaging SDK's resume hook is ignored.
        resumed = false
        try {
            CleverTapAPI.onActivityResumed(this, null)
        } catch (e: IllegalStateException) {
        }
        super.onResume()
    }

    override fun onLoginCancelled() {
        // A dismissed login drops the cast or ticket action waiting for it.
        pendingAction = PendingAction.NONE
    }

    /**
     * Empty hook for subclasses that react to bottom tab changes.
     */
    open fun onTabChanged(position: Int, selected: Boolean) {}

    /**
     * Returning true lets every in-app notification show.
     */
    override fun beforeShow(key: Map<String, Any>?): Boolean {
        return true
    }

    override fun onDismissed(value: Map<String, Any>?, data: Map<String, Any>?) {
    }

    fun showNoInternetMessage() {}

    /**
     * The presenter's progress, loading and busy calls all map onto showProgress and hideProgress,
     * which share the noInternetDialog.
     */
    override fun showProgress() = showProgress(true)

    override fun hideProgress() = hideProgress(false)

    override fun setLoading(loading: Boolean) = if (loading) showProgress(true) else hideProgress(false)

    override fun setBusy(busy: Boolean) = setLoading(busy)

    override fun showError() = showNoInternetMessage()

    override fun onManageProfileFailed() {
    }

    override fun onInboxButtonClick(data: HashMap<String, String>?) {
    }
}
