package app.start

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.AutoCompleteTextView
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.FileProvider
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import android.view.WindowManager
import android.view.WindowManagerGlobal
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import app.api.service.ProfileApi
import app.content.di.AppDatabaseProvider
import app.content.di.DatabaseModule
import app.content.di.DbHelperProvider
import app.main.MainApplication
import app.network.calls.PaymentRepository
import app.network.calls.appRetrofit
import com.api.model.LoginType
import com.api.model.payment.PaymentInitQuery
import com.api.model.payment.PurchaseInfo
import com.api.model.payment.Subscription
import com.api.model.plan.PlanStatus
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.app.network.calls.AppServices
import com.melvebex.vlive.android.ui.main.MainActivity
import com.streamnxt.plus.R
import java.io.File
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowMediaCodecList
import org.robolectric.shadows.ShadowNetworkCapabilities
import server.StubServer

/** Starts the app as a user does, against the stand-in server, and reads what it shows. */
object Launch {
    val server: StubServer by lazy { StubServer.start(0).also { System.setProperty("backend.url", it.url()) } }

    /** Runs the main looper, its clock with it, until the condition holds or [seconds] of real time have passed. */
    fun until(seconds: Int = 20, condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (!condition()) {
            if (System.currentTimeMillis() > end) return false
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
        return true
    }

    /** The device the app starts on, asking this test's server: it has an ANDROID_ID and a network, none unless [online]. */
    fun device(online: Boolean = true): Application {
        // a test with its own sandbox has a server of its own; the app asks the one of this test's sandbox
        System.setProperty("backend.url", server.url())
        val app = RuntimeEnvironment.getApplication()
        // a device has one; Robolectric's has none
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5a3c0e7d2b9f4a61")
        // and it is online: its network validates (WorkManager waits for that)
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        shadowOf(connectivity).networkCallbacks.forEach { it.onCapabilitiesChanged(connectivity.activeNetwork!!, capabilities) }
        if (!online) shadowOf(connectivity).setActiveNetworkInfo(null)
        return app
    }

    /** The controller of the last activity [start] opened, to take it through its lifecycle as Android would. */
    var controller: ActivityController<out Activity>? = null

    /**
     * Opens the launcher activity and follows each activity it starts, as Android would; gives the last one once it
     * has started no other for a while. [first] opens another activity first (a link opened from outside), and
     * [online] false leaves the device without a network.
     */
    fun start(first: Intent? = null, online: Boolean = true): Activity {
        val app = device(online)
        var next: Intent? = first ?: Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        var activity: Activity? = null
        while (next != null) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(app.packageManager.resolveActivity(next, 0)!!.activityInfo.name) as Class<Activity>
            activity = Robolectric.buildActivity(type, next).also { controller = it }.setup().get()
            var started: Intent? = null
            // the system's screens (a permission request) are not the app's
            until(8) { shadowOf(app).nextStartedActivity?.takeIf { app.packageManager.resolveActivity(it, 0) != null }?.also { started = it } != null }
            next = started
        }
        return activity!!
    }

    /** The texts of the visible text views, top to bottom, the dialogs and sheets over the screen with them. */
    fun texts(activity: Activity): List<String> =
        views(activity).filterIsInstance<TextView>().filter { it.text.isNotBlank() }.map { it.text.toString() }

