package app.start

import android.widget.EditText
import com.api.model.LoginType
import com.streamnxt.plus.R
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** Settings on a phone: one screen, each entry opened from it. */
@RunWith(AppTestRunner::class)
@Config(shadows = [WidevineDevice::class])
class PhoneSettingsTest {
    @After
    fun reset() = Launch.reset()

    @Test
    fun theSettingsScreenShowsTheChoicesAndOpensAppSettings() {
        Launch.start()
        Launch.signIn("demo@example.com", "demo1234")
        val activity = Launch.start()
        Launch.openMenu(activity, "SETTINGS")
        // the download quality and the language by name
        assertTrue(Launch.texts(activity).containsAll(listOf("Low", "EN")))
        Launch.tap(activity, R.id.setting)
        assertTrue(Launch.views(activity).any { it.id == R.id.switchWifi })
    }

    @Test
    fun thePasswordIsChangedAfterAWrongCurrentOne() {
        val email = "changing${System.nanoTime() % 100000}@example.com"
        var made = false
        Launch.start()
        Launch.services().registerSubscriber(LoginType.EMAIL_PASSWORD, email = email, password = "first1234",
            success = { made = true }, error = { throw AssertionError(it.reason) })
        check(Launch.until { made })
        Launch.signIn(email, "first1234")
        val activity = Launch.start()
        Launch.openMenu(activity, "SETTINGS")
        Launch.tap(activity, R.id.buttonChangePassword)
        fun submit(current: String) {
            Launch.views(activity).filterIsInstance<EditText>().last { it.id == R.id.EditTextCurrentPassword }.setText(current)
            Launch.views(activity).filterIsInstance<EditText>().last { it.id == R.id.EditTextNewPassword }.setText("second1234")
            Launch.tap(activity, R.id.buttonChangePassword)
        }
        submit("wrong1234")
        assertTrue(Launch.views(activity).any { it.id == R.id.EditTextCurrentPassword })
        submit("first1234")
        var signedIn = false
        Launch.services().registerUser(email = email, password = "second1234", success = { signedIn = true }, error = { })
        assertTrue(Launch.until(5) { signedIn })
    }
}
