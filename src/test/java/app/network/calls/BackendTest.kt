/*
 * Runs the app's network layer under Robolectric against a local StubServer, wired the way the DI
 * graph wires it. appRetrofit builds the Retrofit from the app's own providers. The companion
 * starts the server once and sets its URL as the backend.url system property before any Retrofit
 * is built. Each test begins with WorkManager initialized, an ANDROID_ID set and the app config
 * fetched and stored in prefs. The tests then check the config's base URLs, login, content loading
 * and the support-ticket round trip, with await driving the main looper until a callback-style
 * call answers.
 */
package app.network.calls

import android.app.Application
import android.content.Context
import android.os.Looper
import android.provider.Settings
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import app.auth.interceptor.AuthInterceptor
import app.auth.interceptor.SessionAuthenticator
import app.content.di.AppDatabaseProvider
import app.content.di.AppModule
import app.content.di.CookieGeneratorProvider
import app.content.di.DatabaseModule
import app.content.di.DbHelperProvider
import app.content.di.GsonProvider
import app.content.di.HttpClientProvider
import app.content.di.PrefManagerProvider
import app.content.di.RetrofitProvider
import app.content.di.TrustManagerProvider
import app.content.di.TypeTokens
import app.di.config.BaseUrlProvider
import app.di.config.CastHelper
import app.injection.list.TicketRepository
import com.api.db.AppDatabase
import com.api.db.PrefManager
import app.network.response.NetworkResponse
import app.sdk.network.ApiError
import com.api.model.Success
import com.api.model.config.Config
import com.api.model.content.Content
import com.api.model.ticket.Ticket
import com.api.model.ticket.ViewTicket
import com.app.network.calls.AppServices
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.logging.HttpLoggingInterceptor
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config as RobolectricConfig
import server.StubServer

/** The app's Retrofit, built from its own providers as the DI graph joins them. */
fun appRetrofit(context: Context, prefs: PrefManager, database: AppDatabase): RetrofitProvider {
    val module = AppModule()
    val baseUrl = BaseUrlProvider(CastHelper())
    val auth = AuthInterceptor(prefs, database)
    // The session repository shares the auth interceptor, prefs and database with the client's
    // authenticator.
    val sessions = SessionRepository(context, baseUrl, HttpLoggingInterceptor(), auth, prefs, database)
    val client = HttpClientProvider(module, { context }, { HttpLoggingInterceptor() }, { SessionAuthenticator(sessions, database) },
        { auth }, TrustManagerProvider(module), CookieGeneratorProvider(module) { context })
    return RetrofitProvider(module, baseUrl, client, GsonProvider(TypeTokens()))
}

/** The network layer against the stand-in server, built from the app's own providers as the DI graph joins them. */
@RunWith(RobolectricTestRunner::class)
@RobolectricConfig(application = Application::class)
class BackendTest {
    companion object {
        /**
         * Port 0 lets the system choose a free port; lazy, so the server starts once, on first
         * use, for all tests of the class.
         */
        val server: StubServer by lazy { StubServer.start(0).also { System.setProperty("backend.url", it.url()) } }
    }

    private val context: Context = RuntimeEnvironment.getApplication()
    private val dbModule = DatabaseModule()
    private val prefs = PrefManagerProvider(dbModule) { context }.get()
    private val database = AppDatabaseProvider(dbModule, DbHelperProvider(dbModule) { context }).get()
    private val retrofit = run {
        // Reading server first starts it and sets backend.url before the Retrofit is built.
        server
        appRetrofit(context, prefs, database)
    }

    /** Retrofit hands enqueued results to the main looper: run it until the callback has answered. */
    private fun <T> await(start: (done: (T) -> Unit) -> Unit): T {
        // A null result counts as no answer, so a callback that passes null runs until the
        // timeout.
        var result: T? = null
        start { result = it }
        // Up to ten seconds: the main looper is idled every 10 ms until the callback sets result.
        val end = System.currentTimeMillis() + 10_000
        while (result == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return result ?: throw AssertionError("no answer")
    }

    private fun loadConfig(): Config {
        val url = server.url() + "app/android-app_v1.json"
        var config: Config? = null
        // fetchAppConfig answers through callbacks inside runBlocking; the error callback fails
        // the test with the server's reason.
        runBlocking { DeckConfigRepository(context, prefs, retrofit).fetchAppConfig(false, url, url, { config = it }, { throw AssertionError(it.reason) }) }
        // Stored in prefs so that later calls in the test see it.
        prefs.setAppConfig(config!!)
        return config!!
    }

    @Before
    fun config() {
        // The app starts WorkManager (App.onCreate); a kept login session schedules its refresh with it.
        WorkManager.initialize(context, Configuration.Builder().build())
        // A device always has an ANDROID_ID; the device-token request sends it.
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "5f3a9c0d1e2b4a67")
        loadConfig()
    }

