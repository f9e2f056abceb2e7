/*
 * Drives the settings screens under Robolectric in a large-screen configuration, with each test
 * starting from the signed-in demo viewer and ending in Launch.reset. Each test acts through the
 * UI with Launch.tap and Launch.views, then checks the outcome on the server side through backend
 * calls, Launch.services callbacks or the codes Launch.server records, not through the screen
 * alone. Tests that change the account itself first sign up a viewer of their own with newAccount,
 * so those changes do not land on the demo viewer. Names and numbers carry a nanoTime suffix so
 * that repeated runs against the same server do not collide.
 */
package app.start

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.api.service.ProfileApi
import com.app.network.calls.AppServices
import com.melvebex.vlive.android.ui.setting.TabletSettingFragment
import com.mukesh.OtpView
import com.streamnxt.plus.R
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** Settings on a tablet, where the side menu holds the app settings, signed in as the demo viewer (no plan). */
@RunWith(AppTestRunner::class)
@Config(shadows = [WidevineDevice::class], qualifiers = "large")
class SettingsTest {
    /**
     * Runs after every test, whether it passed or failed, so the next test starts from a fresh
     * app.
     */
    @After
    fun reset() = Launch.reset()

    /**
     * Runs before each test, so every test, including those that later call newAccount, begins
     * signed in as the demo viewer.
     */
    @Before
    fun signIn() {
        // The app is started before the sign-in so that Launch.signIn has a running app to act on.
        Launch.start()
        Launch.signIn("demo@example.com", "demo1234")
    }

    /**
     * Starts the app again and returns its activity after the side menu's SETTINGS entry is
     * chosen, so each call gives a freshly opened settings screen.
     */
    private fun openSettings() = Launch.start().also { Launch.openMenu(it, "SETTINGS") }

    /**
     * Builds on openSettings, so the tap on the setting entry always happens with the settings
     * already open; the app settings show switches, the language and the parental lock.
     */
    private fun openAppSettings() = openSettings().also { Launch.tap(it, R.id.setting) }

    /** Runs one of the app's own backend calls off the main thread, as a setup step or a server-side check. */
    private fun <T> backend(call: suspend AppServices.(ProfileApi) -> T): T =
        Launch.backend { call(retrofit.create(ProfileApi::class.java)) }

    /** Saves the profile form with no name, which it refuses, then with [name]. */
    private fun saveWithName(activity: android.app.Activity, name: String) {
        // Takes the last view with the name field's id, the one on the form that is open now.
        val field = Launch.views(activity).last { it.id == R.id.editName } as EditText
        field.setText("")
        Launch.tap(activity, R.id.buttonCreateProfile)
        // An empty name must leave an error on the field; a null error means the form accepted it.
        assertTrue(field.error != null)
        field.setText(name)
        // The second tap saves the form with the name in place; the callers then look the name up
        // on the server.
        Launch.tap(activity, R.id.buttonCreateProfile)
    }

    /** The list row that shows the text. */
    private fun row(activity: android.app.Activity, text: String): View {
        // The last TextView with exactly this text is taken, so a list row is found by the name it
        // shows.
        var view: View = Launch.views(activity).filterIsInstance<TextView>().last { it.text == text }
        // Climbs from the text to the view the RecyclerView holds directly, the row that takes
        // clicks; if no RecyclerView is above the text, the cast fails once the climb passes the
        // top view.
        while (view.parent !is RecyclerView) view = view.parent as View
        return view
    }

