/*
 * Drives the parental-control screens on a signed-in tablet and checks the results both on screen
 * and through backend calls. Every test first sets the parental PIN to 2468 through Launch. The
 * playback tests also rate the main profile with homeRated. The settings tests reach the lock
 * screen through openParentalControl. After each test, reset puts the profile back to rating A and
 * then resets Launch.
 */
package app.start

import android.app.Activity
import android.widget.EditText
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import app.api.service.ProfileApi
import app.network.calls.updateProfileParentalControl
import com.app.network.calls.AppServices
import com.melvebex.vlive.android.ui.player.PlayerActivity
import com.mukesh.OtpView
import com.streamnxt.plus.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Parental control on a tablet: the lock, the PIN and each profile's rating, and the PIN before restricted titles. */
@RunWith(AppTestRunner::class)
@Config(shadows = [WidevineDevice::class], qualifiers = "large")
class ParentalTest {
    /**
     * The failure callback throws the server's reason. A restore that fails therefore fails this
     * test instead of leaving a restricted profile for later tests.
     */
    @After
    fun reset() {
        // the demo profile sees every title again (other tests play them)
        Launch.backend { updateProfileParentalControl(mainProfile(), "A", { }, { throw AssertionError(it.reason) }) }
        Launch.reset()
    }

    /**
     * The main profile is the first one served. first() throws if the served list is empty.
     */
    private suspend fun AppServices.mainProfile() = retrofit.create(ProfileApi::class.java).getProfiles().data.first().profileId

    /** Home for the demo viewer with the PIN 2468 set and the main profile rated [rating]. */
    private fun homeRated(rating: String): Activity {
        Launch.startSignedIn()
        Launch.setParentalPin("2468")
        Launch.backend { updateProfileParentalControl(mainProfile(), rating, { }, { throw AssertionError(it.reason) }) }
        // the settings list the profiles, and the app keeps them with their ratings
        Launch.openMenu(Launch.start(), "SETTINGS")
        // The caller gets a newly started home, not the one that opened the settings.
        return Launch.start()
    }

    /**
     * The three taps must come in this order, because each one brings up the view the next one
     * taps.
     */
    private fun openParentalControl() = Launch.start().also {
        Launch.openMenu(it, "SETTINGS")
        Launch.tap(it, R.id.setting)
        Launch.tap(it, R.id.textParentallock)
    }

    @Test
    fun aRestrictedMovieAsksForThePinBeforeItPlays() {
        // A profile rated U is below the movie's U/A 13+, so playback must ask for the PIN.
        val activity = homeRated("U")
        // The Long Road, rated U/A 13+
        Launch.tapRailItem(activity, "Movies", 0)
        Launch.tap(activity, R.id.buttonPlay)
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // the prompt shows no Cancel or Forgot PIN that nothing answers
        assertFalse(Launch.views(activity).any { it.id == R.id.buttonCancel || it.id == R.id.forgotPin })
        // A wrong PIN must show the error and start nothing, which the null next activity
        // confirms.
        Launch.enterPin(activity, "1357")
        assertTrue("Incorrect PIN" in Launch.texts(activity))
        assertNull(app.nextStartedActivity)
        Launch.enterPin(activity, "2468")
        // Launch.until polls the condition, for at most 5 here, until the player's start is seen.
        assertTrue(Launch.until(5) { app.nextStartedActivity?.component?.className == PlayerActivity::class.java.name })
    }

    @Test
    fun aThirteenPlusProfilePlaysThirteenPlusTitlesAndIsAskedThePinForSixteenPlus() {
        // The profile's rating equals the first movie's U/A 13+, so that movie plays without a
        // PIN.
        val activity = homeRated("U/A 13+")
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // The Long Road, rated U/A 13+, plays at once
        Launch.tapRailItem(activity, "Movies", 0)
        Launch.tap(activity, R.id.buttonPlay)
        assertTrue(Launch.until(5) { app.nextStartedActivity?.component?.className == PlayerActivity::class.java.name })
        // Night Signal, rated U/A 16+, asks for the PIN
        activity.onBackPressed()
        // The condition never holds, so the wait runs its whole span and lets the detail screen
        // settle.
        Launch.until(2) { false }
        Launch.tapRailItem(activity, "Movies", 1)
        Launch.tap(activity, R.id.buttonPlay)
        // The PIN's first box on screen stands for the PIN prompt.
        assertTrue(Launch.views(activity).any { it.id == R.id.editTextPinFirst })
    }

