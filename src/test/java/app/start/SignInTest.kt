/*
 * Walks the sign-in, sign-up and recovery screens under Robolectric, with Launch.server playing
 * the backend, recording the OTPs and captchas it issues and, through mandatoryLogin, sending the
 * viewer to the login screen at start. Robolectric records the activities the app asks to start
 * without launching them, so started takes the next recorded Intent and open builds and resumes
 * that activity. Results from other activities, whether Google, Facebook, the OTP screen or the
 * login itself, are handed back with receiveResult. Each test ends by checking the server side,
 * through refused, fetchSubscriber or the scheduled work, not the screen alone. FacebookGraph
 * stands in for Facebook's Graph API by answering every async request with one fixed profile.
 */
package app.start

import android.Manifest
import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.view.View
import android.widget.CheckedTextView
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.api.model.LoginType
import com.facebook.AccessToken
import com.facebook.AccessTokenSource
import com.facebook.FacebookSdk
import com.facebook.GraphRequest
import com.facebook.GraphRequestAsyncTask
import com.facebook.GraphResponse
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.api.model.subscriber.Subscriber
import com.melvebex.vlive.android.ui.register.SignUpActivity
import com.melvebex.vlive.android.worker.AuthRefreshWorker
import com.melvebex.vlive.android.worker.SessionRefreshWorker
import androidx.recyclerview.widget.RecyclerView
import com.melvebex.vlive.android.ui.login.LoginActivity
import com.melvebex.vlive.android.ui.main.MainActivity
import com.melvebex.vlive.android.ui.main.details.DetailsFragment
import com.melvebex.vlive.android.ui.main.watchlist.WatchListFragment
import com.melvebex.vlive.android.ui.setting.plan.PlansFragment
import com.melvebex.vlive.android.ui.tickets.ticketList.TicketFragment
import com.google.android.material.textfield.TextInputLayout
import com.streamnxt.plus.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Locale

/** The sign-in screens, as a viewer who is asked to sign in first goes through them. */
@RunWith(AppTestRunner::class)
@Config(shadows = [WidevineDevice::class])
class SignInTest {
    /**
     * Resets the app after each test so that sign-ins and server settings do not carry over.
     */
    @After
    fun reset() = Launch.reset()

    @Test
    fun theCountryListShowsTheServedCountries() {
        // With login made mandatory, the first screen the app shows is LoginActivity, as the next
        // assertion checks.
        Launch.server.mandatoryLogin(true)
        val activity = Launch.start()
        assertEquals(LoginActivity::class.java, activity.javaClass)
        // a mobile number brings the country chooser
        (Launch.views(activity).first { it.id == R.id.editTextEmailOrMobile } as EditText).setText("5550100")
        // Typing digits first makes the country chooser appear; tapping it opens the list.
        Launch.tap(activity, R.id.text_drop_down_choose_country)
        val list = Launch.views(activity).last { it.id == R.id.recyclerView_country } as RecyclerView
        // More than one row means the list holds the served countries, not only a default.
        assertTrue(list.childCount > 1)
        assertTrue(Launch.texts(activity).toString(), "United States" in Launch.texts(activity))
    }

    @Test
    fun aKnownEmailGoesOnToItsPasswordAndSignsInWithTheSessionKept() {
        Launch.server.mandatoryLogin(true)
        val login = Launch.start()
        signIn(login, "demo@example.com", "demo1234")
        // The !! fails the test when no activity was started within ten seconds of the login.
        val home = open(started()!!)
        assertEquals(MainActivity::class.java, home.javaClass)
        // a later call with the kept session succeeds
        var email: String? = null
        // A server call made after the sign-in proves that the stored session is sent and
        // accepted.
        Launch.services().fetchSubscriber({ email = it.email }, { throw AssertionError(it.reason) })
        assertTrue(Launch.until { email == "demo@example.com" })
    }

