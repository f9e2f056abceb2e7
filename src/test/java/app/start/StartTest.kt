package app.start

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import analytics.core.Analytics
import com.melvebex.vlive.android.ui.login.LoginActivity
import com.melvebex.vlive.android.ui.main.MainActivity
import com.melvebex.vlive.android.ui.main.details.DetailsFragment
import com.melvebex.vlive.android.ui.setting.plan.PlansFragment
import com.melvebex.vlive.android.ui.splash.SplashActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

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
    }

    @Test
    fun cleverTapLinkOpensTheContentsDetails() {
        val activity = Launch.start() as MainActivity
        val opened = ArrayList<Fragment>()
        activity.supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
                opened.add(f)
            }
        }, true)
        activity.onNotificationClickedPayloadReceived(hashMapOf("wzrk_dl" to "content/play/m2"))
        assertTrue(Launch.until { opened.any { it is PlansFragment } })
        val details = opened.first() as DetailsFragment
        assertTrue(details.requireArguments().getString("contentId")!!.contains("\"objectid\":\"m2\""))
        // to play it, a viewer without a plan is shown the plans that give it
        assertEquals(arrayListOf("av-plan"), opened.last().requireArguments().getStringArrayList("availability_ids"))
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
