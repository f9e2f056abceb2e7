package app.start

import com.mukesh.OtpView
import com.streamnxt.plus.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** Settings on a tablet, where the side menu holds the app settings, signed in as the demo viewer (no plan). */
@RunWith(AppTestRunner::class)
@Config(shadows = [WidevineDevice::class], qualifiers = "large")
class SettingsTest {
    @After
    fun reset() = Launch.reset()

    @Before
    fun signIn() {
        Launch.start()
        Launch.signIn("demo@example.com", "demo1234")
    }

    private fun openAppSettings() = Launch.start().also {
        Launch.openMenu(it, "SETTINGS")
        Launch.tap(it, R.id.setting)
    }

    @Test
    fun appSettingsOpenForAViewerWithoutAPlan() {
        val activity = openAppSettings()
        assertTrue(Launch.views(activity).any { it.id == R.id.switchWifi })
    }

    @Test
    fun aForgottenParentalPinIsResetWithTheSixDigitCode() {
        var set = false
        // a PIN set before (or by an earlier test)
        GlobalScope.launch(Dispatchers.Main) { Launch.services().sendPin("1234", { set = true }, { set = it.code == 6052 }) }
        assertTrue(Launch.until { set })
        val activity = openAppSettings()
        Launch.tap(activity, R.id.textParentallock)
        Launch.tap(activity, R.id.switchparentallock)
        Launch.tap(activity, R.id.forgotPin)
        // the sheet takes the six digits the server sent and a new four-digit PIN
        Launch.views(activity).filterIsInstance<OtpView>().last { it.id == R.id.otpView }.setText(Launch.server.lastOtp("demo@example.com"))
        Launch.views(activity).filterIsInstance<OtpView>().last { it.id == R.id.otpViewPin }.setText("5678")
        Launch.tap(activity, R.id.buttonReset)
        var verified = false
        GlobalScope.launch(Dispatchers.Main) { Launch.services().verifyPin("5678", "", { verified = true }, { }) }
        assertTrue(Launch.until(5) { verified })
    }
}