    @Test
    fun aProfileIsDeletedFromItsConfirmSheet() {
        // A suffix from 0 to 99999 keeps the profile name apart from those of earlier runs.
        val name = "Guest ${System.nanoTime() % 100000}"
        // The profile is made on the server before the settings open, so the list shows it on its
        // first load.
        backend { it.createProfile(mapOf("profilename" to name, "kidsmode" to "NO")).execute() }
        // the tablet's settings open on the profiles
        val activity = openSettings()
        // the settings cover the page beneath them
        assertEquals(255, (activity as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<TabletSettingFragment>().single().requireView().background.alpha)
        // A long click on the profile's row opens the confirm sheet.
        row(activity, name).performLongClick()
        // The condition never holds, so the call waits out its whole two seconds and lets the
        // sheet appear.
        Launch.until(2) { false }
        // the sheet shows neither the NO that nothing answers nor the success image
        assertFalse(Launch.views(activity).any { it.id == R.id.buttonExit || it.id == R.id.successImage })
        Launch.tap(activity, R.id.buttonConfirmDelete)
        // After the confirm tap the server's profile list must no longer hold the name.
        assertFalse(backend { it.getProfiles() }.data.any { it.profileName == name })
    }

    @Test
    fun appSettingsOpenForAViewerWithoutAPlanAndKeepWifiOnlyAndTheTheme() {
        // Reads the two switches on a separate opening first, since their starting state depends
        // on earlier runs.
        val before = openAppSettings().let { activity -> listOf(R.id.switchWifi, R.id.switchTheme).map { switch(activity, it).isChecked } }
        val activity = openAppSettings()
        // Each switch is tapped exactly once, so each one should come back as the opposite of what
        // it was.
        Launch.tap(activity, R.id.switchWifi)
        Launch.tap(activity, R.id.switchTheme)
        // Reopening the app settings from a fresh start shows what was kept, not what is still on
        // screen.
        val after = openAppSettings().let { reopened -> listOf(R.id.switchWifi, R.id.switchTheme).map { switch(reopened, it).isChecked } }
        // For example, before = [true, false] must give after = [false, true].
        assertEquals(before.map { !it }, after)
    }

    /**
     * Casts the last view with the id to CompoundButton so that isChecked can be read; this fails
     * if the id belongs to some other kind of view.
     */
    private fun switch(activity: android.app.Activity, id: Int) = Launch.views(activity).last { it.id == id } as android.widget.CompoundButton

    @Test
    fun aForgottenParentalPinIsResetWithTheSixDigitCode() {
        // a PIN set before
        Launch.setParentalPin("1234")
        // The PIN is set before the settings open, so the lock already has a PIN to forget.
        val activity = openAppSettings()
        // Opens the parental lock, turns its switch and asks for the forgotten-PIN sheet, in that
        // order.
        Launch.tap(activity, R.id.textParentallock)
        Launch.tap(activity, R.id.switchparentallock)
        Launch.tap(activity, R.id.forgotPin)
        // the sheet names where the code went
        assertTrue(Launch.texts(activity).any { it.contains("@example.com") })
        // the sheet takes the six digits the server sent and a new four-digit PIN
        Launch.views(activity).filterIsInstance<OtpView>().last { it.id == R.id.otpView }.setText(Launch.server.lastOtp("demo@example.com"))
        // The second OtpView takes the new four-digit PIN.
        Launch.views(activity).filterIsInstance<OtpView>().last { it.id == R.id.otpViewPin }.setText("5678")
        Launch.tap(activity, R.id.buttonReset)
        // verified is read as soon as verifyPin returns, so only a success callback that has run
        // by then counts; the empty second argument is passed as it stands.
        assertTrue(Launch.backend { var verified = false; verifyPin("5678", "", { verified = true }, { }); verified })
    }

    @Test
    fun aTvIsPairedWithTheCodeItShows() {
        // the code the TV asks for and shows
        val code = backend { apiService.requestDevicePin("TV").execute().body()!!.value }
        // Opens the devices page and then the add-device form in which the code is typed.
        val activity = openSettings()
        Launch.tap(activity, R.id.devices)
        Launch.tap(activity, R.id.buttonAddNewDevice)
        val otp = Launch.views(activity).filterIsInstance<OtpView>().last { it.id == R.id.otpView }
        // a code no TV shows is refused
        otp.setText(if (code == "000000") "111111" else "000000")
        Launch.tap(activity, R.id.buttonContinue)
        // No OK button means the pairing did not succeed.
        assertFalse(Launch.views(activity).any { it.id == R.id.buttonOk })
        otp.setText(code)
        Launch.tap(activity, R.id.buttonContinue)
        // The same form, given the real code, reaches the OK button that shows the pairing was
        // made.
        assertTrue(Launch.views(activity).any { it.id == R.id.buttonOk })
    }

    @Test
    fun aKidsProfileIsAddedOnceItHasAName() {
        // The suffix keeps the kid's name apart from earlier runs, since the check below uses
        // single on the name.
        val name = "Kid ${System.nanoTime() % 100000}"
        val activity = openSettings()
        // Opens the form for a new profile.
        Launch.tap(activity, R.id.buttonCreateProfileUI)
        // a child's date of birth
        Launch.tap(activity, R.id.editDob)
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply { updateDate(2018, 0, 1) }.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // A date of birth of 1 January 2018, month 0 being January, makes the profile a child's;
        // the server must then store kidsMode YES.
        saveWithName(activity, name)
        // single fails when none or more than one profile has the name, so the name must be new.
        assertEquals("YES", backend { it.getProfiles() }.data.single { it.profileName == name }.kidsMode)
    }

    @Test
    fun theProfileIsRenamedOnceItHasAName() {
        // The suffix gives the profile a name no earlier run used, so finding it proves the
        // rename.
        val name = "Demo ${System.nanoTime() % 100000}"
        val activity = openSettings()
        // The edit icon opens the current profile's form, so saveWithName renames the profile in
        // use.
        Launch.tap(activity, R.id.imageProfileEdit)
        saveWithName(activity, name)
        assertTrue(backend { it.getProfiles() }.data.any { it.profileName == name })
    }

    @Test
    fun aPairedTvIsListedAndRemoved() {
        // Asks for a TV code and pairs it on the server, so the device list already holds the TV
        // when the page opens.
        val code = backend { apiService.requestDevicePin("TV").execute().body()!!.value }
        backend { apiService.pairDevice(code).execute() }
        val activity = openSettings()
        // Opens the devices page, whose RecyclerView lists this phone and the TV.
        Launch.tap(activity, R.id.devices)
        // this device, active now, and the TV with its switch (the last row)
        val rows = Launch.views(activity).last { it.id == R.id.recyclerViewDevice } as RecyclerView
        // The list's texts are the failure message, so a failing run shows what the page listed.
        assertTrue(Launch.texts(activity).toString(), rows.childCount >= 2 && "Active now" in Launch.texts(activity))
        (0 until rows.childCount).map { rows.getChildAt(it).findViewById<View>(R.id.switchEnable) }.last { it.isShown }.performClick()
        // Waits out three seconds so the removal can reach the server.
        Launch.until(3) { false }
        // The server lists the paired TV under the id tv- followed by its code; that id must be
        // gone.
        assertFalse(backend { apiService.getDevices(1).execute().body()!!.devicelist!!.any { it.deviceid == "tv-$code" } })
    }

    @Test
    fun theChosenLanguageIsApplied() {
        // Opens the app settings and taps the language entry, which opens the language sheet.
        val activity = openAppSettings()
        Launch.tap(activity, R.id.imageButtonLanguage)
        // the sheet says what it is, and its button what it does
        assertEquals(listOf("Language", "Update"), listOf(R.id.labelTitle, R.id.buttonUpdate).map { id -> (Launch.views(activity).last { it.id == id } as TextView).text.toString() })
        // Picks the row that shows spanish, then waits two seconds before the update tap.
        row(activity, "spanish").performClick()
        Launch.until(2) { false }
        Launch.tap(activity, R.id.buttonUpdate)
        // A fresh start shows whether the choice was kept across the restart.
        val main = Launch.start() as com.melvebex.vlive.android.ui.main.MainActivity
        // The app stores Spanish under the code sp.
        assertEquals("sp", main.prefManager.languageCode)
        // the menus show their Spanish titles
        assertEquals(listOf("Inicio", "Películas", "Descargas", "Planes"), Launch.bottomBar(main))
        // Opens the side drawer so that its entries' titles can be read.
        Launch.openDrawer(main)
        assertTrue(Launch.texts(main).containsAll(listOf("GUÍA DE TV", "AYUDA")))
    }

    /** Signs up a new viewer by email and signs in as them: an account of the test's own. */
    private fun newAccount(name: String): String {
        val email = "$name${System.nanoTime() % 100000}@example.com"
        var made = false
        // A failed sign-up throws straight away with the server's reason, so the test fails there.
        Launch.services().registerSubscriber(com.api.model.LoginType.EMAIL_PASSWORD, email = email, password = "leave1234",
            success = { made = true }, error = { throw AssertionError(it.reason) })
        // check throws when the success callback has not run within the wait.
        check(Launch.until { made })
        // The new viewer is signed in, replacing the demo viewer whom signIn set up.
        Launch.signIn(email, "leave1234")
        return email
    }

    /**
     * Tries a login with the shared test password and gives true when the server accepts it, false
     * when it refuses.
     */
    private fun signsIn(email: String): Boolean {
        var answer: Boolean? = null
        // Each callback sets the answer, so a null answer means neither has come back yet.
        Launch.services().registerUser(email = email, password = "leave1234", success = { answer = true }, error = { answer = false })
        // check throws when neither callback has come within five seconds.
        check(Launch.until(5) { answer != null })
        return answer!!
    }

    @Test
    fun theEmailIsChangedWithTheOtpSentToTheNewAddress() {
        val email = newAccount("moving")
        val moved = email.replace("moving", "moved")
        val activity = openSettings()
        // The edit icon opens the profile form, from which the email change starts.
        Launch.tap(activity, R.id.imageProfileEdit)
        /** Asks for the new address, and answers the code the server sent there. */
        fun change(): String {
            Launch.tap(activity, R.id.emailchange)
            (Launch.views(activity).last { it.id == R.id.edit_text_email_or_mobile } as EditText).setText(moved)
            Launch.tap(activity, R.id.buttonVerify)
            // The code Launch.server recorded for the new address is the one the viewer would have
            // received.
            return Launch.server.lastOtp(moved)
        }
        // Types the code into the OtpView and confirms it with the verify button.
        fun verify(code: String) {
            Launch.views(activity).filterIsInstance<OtpView>().last { it.id == R.id.otpView }.setText(code)
            Launch.tap(activity, R.id.buttonVerify)
        }
        // a wrong code is refused, the one sent to the new address changes it
        verify(if (change() == "000000") "111111" else "000000")
        // A refused code must leave the new address unable to sign in.
        assertFalse(signsIn(moved))
        // A second request for the change yields a new code, and that code is entered.
        verify(change())
        assertTrue(signsIn(moved))
        // After the change the old address must no longer sign in.
        assertFalse(signsIn(email))
    }

    @Test
    fun theMobileNumberIsChangedWithTheOtpSentToIt() {
        // A viewer of the test's own takes the new mobile number.
        newAccount("dialling")
        val activity = openSettings()
        Launch.tap(activity, R.id.imageProfileEdit)
        Launch.tap(activity, R.id.numberchange)
        // Four digits padded with zeros after 555 always give seven digits; a remainder of 42
        // gives 5550042.
        val digits = "555" + (System.nanoTime() % 10000).toString().padStart(4, '0')
        (Launch.views(activity).last { it.id == R.id.edit_text_email_or_mobile } as EditText).setText(digits)
        // with the country's dial code
        val mobile = (Launch.views(activity).last { it.id == R.id.text_drop_down_choose_country } as TextView).text.toString() + digits
        Launch.tap(activity, R.id.buttonVerify)
        // The code the server sent to the full number goes into the OtpView.
        Launch.views(activity).filterIsInstance<OtpView>().last { it.id == R.id.otpView }.setText(Launch.server.lastOtp(mobile))
        Launch.tap(activity, R.id.buttonVerify)
        var now: String? = null
        // Reads the stored number back from the server; an error fails the test with the server's
        // reason.
        Launch.services().fetchSubscriber({ now = it.mobileNo }, { throw AssertionError(it.reason) })
        // Waits up to five seconds for the answer before comparing it.
        assertTrue(Launch.until(5) { now != null })
        assertEquals(mobile, now)
    }

    @Test
    fun theDateOfBirthIsChanged() {
        // A viewer of the test's own keeps the demo viewer's date of birth as it was.
        newAccount("born")
        val activity = openSettings()
        Launch.tap(activity, R.id.imageProfileEdit)
        Launch.tap(activity, R.id.editDob)
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply { updateDate(1990, 4, 17) }.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Waits out two seconds so the picked date reaches the form before it is saved.
        Launch.until(2) { false }
        Launch.tap(activity, R.id.buttonCreateProfile)
        // The new account's first profile is its own; the !! fails the test if the server keeps no
        // date for it.
        val dob = java.util.Calendar.getInstance().apply { time = backend { it.getProfiles() }.data.first().dob!! }
        // Calendar's MONTH also counts from 0, so the stored May reads back as 4.
        assertEquals(listOf(1990, 4, 17), listOf(dob.get(java.util.Calendar.YEAR), dob.get(java.util.Calendar.MONTH), dob.get(java.util.Calendar.DAY_OF_MONTH)))
    }

    @Test
    fun aProfileWithAPinIsSwitchedToWithItsPin() {
        // an account of its own: the profiles an account may have are few
        newAccount("switching")
        // A name of its own for the PIN-locked profile, which the server creates with the PIN
        // 4321.
        val name = "Locked ${System.nanoTime() % 100000}"
        backend { it.createProfile(mapOf("profilename" to name, "kidsmode" to "NO", "profilepin" to "4321")).execute() }
        // the settings list the profiles, and the app keeps them
        Launch.openMenu(Launch.start(), "SETTINGS")
        val activity = Launch.start()
        // The profile area opens the profile chooser; the waits let the chooser and the PIN prompt
        // appear.
        activity.findViewById<View>(R.id.layoutProfile).performClick()
        Launch.until(2) { false }
        row(activity, name).performClick()
        Launch.until(2) { false }
        // A wrong PIN must raise the invalid-PIN toast and leave another profile current.
        Launch.enterPin(activity, "1234")
        assertEquals(activity.getString(R.string.invalid_profile_pin), org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        assertTrue(Launch.database().getCurrentProfile()?.profileName != name)
        Launch.enterPin(activity, "4321")
        // The right PIN switches profiles, seen in the database within five seconds.
        assertTrue(Launch.until(5) { Launch.database().getCurrentProfile()?.profileName == name })
    }

    @Test
    fun theAccountIsDeletedWithItsOtp() {
        // An account of the test's own, since this test deletes it.
        val email = newAccount("leaving")
        val activity = openSettings()
        Launch.tap(activity, R.id.textDeleteAccount)
        // Confirms the deletion, which sends a code to the account's email; the three-second wait
        // lets that code be recorded.
        Launch.tap(activity, R.id.btnFreeUpSpace)
        Launch.until(3) { false }
        // The code the server recorded for the account's email is typed into the OtpView.
        Launch.views(activity).filterIsInstance<OtpView>().last { it.id == R.id.otpView }.setText(Launch.server.lastOtp(email))
        Launch.tap(activity, R.id.buttonVerify)
        // A deleted account must fail to sign in.
        assertFalse(signsIn(email))
    }
}