    @Test
    fun aKnownMobileSignsInWithTheOtpItsSmsFillsIn() {
        val login = otpPage()
        // a wrong code first
        field(login, R.id.otpView).setText("000000")
        Launch.tap(login, R.id.buttonLogin)
        assertEquals("Invalid or expired OTP", ShadowToast.getTextOfLatestToast())
        // the SMS arrives as Play services hands it on
        RuntimeEnvironment.getApplication().sendBroadcast(Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
            .putExtra(SmsRetriever.EXTRA_STATUS, Status(CommonStatusCodes.SUCCESS))
            .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "Your code is ${Launch.server.lastOtp("+15550100")}"), SmsRetriever.SEND_PERMISSION)
        // Success is seen as the login screen finishing within ten seconds, after which the home
        // screen is started.
        assertTrue(Launch.until(10) { login.isFinishing })
        assertEquals(MainActivity::class.java, open(started()!!).javaClass)
    }

    @Test
    fun theOtpPageOffersTheResendAtTheEndOfItsCountdownAndSendsANewCode() {
        val login = otpPage()
        // Waits two seconds so the countdown is running before the code is read.
        Launch.until(2) { false }
        val first = Launch.server.lastOtp("+15550100")
        // While the countdown runs only the countdown text shows, and the resend link is absent.
        assertTrue(Launch.views(login).none { it.id == R.id.text_view_resend })
        assertTrue(Launch.texts(login).toString(), "Resend OTP in" in Launch.texts(login))
        // the minute's countdown runs out
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        assertTrue(Launch.texts(login).containsAll(listOf("Didn't receive the OTP?", "Resend OTP")))
        Launch.tap(login, R.id.text_view_resend)
        // The resend counts only once the server records a code that differs from the first.
        assertTrue(Launch.until(5) { Launch.server.lastOtp("+15550100") != first })
    }

    @Test
    fun googleSignInGoesOnToTheServersSocialLoginAndHome() {
        Launch.server.mandatoryLogin(true)
        val login = Launch.start()
        // The Google button starts Google's sign-in activity, whose Intent is kept so that its
        // result can be answered.
        Launch.tap(login, R.id.imageButtonGoogle)
        val intent = started()!!
        // the account the viewer picks, as Google's sign-in screen hands it back
        val account = GoogleSignInAccount.zaa("g-1001", "google-id-token-1001", "googler@example.com", "Googler", null, null, null,
            System.currentTimeMillis() / 1000 + 3600, "g-1001", HashSet())
        // Delivers the result to the login activity as if Google's screen had finished, under the
        // extra keys that Google's sign-in result is read from.
        shadowOf(login).receiveResult(intent, Activity.RESULT_OK,
            Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS))
        assertTrue(Launch.until(10) { login.isFinishing })
        assertEquals(MainActivity::class.java, open(started()!!).javaClass)
        var email: String? = null
        Launch.services().fetchSubscriber({ email = it.email }, { throw AssertionError(it.reason) })
        // The server must know the viewer by the email from the Google account.
        assertTrue(Launch.until { email == "googler@example.com" })
    }

    /**
     * Adds the FacebookGraph shadow, and instruments the com.facebook package because Robolectric
     * applies shadows only to classes it instruments.
     */
    @Test
    @Config(shadows = [WidevineDevice::class, FacebookGraph::class], instrumentedPackages = ["com.facebook"])
    fun facebookSignInGoesOnToTheServersSocialLoginAndHome() {
        Launch.server.mandatoryLogin(true)
        val login = Launch.start()
        // The Facebook button starts Facebook's login activity, whose Intent carries the login
        // request.
        Launch.tap(login, R.id.imageButtonFacebook)
        val intent = started()!!
        // the viewer's token, as Facebook's login screen hands it back for the request it was given
        val request = intent.getBundleExtra("com.facebook.LoginFragment:Request")!!.getParcelable<Parcelable>("request")!!
        // A token for the user fb-2002 with the email permission, issued for the app's own
        // Facebook application id.
        val token = AccessToken("fb-token-2002", FacebookSdk.getApplicationId(), "fb-2002", listOf("email"), null, null,
            AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, null, null)
        // Builds the login result through the SDK's non-public static factory by reflection, since
        // the login activity expects that type under the result key.
        val result = Class.forName("com.facebook.login.LoginClient\$Result")
            .getDeclaredMethod("createTokenResult", request.javaClass, AccessToken::class.java)
            .apply { isAccessible = true }.invoke(null, request, token) as Parcelable
        // Hands the result back under the key that the Facebook login screen uses for it.
        shadowOf(login).receiveResult(intent, Activity.RESULT_OK, Intent().putExtra("com.facebook.LoginFragment:Result", result))
        assertTrue(Launch.until(10) { login.isFinishing })
        assertEquals(MainActivity::class.java, open(started()!!).javaClass)
        var email: String? = null
        Launch.services().fetchSubscriber({ email = it.email }, { throw AssertionError(it.reason) })
        // The email comes from FacebookGraph's answer for the Graph API profile, so it shows that
        // the app read the profile and sent it on.
        assertTrue(Launch.until { email == "facebooker@example.com" })
    }

    @Test
    fun aNewEmailSignsUpWithItsBirthDateAndGender() {
        val email = "newviewer@example.com"
        Launch.server.mandatoryLogin(true)
        val login = Launch.start()
        // An email the server does not know yet leads to SignUpActivity, not to the password page.
        field(login, R.id.editTextEmailOrMobile).setText(email)
        Launch.tap(login, R.id.buttonContinue)
        val signUp = open(started()!!)
        assertEquals(SignUpActivity::class.java, signUp.javaClass)
        // each field says what it takes
        assertEquals(listOf("Name", "Email", "Password", "Date of birth"),
            listOf(R.id.editName, R.id.editEmail, R.id.editPassword, R.id.editDob).map { field(signUp, it).hint.toString() })
        field(signUp, R.id.editPassword).setText("secret123")
        // the name left out first
        Launch.tap(signUp, R.id.buttonSignUp)
        assertTrue(Launch.texts(signUp).toString(), "Please enter a valid name" in Launch.texts(signUp))
        field(signUp, R.id.editName).setText("New Viewer")
        Launch.tap(signUp, R.id.editDob)
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply { updateDate(1990, 2, 5) }.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Launch.tap(signUp, R.id.radioButtonFemale)
        Launch.tap(signUp, R.id.buttonSignUp)
        // the verification-link dialog says the link was sent, and leads on to the login
        assertTrue(Launch.texts(signUp).toString(), "A verification link has been sent to your email" in Launch.texts(signUp))
        // The dialog's button leads on to the login screen.
        Launch.tap(signUp, R.id.buttonRequest)
        assertEquals(LoginActivity::class.java, open(started()!!).javaClass)
        // A null reason means the server accepted the new account's password; that sign-in also
        // makes the viewer the one fetchSubscriber reads.
        assertEquals(null, refused(email, "secret123"))
        var viewer: Subscriber? = null
        Launch.services().fetchSubscriber({ viewer = it }, { throw AssertionError(it.reason) })
        assertTrue(Launch.until { viewer != null })
        assertEquals("FEMALE", viewer!!.gender)
        // Formats with the US locale and a fixed pattern, so the check does not depend on the
        // machine's locale.
        assertEquals("1990-03-05", SimpleDateFormat("yyyy-MM-dd", Locale.US).format(viewer!!.dob!!))
    }

    @Test
    fun aNewMobileSignsUpAndIsVerifiedByTheCodeSentToIt() {
        Launch.server.mandatoryLogin(true)
        val login = Launch.start()
        // The number is taken in the United States, so the server records its codes under
        // +15550177.
        continueWithMobile(login, "5550177")
        val signUp = open(started()!!)
        assertEquals(SignUpActivity::class.java, signUp.javaClass)
        field(signUp, R.id.editName).setText("Mobile Viewer")
        field(signUp, R.id.editPassword).setText("secret123")
        Launch.tap(signUp, R.id.buttonSignUp)
        // The verifying Intent is kept, because its result must be handed back to the sign-up
        // screen below.
        val verifying = started()!!
        val verify = open(verifying)
        val first = Launch.server.lastOtp("+15550177")
        // a new code asked for: the first no longer works
        Launch.tap(verify, R.id.labelThree)
        val second = Launch.server.lastOtp("+15550177")
        assertTrue(first != null && second != null && first != second)
        field(verify, R.id.otpView).setText(first)
        Launch.tap(verify, R.id.submitButton)
        // The first code, replaced by the second, is refused.
        assertEquals("Invalid or expired OTP", ShadowToast.getTextOfLatestToast())
        field(verify, R.id.otpView).setText(second)
        Launch.tap(verify, R.id.submitButton)
        assertTrue(Launch.until(5) { verify.isFinishing })
        // Passes the verify screen's result code and Intent back to the sign-up screen, as Android
        // would have done.
        shadowOf(signUp).receiveResult(verifying, shadowOf(verify).resultCode, shadowOf(verify).resultIntent)
        assertTrue(Launch.until(10) { signUp.isFinishing })
        var mobile: String? = null
        Launch.services().fetchSubscriber({ mobile = it.mobileNo }, { throw AssertionError(it.reason) })
        // The account must carry the full number with its dial code.
        assertTrue(Launch.until { mobile == "+15550177" })
    }

    @Test
    fun aGuestsTicketsTapAsksForALoginAndOpensTheTicketsAfterIt() {
        // No mandatory login here, so the app opens on the home screen as a guest.
        val home = Launch.start() as MainActivity
        // The tickets button is clicked directly; the wait lets the login sheet open.
        home.findViewById<View>(R.id.buttonTickets).performClick()
        Launch.until(2) { false }
        // the login sheet: email and password
        Launch.tap(home, R.id.btnLogin)
        val intent = started()!!
        val login = open(intent)
        // started for a result, as Android records it
        shadowOf(login).setCallingActivity(home.componentName)
        signIn(login, "demo@example.com", "demo1234")
        // the same home takes the result: no other is started
        assertTrue(login.isFinishing)
        // Waits one second for any started activity, and none may come.
        assertEquals(null, started(1))
        // Hands the login's result to home, which must then show the tickets fragment.
        shadowOf(home).receiveResult(intent, shadowOf(login).resultCode, shadowOf(login).resultIntent)
        assertTrue(Launch.until(5) { home.supportFragmentManager.fragments.any { it is TicketFragment } })
    }

    @Test
    fun aGuestsWatchlistTapIsCarriedOutAfterTheLoginItAskedFor() {
        // notifications allowed before: home asks for nothing (the answer to a request would be taken for the login's)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val home = Launch.start() as MainActivity
        // Night Signal, on a plan
        Launch.tapRailItem(home, "Movies", 1)
        Launch.tap(home, R.id.textWatchlist)
        Launch.tap(home, R.id.btnLogin)
        // The login is started for a result from home, as in the tickets test.
        val intent = started()!!
        val login = open(intent)
        shadowOf(login).setCallingActivity(home.componentName)
        signIn(login, "demo@example.com", "demo1234")
        shadowOf(home).receiveResult(intent, shadowOf(login).resultCode, shadowOf(login).resultIntent)
        // Waits out five seconds for home to act on the login's result.
        Launch.until(5) { false }
        // the details stay open, the title added
        val fragments = home.supportFragmentManager.fragments
        // The fragment list is the failure message; the details must stay and no plans screen may
        // have opened.
        assertTrue(fragments.toString(), fragments.any { it is DetailsFragment } && fragments.none { it is PlansFragment })
        assertTrue("Night Signal" in Launch.texts(home))
        // its box follows: checked, a second tap removes it, a third adds it again
        val box = Launch.views(home).last { it.id == R.id.textWatchlist } as CheckedTextView
        // The box must become checked on its own, since the tap made before the login is carried
        // out after it.
        assertTrue(Launch.until(5) { box.isChecked })
        Launch.tap(home, R.id.textWatchlist)
        assertTrue(Launch.until(5) { !box.isChecked })
        Launch.tap(home, R.id.textWatchlist)
        assertTrue(Launch.until(5) { box.isChecked })
        // Opens the watchlist from the menu; its adapter's list holds groups, whose data lists are
        // flattened to find the title.
        Launch.openMenu(home, "WATCHLIST")
        val watchlist = home.supportFragmentManager.fragments.filterIsInstance<WatchListFragment>().single()
        assertTrue(Launch.until { watchlist.adapter.currentList.flatMap { it.data }.any { it.title == "Night Signal" } })
    }

    @Test
    fun aForgottenPasswordIsResetByOtpAndTheOldOneRefused() {
        val email = "forgot@example.com"
        // Makes sure the account exists with its first password before the login screen opens.
        account(email, "first123")
        Launch.server.mandatoryLogin(true)
        val login = Launch.start()
        field(login, R.id.editTextEmailOrMobile).setText(email)
        Launch.tap(login, R.id.buttonContinue)
        // The password hint shows that the known email led to the password page.
        assertEquals("Password", field(login, R.id.editPassword).hint.toString())
        Launch.tap(login, R.id.buttonForgotPassword)
        // the reset dialog's title, its new password's hint and its button say what they are
        assertEquals(listOf("Forgot password?", "New password", "Submit"), listOf(R.id.labelTitle, R.id.inputPassword, R.id.buttonUpdate)
            .map { id -> Launch.views(login).last { it.id == id }.let { (it as? TextInputLayout)?.hint ?: (it as TextView).text }.toString() })
        // a code too short is refused before anything is sent
        field(login, R.id.otpView).setText("123")
        field(login, R.id.editPassword).setText("second123")
        Launch.tap(login, R.id.buttonUpdate)
        assertTrue(login.getString(R.string.error_invalid_otp_length) in Launch.texts(login))
        // a wrong code then
        field(login, R.id.otpView).setText("000000")
        // A six-digit code that was not issued must be refused by the server.
        Launch.tap(login, R.id.buttonUpdate)
        assertTrue(Launch.texts(login).toString(), "Invalid or expired OTP" in Launch.texts(login))
        field(login, R.id.otpView).setText(Launch.server.lastOtp(email))
        Launch.tap(login, R.id.buttonUpdate)
        // After the reset the new password signs in and the old one gets the server's refusal.
        assertEquals(null, refused(email, "second123"))
        assertEquals("Invalid email or password", refused(email, "first123"))
    }

    @Test
    fun afterThreeWrongPasswordsTheServersCaptchaIsAnswered() {
        val email = "captcha@example.com"
        // Makes sure the account exists with the right password first.
        account(email, "right123")
        Launch.server.mandatoryLogin(true)
        val login = Launch.start()
        field(login, R.id.editTextEmailOrMobile).setText(email)
        Launch.tap(login, R.id.buttonContinue)
        // Four wrong passwords are sent in a row.
        repeat(4) {
            field(login, R.id.editPassword).setText("wrong123")
            Launch.tap(login, R.id.buttonLogin)
        }
        // the server's captcha, drawn
        assertTrue(Launch.until(5) { (Launch.views(login).firstOrNull { it.id == R.id.image_captcha } as? ImageView)?.drawable != null })
        // a wrong answer keeps the captcha, and the screen says so
        field(login, R.id.editCharacters).setText(Launch.server.lastCaptcha().map { '0' + (it - '0' + 1) % 10 }.joinToString(""))
        field(login, R.id.editPassword).setText("right123")
        Launch.tap(login, R.id.buttonLogin)
        // The wrong answer must raise the captcha toast and keep the captcha on screen.
        assertEquals(login.getString(R.string.entered_invalid_captcha), ShadowToast.getTextOfLatestToast())
        assertTrue(Launch.views(login).any { it.id == R.id.image_captcha })
        field(login, R.id.editCharacters).setText(Launch.server.lastCaptcha())
        field(login, R.id.editPassword).setText("right123")
        Launch.tap(login, R.id.buttonLogin)
        // The right answer with the right password must let the login finish.
        assertTrue(Launch.until(5) { login.isFinishing })
    }

    @Test
    fun signingInSchedulesTheRefreshWorkersThatRenewTheTokens() {
        // Sets up WorkManager for the test and returns the application it runs on.
        val app = Launch.startWorkManager()
        Launch.server.mandatoryLogin(true)
        signIn(Launch.start(), "demo@example.com", "demo1234")
        val work = WorkManager.getInstance(app)
        // Each unique work name must hold a single request, waiting to run.
        assertEquals(WorkInfo.State.ENQUEUED, work.getWorkInfosForUniqueWork("refresh_token_tag").get().single().state)
        assertEquals(WorkInfo.State.ENQUEUED, work.getWorkInfosForUniqueWork("refresh_auth_tag").get().single().state)
        // their time comes
        val runs = listOf(OneTimeWorkRequest.from(SessionRefreshWorker::class.java), OneTimeWorkRequest.from(AuthRefreshWorker::class.java))
        work.enqueue(runs)
        // Both runs must succeed, meaning each renewal went through.
        assertTrue(Launch.until { runs.all { work.getWorkInfoById(it.id).get().state == WorkInfo.State.SUCCEEDED } })
        // a session token the server rejects is renewed, and the call goes through
        Launch.services().prefManager.sessionJWT = "rejected.session.token"
        var email: String? = null
        Launch.services().fetchSubscriber({ email = it.email }, { throw AssertionError(it.reason) })
        // The call succeeds only if the rejected token was renewed.
        assertTrue(Launch.until { email == "demo@example.com" })
        // signing out stops the session's refresh
        val home = Launch.start()
        // Signs out from the menu and confirms with the yes button.
        Launch.openMenu(home, "SIGNOUT")
        Launch.tap(home, R.id.button_yes)
        // Every work request under the session refresh name must end up cancelled.
        assertTrue(Launch.until(5) { work.getWorkInfosForUniqueWork("refresh_token_tag").get().all { it.state == WorkInfo.State.CANCELLED } })
    }

    /**
     * Takes the last view with the id, the one on the page shown now; the cast fails if it is not
     * an EditText.
     */
    private fun field(activity: Activity, id: Int) = Launch.views(activity).last { it.id == id } as EditText

    /** Enters the mobile number in the viewer's country (United States) and goes on. */
    private fun continueWithMobile(login: Activity, number: String) {
        field(login, R.id.editTextEmailOrMobile).setText(number)
        // Opens the country chooser, which the entered digits bring up.
        Launch.tap(login, R.id.text_drop_down_choose_country)
        var row = Launch.views(login).first { it is TextView && it.text == "United States" }
        // Climbs from the country's text to its row, the view the RecyclerView holds directly, so
        // that the click reaches the row.
        while (row.parent !is RecyclerView) row = row.parent as View
        row.performClick()
        // Waits out two seconds so the chosen country is applied before going on.
        Launch.until(2) { false }
        Launch.tap(login, R.id.buttonContinue)
    }

    /** The login's OTP page for the demo viewer's mobile, once the server has sent it a code. */
    private fun otpPage(): Activity {
        // The last code for the number is noted first, so the wait below only counts a newly
        // issued one.
        val before = Launch.server.lastOtp("+15550100")
        Launch.server.mandatoryLogin(true)
        val login = Launch.start()
        continueWithMobile(login, "5550100")
        // Moves the pager to its second page, the one that takes the OTP.
        Launch.views(login).filterIsInstance<ViewPager>().last().currentItem = 1
        // The page is ready once the server has issued a new code for the number, not the one
        // noted before.
        assertTrue(Launch.until(5) { Launch.server.lastOtp("+15550100").let { it != null && it != before } })
        return login
    }

    /** Signs in from the login screen's first page with the email and password. */
    private fun signIn(login: Activity, email: String, password: String) {
        field(login, R.id.editTextEmailOrMobile).setText(email)
        Launch.tap(login, R.id.buttonContinue)
        field(login, R.id.editPassword).setText(password)
        // The button must read Login, which shows that the password page, not the sign-up, was
        // reached.
        assertEquals("Login", (Launch.views(login).last { it.id == R.id.buttonLogin } as TextView).text.toString())
        Launch.tap(login, R.id.buttonLogin)
        // The wait's result is not checked; callers check the outcome themselves.
        Launch.until(5) { login.isFinishing }
    }

    /** An account of the viewer's own, made as the sign-up screen makes it (kept when it is there already). */
    private fun account(email: String, password: String) {
        var made = false
        Launch.start()
        Launch.services().registerSubscriber(LoginType.EMAIL_PASSWORD, email.substringBefore('@'), email, password = password,
            success = { made = true }, error = { made = true })
        assertTrue(Launch.until { made })
    }

    /** The server's reason for refusing the login, null when it lets the viewer in. */
    private fun refused(email: String, password: String): String? {
        var done = false
        var reason: String? = null
        // Both callbacks set done, and only the error callback gives a reason.
        Launch.services().registerUser(email, password, success = { done = true }, error = { reason = it.reason; done = true })
        assertTrue(Launch.until { done })
        return reason
    }

    /** The activity the app started last, as the app asked for it. */
    private fun started(seconds: Int = 10): Intent? {
        var started: Intent? = null
        // nextStartedActivity removes the Intent it returns, so each call takes the next started
        // activity only once; null means none came within the given seconds.
        Launch.until(seconds) { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.also { started = it } != null }
        return started
    }

    /** Starts the activity as Android would. */
    private fun open(intent: Intent): Activity {
        val app = RuntimeEnvironment.getApplication()
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name) as Class<Activity>
        // setup takes the activity through create, start and resume, so its views are shown and
        // ready to tap.
        return Robolectric.buildActivity(type, intent).setup().get()
    }
}

/** Facebook's Graph API answering for the viewer who signed in, as its servers would: "/me" gives the profile. */
@Implements(GraphRequest::class)
class FacebookGraph {
    /**
     * The GraphRequest this shadow stands for, whose callback receives the answer.
     */
    @RealObject
    lateinit var request: GraphRequest

    @Implementation
    fun executeAsync(): GraphRequestAsyncTask? {
        // The profile fields id, name and email that the login reads, with the id matching the
        // token's user.
        val me = JSONObject().put("id", "fb-2002").put("name", "Facebooker").put("email", "facebooker@example.com")
        // The response carries no connection and has the JSON both as a string and as an object; a
        // request without a callback gets no answer.
        Handler(Looper.getMainLooper()).post { request.callback?.onCompleted(GraphResponse(request, null, me.toString(), me)) }
        return null
    }
}
