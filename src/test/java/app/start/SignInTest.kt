package app.start

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.melvebex.vlive.android.ui.login.LoginActivity
import com.melvebex.vlive.android.ui.main.MainActivity
import com.streamnxt.plus.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The sign-in screens, as a viewer who is asked to sign in first goes through them. */
@RunWith(AppTestRunner::class)
@Config(shadows = [WidevineDevice::class])
class SignInTest {
    @After
    fun reset() = Launch.reset()

    @Test
    fun theCountryListShowsTheServedCountries() {
        Launch.server.mandatoryLogin(true)
        val activity = Launch.start()
        assertEquals(LoginActivity::class.java, activity.javaClass)
        // a mobile number brings the country chooser
        (Launch.views(activity).first { it.id == R.id.editTextEmailOrMobile } as EditText).setText("5550100")
        Launch.tap(activity, R.id.text_drop_down_choose_country)
        val list = Launch.views(activity).last { it.id == R.id.recyclerView_country } as RecyclerView
        assertTrue(list.childCount > 1)
        assertTrue(Launch.texts(activity).toString(), "United States" in Launch.texts(activity))
    }

    @Test
    fun aKnownEmailGoesOnToItsPasswordAndSignsInWithTheSessionKept() {
        Launch.server.mandatoryLogin(true)
        val login = Launch.start()
        field(login, R.id.editTextEmailOrMobile).setText("demo@example.com")
        Launch.tap(login, R.id.buttonContinue)
        field(login, R.id.editPassword).setText("demo1234")
        Launch.tap(login, R.id.buttonLogin)
        val home = next()
        assertEquals(MainActivity::class.java, home?.javaClass)
        // a later call with the kept session succeeds
        var email: String? = null
        Launch.services().fetchSubscriber({ email = it.email }, { throw AssertionError(it.reason) })
        assertTrue(Launch.until { email == "demo@example.com" })
    }

    private fun field(activity: Activity, id: Int) = Launch.views(activity).last { it.id == id } as EditText

    /** The activity the app starts next, as Android would start it. */
    private fun next(seconds: Int = 10): Activity? {
        val app = RuntimeEnvironment.getApplication()
        var started: Intent? = null
        Launch.until(seconds) { shadowOf(app).nextStartedActivity?.also { started = it } != null }
        val intent = started ?: return null
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().get()
    }
}
