package app.start

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import java.io.File
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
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

    /**
     * Opens the launcher activity and follows each activity it starts, as Android would; gives the last one once it
     * has started no other for a while.
     */
    fun start(): Activity {
        server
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
        var next: Intent? = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        var activity: Activity? = null
        while (next != null) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(app.packageManager.resolveActivity(next, 0)!!.activityInfo.name) as Class<Activity>
            activity = Robolectric.buildActivity(type, next).setup().get()
            var started: Intent? = null
            // the system's screens (a permission request) are not the app's
            until(8) { shadowOf(app).nextStartedActivity?.takeIf { app.packageManager.resolveActivity(it, 0) != null }?.also { started = it } != null }
            next = started
        }
        return activity!!
    }

    /** The texts of the visible text views, top to bottom. */
    fun texts(activity: Activity): List<String> {
        val out = ArrayList<String>()
        fun walk(view: View) {
            if (!view.isShown) return
            if (view is TextView && view.text.isNotBlank()) out.add(view.text.toString())
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(activity.window.decorView)
        // then the dialogs and sheets over it
        (activity as? FragmentActivity)?.supportFragmentManager?.fragments?.forEach {
            (it as? DialogFragment)?.dialog?.window?.decorView?.let(::walk)
        }
        return out
    }

    fun screenshot(activity: Activity, file: File) {
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.absoluteFile.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
