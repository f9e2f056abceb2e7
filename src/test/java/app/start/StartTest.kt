package app.start

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcel
import android.os.Parcelable
import android.util.SparseArray
import android.view.SurfaceView
import android.view.View
import android.text.Spanned
import android.text.style.ClickableSpan
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import analytics.core.Analytics
import com.melvebex.vlive.android.ui.login.LoginActivity
import com.melvebex.vlive.android.ui.main.MainActivity
import com.melvebex.vlive.android.ui.main.details.DetailsFragment
import com.melvebex.vlive.android.ui.setting.plan.PlansFragment
import com.melvebex.vlive.android.ui.setting.profile.ManageProfileDialog
import com.melvebex.vlive.android.ui.splash.SplashActivity
import com.melvebex.vlive.android.ui.WebViewActivity
import com.melvebex.vlive.android.ui.epg.EpgFragment
import com.melvebex.vlive.android.base.widget.view_pager.LoopingCirclePageIndicator
import java.net.URL
import com.streamnxt.plus.R
import io.branch.referral.Branch
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import org.robolectric.util.ReflectionHelpers

/** The start as a user makes it, from the launcher, against the stand-in server. */
@RunWith(AppTestRunner::class)
@Config(shadows = [WidevineDevice::class])
class StartTest {
    private val server = Launch.server

    @After
    fun reset() = Launch.reset()

    private fun assertShows(activity: Activity, vararg texts: String) {
        val shown = Launch.texts(activity)
        texts.forEach { assertTrue("$it not in $shown", it in shown) }
    }

    @Test
    fun startWithoutSessionOpensHomeWithTheServersMenusAndRails() {
        val activity = Launch.start()
        assertEquals(MainActivity::class.java, activity.javaClass)
        // the top menu and the first rail of the served config and catalogue
        assertShows(activity, "Movies", "Series", "Live TV", "Featured")
        // the drawer holds the served items for guests, not those for signed-in viewers
        val drawer = (activity as MainActivity).menuAdapter.menus!!.map { it?.id }
        assertTrue("EPGUIDE" in drawer && "WATCHLIST" !in drawer)
        // the bottom bar shows the served bottom menus
        assertEquals(listOf("Home", "Movies", "Downloads", "Plans"), Launch.bottomBar(activity))
        // the banner's page dots keep their state through a restart of the process, which reads it back from a parcel
        val dots = activity.findViewById<View>(R.id.pagesIndicator)
        val parcel = Parcel.obtain().apply { writeSparseArray(SparseArray<Parcelable>().also(dots::saveHierarchyState)); setDataPosition(0) }
        dots.restoreHierarchyState(parcel.readSparseArray<Parcelable>(dots.javaClass.classLoader))
        // a pull down the home builds it again (its layout hands the pull to its listener), and the banner it replaced stops turning
        ReflectionHelpers.getField<SwipeRefreshLayout.OnRefreshListener>(activity.findViewById(R.id.swipeHomeRefresh), "mListener").onRefresh()
        assertTrue(Launch.until { !dots.isAttachedToWindow })
        (dots as LoopingCirclePageIndicator).run { assertFalse(autoScroller.handler.hasCallbacks(autoScroller)) }
        // the drawer, opened from the toolbar, lists their titles and a guest's Login, and a tap on one opens its screen
        Launch.openDrawer(activity)
        assertShows(activity, "TV GUIDE", "FEEDBACK", "HELP", "ABOUT", "Login")
        // a guest has no profile: the drawer shows no profile block
        assertTrue(Launch.views(activity).none { it.id == R.id.layoutProfile })
        val opened = opened(activity)
        (Launch.views(activity).last { it is TextView && it.text == "TV GUIDE" }.parent as View).performClick()
        assertTrue(Launch.until { opened.any { it is EpgFragment } })
    }