    @After
    fun stopWorkManager() {
        // Clears WorkManager's static instance, because WorkManager.initialize throws when an
        // instance is already set, so the next test's @Before can initialize again.
        WorkManagerImpl.setDelegate(null)
        WorkManagerImpl::class.java.getDeclaredField("sDefaultInstance").apply { isAccessible = true }.set(null, null)
    }

    @Test
    fun configLoadsAndItsBaseUrlsAreUsed() {
        val config = loadConfig()
        // The served config's vSMS base URL points back at the server.
        assertEquals(server.url() + "vsms/", config.providerDetails?.baseUrls?.vSMS)
        var known: Boolean? = null
        runBlocking { AppServices(context, retrofit, prefs).checkUserExists("demo@example.com", null, { known = it.isVerified }, { throw AssertionError(it.reason) }) }
        assertEquals(true, known)
    }

    @Test
    fun loginGivesASessionOrTheServersError() {
        val services = AppServices(context, retrofit, prefs)
        // success and error get the same callback, so await returns whichever fires; an ApiError
        // carries the server's reason.
        val wrong = await<Any> { done -> services.registerUser(email = "demo@example.com", password = "nope", success = done, error = done) }
        assertTrue(wrong is ApiError)
        assertEquals("Invalid email or password", (wrong as ApiError).reason)

        val right = await<Any> { done -> services.registerUser(email = "demo@example.com", password = "demo1234", success = done, error = done) }
        assertTrue(right.toString(), right is Success)
        // The session is a JWT: three dot-separated parts.
        assertEquals(3, (right as Success).value!!.split(".").size)
    }

    @Test
    fun contentListAndDetailLoad() {
        val repository = RemoteRepository(context, retrofit, prefs, database)
        var list: List<Content>? = null
        // Asks for page 1 with up to 10 items of objecttype CONTENT.
        runBlocking { repository.fetchContentPage(hashMapOf("objecttype" to "CONTENT", "page" to "1", "pagesize" to "10"), { items, _ -> list = items }, { throw AssertionError(it.reason) }) }
        val first = list!!.first()
        // The detail request for the first listed item must return the same title.
        val detail = runBlocking { repository.getContentDetails(first.objectid!!, emptyMap()) }
        assertEquals(first.title, (detail as NetworkResponse.Success).body.title)
    }

    @Test
    fun ticketIsCreatedListedAndViewed() {
        val services = AppServices(context, retrofit, prefs)
        val login = await<Any> { done -> services.registerUser(email = "demo@example.com", password = "demo1234", success = done, error = done) }
        // The login screen's handler keeps the session the server gives (SessionLoginHandler).
        prefs.sessionJWT = (login as Success).value
        val tickets = FeedbackRepository(prefs, context, retrofit)
        val body = JSONObject().put("title", "No sound").put("message", "The trailer plays without sound").put("category", "PLAYBACK")
            .toString().toRequestBody("application/json".toMediaType())
        val created = await<Any> { done -> tickets.postRating(body, done, done) }
        // The new ticket's id comes back as the Success value.
        val id = (created as Success).value!!
        val listed = await<Any> { done -> TicketRepository(database, tickets).loadTicketsCall(1, "OPEN", done, done) }
        // The OPEN list holds only the ticket just created.
        assertEquals(listOf(id), (listed as List<*>).map { (it as Ticket).requestId })
        val ticket = await<Any> { done -> tickets.getTicket(id, done, done) }
        assertEquals("No sound", (ticket as ViewTicket).title)
        // The ticket's messages include the one posted.
        assertNotNull(ticket.data?.firstOrNull { it.message == "The trailer plays without sound" })
    }
}