    @Test
    fun theLockIsTurnedOffWithThePinAndOnAgain() {
        Launch.startSignedIn()
        Launch.setParentalPin("2468")
        val activity = openParentalControl()
        // Taking the last match picks the switch of the most recently opened screen.
        val lock = Launch.views(activity).last { it.id == R.id.switchparentallock } as SwitchCompat
        assertTrue(lock.isChecked)
        Launch.tap(activity, R.id.switchparentallock)
        Launch.enterPin(activity, "1357")
        Launch.until(2) { false }
        // The wrong PIN leaves the lock on.
        assertTrue(lock.isChecked)
        Launch.tap(activity, R.id.switchparentallock)
        Launch.enterPin(activity, "2468")
        Launch.until(2) { false }
        assertFalse(lock.isChecked)
        // The value is read right after fetchParentalControl returns, so it is non-null only if
        // the callback already ran. The server gives the state as the string "false" or "true".
        assertEquals("false", Launch.backend { var on: String? = null; fetchParentalControl({ on = it.isenabled }, { }); on })
        // on again, no PIN asked
        Launch.tap(activity, R.id.switchparentallock)
        assertTrue(lock.isChecked)
        assertEquals("true", Launch.backend { var on: String? = null; fetchParentalControl({ on = it.isenabled }, { }); on })
    }

    @Test
    fun thePinIsChangedFromTheScreensOwnBoxesWithTheCodeSent() {
        Launch.startSignedIn()
        Launch.setParentalPin("2468")
        val activity = openParentalControl()
        // the screen's own boxes ask for a new PIN, after the code sent to the viewer
        listOf(R.id.editTextPinFirst, R.id.editTextPinSecond, R.id.editTextPinThird, R.id.editTextPinFourth).forEachIndexed { i, id ->
            Launch.views(activity).filterIsInstance<EditText>().first { it.id == id }.setText("2468".substring(i, i + 1))
        }
        // This wait gives the app time to send the code that is read next.
        Launch.until(3) { false }
        Launch.views(activity).filterIsInstance<OtpView>().last { it.id == R.id.otpView }.setText(Launch.server.lastOtp("demo@example.com"))
        Launch.tap(activity, R.id.buttonVerify)
        // After the code is verified, the new PIN 9753 is entered.
        Launch.enterPin(activity, "9753")
        Launch.until(2) { false }
        // The result stays null if neither callback has run by the time the block returns.
        fun accepted(pin: String) = Launch.backend { var ok: Boolean? = null; verifyPin(pin, "", { ok = true }, { ok = false }); ok }
        // The old PIN is now refused while the new one is accepted.
        assertEquals(false, accepted("2468"))
        assertEquals(true, accepted("9753"))
    }

    @Test
    fun aProfilesRatingIsSetWithThePin() {
        Launch.startSignedIn()
        Launch.setParentalPin("2468")
        val activity = openParentalControl()
        (Launch.views(activity).last { it.id == R.id.parentalprofileList } as RecyclerView).getChildAt(0).performClick()
        Launch.until(2) { false }
        // the first step, U
        Launch.views(activity).last { it.id == R.id.step_number_circle && it.tag == "0" }.performClick()
        // Saving asks for the PIN. A wrong one is refused before the right one is entered.
        Launch.tap(activity, R.id.buttonSave)
        Launch.enterPin(activity, "1357")
        assertTrue("Incorrect PIN" in Launch.texts(activity))
        Launch.enterPin(activity, "2468")
        // Reading the main profile back shows that it now has the first step's rating, U.
        assertEquals("U", Launch.backend { retrofit.create(ProfileApi::class.java).getProfiles().data.first().pgrating })
    }
}