    @Test
    fun theSplashPlaysItsVideo() {
        val app = Launch.device()
        // it plays the app's splash video, and knows no other
        val video = Uri.parse("android.resource://" + app.packageName + "/" + R.raw.splash_video)
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, video), ShadowMediaPlayer.MediaInfo(5500, 0))
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // and reads its size as it prepares it
        ReflectionHelpers.setField(shadowOf(splash.mediaPlayer), "videoWidth", 360)
        ReflectionHelpers.setField(shadowOf(splash.mediaPlayer), "videoHeight", 640)
        // its surface comes, as on a device once the window shows
        val holder = shadowOf(splash.findViewById<SurfaceView>(R.id.surfaceViewFrame)).fakeSurfaceHolder
        holder.callbacks.forEach { it.surfaceCreated(holder) }
        assertTrue(Launch.until { splash.mediaPlayer?.isPlaying == true })
    }

    @Test
    @Config(shadows = [WidevineDevice::class, BranchSessions::class], instrumentedPackages = ["io.branch"])
    fun aLinkOpenedFromOutsideOpensItsScreen() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("streamnxtplus://content/play/m3")).addCategory(Intent.CATEGORY_BROWSABLE)
        val activity = Launch.start(link)
        assertEquals(MainActivity::class.java, activity.javaClass)
        assertTrue(Launch.until { (activity as MainActivity).supportFragmentManager.fragments.any {
            it is DetailsFragment && it.requireArguments().getString("contentId")!!.contains("\"objectid\":\"m3\"") } })
    }

    @Test
    @Config(shadows = [WidevineDevice::class, BranchSessions::class], instrumentedPackages = ["io.branch"])
    fun aFirstStartWithoutALinkOpensHome() {
        assertEquals(MainActivity::class.java, Launch.start().javaClass)
    }

    @Test
    fun aFirstStartOfflineShowsTheNoInternetBanner() {
        val activity = Launch.start(online = false)
        assertEquals(SplashActivity::class.java, activity.javaClass)
        assertShows(activity, "No internet connection", "Retry")
        // with no viewer signed in and no config, there are no downloads to go to
        assertTrue("Go to downloads" !in Launch.texts(activity))
    }

    @Test
    fun startWithoutSessionOpensLoginWhenTheConfigAsksForIt() {
        server.mandatoryLogin(true)
        assertEquals(LoginActivity::class.java, Launch.start().javaClass)
    }

    @Test
    fun startWithSessionOpensHomeSignedIn() {
        val activity = Launch.startSignedIn()
        assertEquals(MainActivity::class.java, activity.javaClass)
        assertShows(activity, "Featured")
        assertTrue((activity as MainActivity).menuAdapter.menus!!.any { it?.id == "WATCHLIST" })
        // a link to the plans menu opens the plans for the signed-in viewer
        val opened = opened(activity)
        activity.onNotificationClickedPayloadReceived(hashMapOf("wzrk_dl" to "menu/plans"))
        assertTrue(Launch.until { opened.any { it is PlansFragment } })
        // the drawer's Edit profile opens the profile dialog
        Launch.openDrawer(activity)
        Launch.tap(activity, R.id.buttonEdit)
        assertTrue(Launch.until { activity.supportFragmentManager.fragments.any { it is ManageProfileDialog } })
    }

    /** The fragments whose views the activity creates from now on, in order. */
    private fun opened(activity: MainActivity): List<Fragment> {
        val opened = ArrayList<Fragment>()
        activity.supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
                opened.add(f)
            }
        }, true)
        return opened
    }

    @Test
    fun cleverTapLinkOpensTheContentsDetails() {
        val activity = Launch.start() as MainActivity
        val opened = opened(activity)
        activity.onNotificationClickedPayloadReceived(hashMapOf("wzrk_dl" to "content/play/m2"))
        assertTrue(Launch.until { opened.any { it is PlansFragment } })
        val details = opened.first() as DetailsFragment
        assertTrue(details.requireArguments().getString("contentId")!!.contains("\"objectid\":\"m2\""))
        // to play it, a viewer without a plan is shown the plans that give it
        assertEquals(arrayListOf("av-plan"), opened.last().requireArguments().getStringArrayList("availability_ids"))
    }

    @Test
    fun theDrawersPromoImageShowsAndOpensItsTitle() {
        val activity = Launch.start() as MainActivity
        val opened = opened(activity)
        val promo = activity.findViewById<ImageView>(R.id.imageAd)
        assertTrue(Launch.until { promo.drawable != null })
        promo.performClick()
        assertTrue(Launch.until { opened.any { it is DetailsFragment } })
        assertTrue(opened.first { it is DetailsFragment }.requireArguments().getString("contentId")!!.contains("\"objectid\":\"m4\""))
    }

    @Test
    fun aboutsTermsAndPrivacyOpenTheServedPages() {
        val activity = Launch.start()
        Launch.openMenu(activity, "ABOUT")
        val terms = Launch.views(activity).last { it.id == R.id.textAgreeTermsAndPrivacy } as TextView
        val links = (terms.text as Spanned).getSpans(0, terms.text.length, ClickableSpan::class.java)
        for ((link, page) in links.zip(listOf("Terms of use", "Privacy policy"))) {
            link.onClick(terms)
            val web = Robolectric.buildActivity(WebViewActivity::class.java, shadowOf(activity.application).nextStartedActivity).setup().get()
            // Robolectric's web view loads nothing: the page at its address is read here
            val url = shadowOf(web.findViewById<WebView>(R.id.webView)).lastLoadedUrl
            assertTrue(url, URL(url).readText().contains("<h1>$page</h1>"))
        }
    }

    @Test
    fun everyMenuItemOpensItsScreen() {
        assertEquals(emptyList<String>(), clickEveryMenuItem(Launch.start() as MainActivity))
        // and those a signed-in viewer has besides
        Launch.signIn("demo@example.com", "demo1234")
        assertEquals(emptyList<String>(), clickEveryMenuItem(Launch.start() as MainActivity))
    }

    /** Taps each item of the drawer and the bottom bar as the menus call it; gives what failed. */
    private fun clickEveryMenuItem(activity: MainActivity): List<String> {
        val failures = ArrayList<String>()
        val menus = activity.menuAdapter.menus!! + activity.prefManager.appConfig!!.menu!!.filter { it.isBottomMenu == true }
        assertTrue(menus.size > 10)
        for (menu in menus) {
            val errors = ArrayList<Throwable>()
            Thread.setDefaultUncaughtExceptionHandler { _, e -> errors.add(e) }
            try {
                activity.menuItemClickHandler(menu)
                Launch.until(2) { false }
            } catch (e: Throwable) {
                errors.add(e)
            }
            errors.forEach { failures.add(menu?.id + ": " + it) }
        }
        return failures
    }

    @Test
    fun trackedEventsReachTheAnalyticsSink() {
        Launch.start()
        Launch.startWorkManager()
        val before = server.analyticsPosts()
        Analytics.scheduleWorker()
        assertTrue(Launch.until { server.analyticsPosts() > before })
    }

    @Test
    fun serverDownShowsTheServersMessage() {
        server.serverDown("Back soon: maintenance")
        val activity = Launch.start()
        assertEquals(SplashActivity::class.java, activity.javaClass)
        assertShows(activity, "Back soon: maintenance")
    }
}

/** Branch's servers answering a session: for a link opened from outside, as for a link they made, its deep link path is the link. */
@Implements(Branch.InitSessionBuilder::class)
class BranchSessions {
    @RealObject
    private lateinit var builder: Branch.InitSessionBuilder

    @Implementation
    fun init() {
        val link = ReflectionHelpers.getField<Uri?>(builder, "uri")
        val callback = ReflectionHelpers.getField<Branch.BranchReferralInitListener?>(builder, "callback") ?: return
        // a first start from the store, with no link, has neither a path nor a channel
        val params = if (link == null) JSONObject().put("+clicked_branch_link", false).put("+is_first_session", true)
            else JSONObject().put("+clicked_branch_link", true).put("+is_first_session", false).put("\$android_deeplink_path", link.toString())
        Handler(Looper.getMainLooper()).post { callback.onInitFinished(params, null) }
    }
}
