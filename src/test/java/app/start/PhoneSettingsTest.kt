/*
 * Exercises the phone settings screen through the Launch helper, under Robolectric with the
 * WidevineDevice shadow. Each test starts the app signed in, or registers and signs in a fresh
 * email subscriber first, then opens the SETTINGS menu entry. It taps views by id and asserts on
 * shown texts, the view tree or MainActivity's prefManager. Launch.reset runs after each test.
 */
package app.start

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.api.model.LoginType
import com.melvebex.vlive.android.ui.main.MainActivity
import com.streamnxt.plus.R
import org.junit.After
import org.junit.Assert.assertEquals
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
        val activity = Launch.startSignedIn()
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
        // check fails the test if the success callback has not set made within Launch.until's
        // wait; the error callback throws the server's reason instead.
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
        // After a wrong current password the change form stays open, so its current-password field
        // is still found.
        assertTrue(Launch.views(activity).any { it.id == R.id.EditTextCurrentPassword })
        submit("first1234")
        var signedIn = false
        // Signing in with the new password proves the change; errors are ignored, so a failed
        // change shows only as until(5) returning false.
        Launch.services().registerUser(email = email, password = "second1234", success = { signedIn = true }, error = { })
        assertTrue(Launch.until(5) { signedIn })
    }

    @Test
    fun theChosenDownloadQualityIsKept() {
        val activity = Launch.startSignedIn()
        Launch.openMenu(activity, "SETTINGS")
        Launch.tap(activity, R.id.setting)
        Launch.tap(activity, R.id.imageButtonDownload)
        var row: View = Launch.views(activity).filterIsInstance<TextView>().last { it.text == "High" }
        // Climbs from the matched text to the RecyclerView's direct child, the row that takes the
        // click.
        while (row.parent !is RecyclerView) row = row.parent as View
        row.performClick()
        // A condition that never holds makes until a plain timed wait for the pick to settle.
        Launch.until(2) { false }
        Launch.tap(activity, R.id.buttonChangeQuality)
        assertEquals(R.string.quality_high, (activity as MainActivity).prefManager.downloadVideoQuality)
    }
}