    /** The shown views of the screen and of the dialogs and sheets over it, top to bottom. */
    fun views(activity: Activity): List<View> {
        val out = ArrayList<View>()
        fun walk(view: View) {
            if (!view.isShown) return
            out.add(view)
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        // the activity's window, then those that it owns
        val decor = activity.window.decorView
        WindowManagerGlobal.getInstance().viewRootNames.map { WindowManagerGlobal.getInstance().getRootView(it) }
            .filter { it == decor || (it.layoutParams as? WindowManager.LayoutParams)?.token.let { t -> t == decor.windowToken || t == activity.window.attributes.token } }
            .forEach(::walk)
        return out
    }

    /** Taps the shown view with the id (the last one, the topmost), then lets the app answer. */
    fun tap(activity: Activity, id: Int) {
        views(activity).last { it.id == id }.performClick()
        until(2) { false }
    }

    /** A finger put on the activity's window at ([x], [y]) and lifted, then the app left to answer. */
    fun touch(activity: Activity, x: Float, y: Float) {
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))
        until(2) { false }
    }

    /** The view has a width within the screen's and its top on it, a finger can reach it. */
    fun withinTheScreen(view: View): Boolean = view.width > 0 && IntArray(2).also(view::getLocationOnScreen).let { (x, y) ->
        x >= 0 && x + view.width <= view.resources.displayMetrics.widthPixels && y >= 0 && y < view.resources.displayMetrics.heightPixels }

    /** Taps the item at [position] of the home rail titled [title]. */
    fun tapRailItem(activity: Activity, title: String, position: Int) {
        val rail = rail(activity, title)!!
        // scrolled to, as a finger brings it on the screen
        rail.scrollToPosition(position)
        until { rail.findViewHolderForAdapterPosition(position) != null }
        rail.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        until(3) { false }
    }

    /** The list of the shown home rail titled [title], or null. */
    fun rail(activity: Activity, title: String): RecyclerView? = views(activity)
        .firstOrNull { it.id == R.id.textGenreHeader && (it as TextView).text == title }
        ?.let { (it.parent.parent as View).findViewById(R.id.recyclerViewGenreList) }

    /** The titles of the bottom bar's items, once it has them (their icons loaded). */
    fun bottomBar(activity: Activity): List<String> {
        val menu = activity.findViewById<BottomNavigationView>(R.id.bottomNavigationView).menu
        until { menu.size() > 0 }
        return (0 until menu.size()).map { menu.getItem(it).title.toString() }
    }

    /** Gives the device an H.264 decoder, as a phone has (Robolectric's has none): the player and downloads pick H.264 tracks for it. */
    fun addVideoDecoder() = ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("c2.android.avc.decoder")
        .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setIsEncoder(false)
            .setMediaFormat(MediaFormat.createVideoFormat("video/avc", 1920, 1080))
            .setColorFormats(intArrayOf(MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible))
            .setProfileLevels(arrayOf(MediaCodecInfo.CodecProfileLevel().apply {
                profile = MediaCodecInfo.CodecProfileLevel.AVCProfileHigh
                level = MediaCodecInfo.CodecProfileLevel.AVCLevel51
            })).build()).build())

    /** Opens the drawer from the toolbar's profile icon; Robolectric draws no frames, so its slide is drawn here as a screen's frames would. */
    fun openDrawer(activity: Activity) {
        activity.onOptionsItemSelected(RoboMenuItem(R.id.profile))
        val canvas = Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888))
        check(until { activity.window.decorView.draw(canvas); activity.findViewById<DrawerLayout>(R.id.drawerLayout).isDrawerOpen(GravityCompat.START) })
    }

    /** Opens the drawer's or the bottom bar's menu item as the menus do. */
    fun openMenu(activity: Activity, id: String) {
        val main = activity as MainActivity
        main.menuItemClickHandler(main.prefManager.appConfig!!.menu!!.first { it.id == id })
        until(3) { false }
    }

    /** What a test leaves behind: its windows (at its end), the server's switches, and WorkManager, which each new App initialises again. */
    fun reset(end: Boolean = true) {
        if (end) {
            // the test's windows close with it: a layout pass left pending would run in the next test, before its app exists
            // (a popup closes with the window it hangs from)
            WindowManagerGlobal.getInstance().let { windows -> windows.viewRootNames.forEach { windows.getRootView(it)?.let { view -> windows.removeView(view, true) } } }
            // and AppCompat counts its screens no longer active (a theme change in a later test would recreate them)
            (AppCompatDelegate::class.java.getDeclaredField("sActivityDelegates").apply { isAccessible = true }.get(null) as MutableCollection<*>).clear()
        }
        server.serverDown(null)
        server.mandatoryLogin(null)
        server.feature("chromeCastEnabled", null)
        server.feature("isDeckingConfigEnabled", null)
        server.paymentsUnavailable(false)
        // the player keeps what it learnt of the device's decoders, and a test may give the device one
        MediaCodecUtil.clearDecoderInfoCache()
        WorkManagerImpl.setDelegate(null)
        // FileProvider keeps each authority's folders, and each test has folders of its own
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        WorkManagerImpl::class.java.getDeclaredField("sDefaultInstance").apply { isAccessible = true }.set(null, null)
    }

    /**
     * WorkManager started again the way App.onCreate starts it, in a process named as Android names it: Robolectric
     * leaves the process name unset, so WorkManager takes itself for another process and runs nothing.
     */
    fun startWorkManager(): MainApplication {
        app.applicationInfo.processName = app.packageName
        reset(end = false)
        WorkManager.initialize(app, Configuration.Builder().setWorkerFactory(app.workerFactory).build())
        return app
    }

    /** Home for the demo viewer: the app started, the viewer signed in, the app started again. */
    fun startSignedIn(): Activity {
        start()
        signIn("demo@example.com", "demo1234")
        return start()
    }

    /** Signs in with the app's own login call and keeps the session as the login screen does (LoginSuccessHandler). */
    fun signIn(email: String, password: String) {
        val prefs = app.prefManager.get()
        val database = database()
        val services = services()
        var done = false
        services.registerUser(email = email, password = password, success = { login ->
            prefs.sessionJWT = login.value
            services.fetchSubscriber({ subscriber ->
                subscriber.isLoggedIn = true
                subscriber.password = password
                database.saveSubscriber(subscriber)
                done = true
            }, { throw AssertionError(it.reason) })
        }, error = { throw AssertionError(it.reason) })
        check(until { done })
    }

    /** Searches from the toolbar and answers the results list. */
    fun search(activity: Activity, text: String): RecyclerView {
        activity.onOptionsItemSelected(RoboMenuItem(R.id.search))
        Launch.until(2) { false }
        val box = Launch.views(activity).last { it.id == R.id.autoCompleteView } as AutoCompleteTextView
        box.setText(text)
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        Launch.until(3) { false }
        return Launch.views(activity).last { it.id == R.id.recyclerView } as RecyclerView
    }

    /** Runs the app's own backend calls off the main thread, as a setup step or a server-side check. */
    fun <T> backend(call: suspend AppServices.() -> T): T {
        val services = services().apply { apiService }
        var out: Result<T>? = null
        GlobalScope.launch(Dispatchers.IO) { out = runCatching { services.call() } }
        check(until { out != null })
        return out!!.getOrThrow()
    }

    /** Sets the demo viewer's PIN with the server's code, as the change-PIN sheet does, whatever was set before; the lock is on. */
    fun setParentalPin(pin: String) = backend {
        sendOtp("parentalControlPinUpdate", { }, { throw AssertionError(it.reason) })
        setPin(pin, server.lastOtp("demo@example.com"), { }, { throw AssertionError(it.reason) })
    }

    /** Types the PIN into the topmost PIN sheet and submits it. */
    fun enterPin(activity: Activity, pin: String) {
        listOf(R.id.editTextPinFirst, R.id.editTextPinSecond, R.id.editTextPinThird, R.id.editTextPinFourth).forEachIndexed { i, id ->
            views(activity).filterIsInstance<EditText>().last { it.id == id }.setText(pin.substring(i, i + 1))
        }
        tap(activity, R.id.buttonSwitch)
    }

    /** Home for a viewer signed up (through the app's own call) for the test alone. */
    fun startAsNewViewer(email: String): Activity {
        start()
        var done = false
        services().registerSubscriber(LoginType.EMAIL_PASSWORD, email = email, password = "payer123",
            success = { done = true }, error = { throw AssertionError(it.reason) })
        check(until { done })
        signIn(email, "payer123")
        return start()
    }

    /** Home for a kids profile added to a new viewer's account, picked from the side menu's profile sheet as a viewer picks it. */
    fun startAsKids(email: String): Activity {
        startAsNewViewer(email)
        // the profiles kept by the app as its login screen keeps them
        backend {
            val profiles = retrofit.create(ProfileApi::class.java)
            profiles.createProfile(mapOf("profilename" to "Kid", "kidsmode" to "YES")).execute()
            database().saveProfiles(profiles.getProfiles().data)
        }
        // the app starts again on the profile picked
        val home = start()
        home.findViewById<View>(R.id.layoutProfile).performClick()
        until(2) { false }
        var row: View = views(home).last { it is TextView && it.text == "Kid" }
        while (row.parent !is RecyclerView) row = row.parent as View
        row.performClick()
        check(until { shadowOf(home.application).nextStartedActivity != null })
        return start()
    }

    /** Setup: the app's own payment call for the plan, then the test's markPaid. */
    fun paidPlan(planId: String, gateway: String = "STRIPE") = paid(gateway, PaymentInitQuery("MOBILE", "SUBSCRIPTION", "PG", null, null)
        .setSubscription(Subscription(planid = planId, subscriptionstatus = PlanStatus.NEW)))

    /** Setup: the app's own payment call for a title under an availability with a price (a rental), then the test's markPaid. */
    fun paidPurchase(objectId: String, availabilityId: String) = paid("STRIPE", PaymentInitQuery("MOBILE", "PURCHASE", "PG", null, null)
        .setPurchaseInfo(PurchaseInfo(objectId, availabilityId, null, null, null, null, null, null, null, null, null)))

    private fun paid(gateway: String, query: PaymentInitQuery) {
        val payments = PaymentRepository(appRetrofit(app, app.prefManager.get(), database()), app.prefManager.get())
        var ref: String? = null
        payments.initPayment(gateway, query, { ref = it.referenceId }, { throw AssertionError(it.reason) })
        check(until { ref != null })
        server.markPaid(ref!!)
    }

    private val app get() = RuntimeEnvironment.getApplication() as MainApplication

    fun database() = AppDatabaseProvider(DatabaseModule(), DbHelperProvider(DatabaseModule()) { app }).get()

    /** The app's own backend calls, joined as its DI graph joins them. */
    fun services() = AppServices(app, appRetrofit(app, app.prefManager.get(), database()), app.prefManager.get())

    fun screenshot(activity: Activity, file: File) {
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.absoluteFile.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
