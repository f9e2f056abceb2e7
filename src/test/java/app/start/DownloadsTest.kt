package app.start

import android.Manifest
import android.app.Activity
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Environment
import android.util.Base64
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.api.service.ProfileApi
import app.network.calls.updateProfileParentalControl
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.download.list.MyDownloadAdapter
import com.google.android.exoplayer2.Player
import com.melvebex.player.exo.PlayerComponent
import com.melvebex.player.exo.download.ExoDownloadService
import com.melvebex.vlive.android.ui.main.MainActivity
import com.melvebex.vlive.android.ui.player.PlayerActivity
import com.streamnxt.plus.R
import java.io.File
import com.google.android.exoplayer2.offline.DownloadService
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.json.JSONObject
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast

/** Downloads, as a signed-in viewer makes them from a title's details and finds them in Downloads. */
@RunWith(AppTestRunner::class)
@Config(shadows = [WidevineDevice::class])
class DownloadsTest {
    @Before
    fun newProcess() {
        // each test is a new process: the player's component, and the download manager that the download service
        // keeps, start again with it (they are bound to the app and the network of the test that made them)
        PlayerComponent::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        (DownloadService::class.java.getDeclaredField("downloadManagerHelpers").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    @After
    fun reset() {
        // a process ends with its services, and the download manager's thread with it (a download still running
        // would otherwise post to the next test's main thread)
        service?.destroy()
        (PlayerComponent::class.java.getDeclaredField("instance").apply { isAccessible = true }.get(null) as PlayerComponent?)
            ?.configuration?.getDownloadManager()?.release()
        Launch.reset()
    }

    private var service: ServiceController<ExoDownloadService>? = null

    /** Runs the download service's commands that the app sent, as Android would. */
    private fun runDownloadService() {
        val app = RuntimeEnvironment.getApplication()
        while (true) {
            val intent = shadowOf(app).nextStartedService ?: break
            if (intent.component?.className != ExoDownloadService::class.java.name) continue
            service = (service ?: Robolectric.buildService(ExoDownloadService::class.java, intent).create()).withIntent(intent).startCommand(0, 1)
        }
    }

    /** The Downloads list's row of the download [id], scrolled to (earlier tests' downloads are listed too). */
    private fun row(home: Activity, id: String): View {
        fun list() = Launch.views(home).filterIsInstance<RecyclerView>().firstOrNull { it.adapter is MyDownloadAdapter }
        fun position() = (list()?.adapter as MyDownloadAdapter?)?.currentList.orEmpty().indexOfFirst { it._id == id }
        assertTrue(Launch.until { position() >= 0 })
        val position = position()
        list()!!.scrollToPosition(position)
        assertTrue(Launch.until { list()!!.findViewHolderForAdapterPosition(position) != null })
        return list()!!.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** A phone's H.264 decoder and free storage (Robolectric's device has neither): a DASH title's track is picked and fits. */
    private fun phoneForDash() {
        Launch.addVideoDecoder()
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 shl 20, 1 shl 19, 1 shl 19)
    }

    private fun downloads() = PlayerComponent.getInstance().offlineDatabase.offlineDao().list()

    /** The device's network comes up validated, or without a validated connection. */
    private fun validated(on: Boolean) {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        if (on) shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        shadowOf(connectivity).networkCallbacks.forEach { it.onCapabilitiesChanged(connectivity.activeNetwork!!, capabilities) }
    }

    /** Taps the item of the shown popup menu titled [title]. */
    private fun tapMenuItem(activity: Activity, title: String) {
        var item = Launch.views(activity).last { it is TextView && it.text.toString() == title }
        while (item.parent !is ListView) item = item.parent as View
        (item.parent as ListView).let { it.performItemClick(item, it.getPositionForView(item), 0) }
        Launch.until(2) { false }
    }

    @Test
    fun aTitleDownloadedInTheChosenQualityIsListedPlayedOfflineAndDeleted() {
        val home = Launch.startSignedIn()
        // the quality is asked each time, as a download that didn't remember it leaves the setting
        (home as MainActivity).prefManager.downloadVideoQuality = R.string.none
        Launch.tapRailItem(home, "Movies", 0)
        Launch.tap(home, R.id.textDownload)
        assertTrue(Launch.views(home).any { it.id == R.id.radioButtonMedium })
        Launch.tap(home, R.id.radioButtonMedium)
        Launch.tap(home, R.id.btnDownload)
        assertEquals(R.string.quality_medium, home.prefManager.downloadVideoQuality)
        runDownloadService()
        assertTrue(Launch.until { downloads().any { it._id == "m1" && it.downloadState == 3 } })
        assertTrue(Launch.until(3) { "Downloaded" in Launch.texts(home) })
        // and a second title, in the quality kept
        Launch.search(home, "Paper Planets").getChildAt(0).performClick()
        Launch.until(3) { false }
        Launch.tap(home, R.id.textDownload)
        runDownloadService()
        assertTrue(Launch.until { downloads().any { it._id == "m3" && it.downloadState == 3 } })
        // listed in Downloads
        Launch.openMenu(home, "DOWNLOADS")
        assertTrue(Launch.until(3) { "The Long Road" in Launch.texts(home) })
        // its row shows its play and remove control on the screen
        assertTrue(Launch.withinTheScreen(row(home, "m1").findViewById<View>(R.id.downloadView)!!))
        // played from the download while the server no longer serves the file
        System.setProperty("stub.media", "absent.mp4")
        try {
            row(home, "m1").performClick()
            val opened = Robolectric.buildActivity(PlayerActivity::class.java, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity).setup()
            val exo = opened.get().getExoPlayer()
            assertTrue(Launch.until { exo.player()?.playbackState.let { it == Player.STATE_READY || it == Player.STATE_ENDED } })
            assertNull(exo.player()?.playerError)
            opened.pause().stop().destroy()
        } finally {
            System.clearProperty("stub.media")
        }
        // both deleted: a long press selects one, a tap the other, the action bar's delete asks, yes removes them
        row(home, "m1").performLongClick()
        Launch.until(2) { false }
        row(home, "m3").performClick()
        Launch.until(2) { false }
        Launch.views(home).first { it.id == R.id.actionDelete }.performClick()
        Launch.until(2) { false }
        Launch.tap(home, R.id.button_yes)
        runDownloadService()
        assertTrue(Launch.until { downloads().none { it._id == "m1" || it._id == "m3" } })
        assertTrue(Launch.until(3) { "The Long Road" !in Launch.texts(home) && "Paper Planets" !in Launch.texts(home) })
    }

    @Test
    fun aGuestsDownloadTapAsksForALoginAndDownloadsAfterIt() {
        // notifications allowed before: home asks for nothing (the answer to a request would be taken for the login's)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val home = Launch.start() as MainActivity
        home.prefManager.downloadVideoQuality = R.string.quality_medium
        // The Long Road (the tests that download it delete it), its details shown (their tabs built)
        Launch.tapRailItem(home, "Movies", 0)
        assertTrue(Launch.until { Launch.views(home).any { it is ViewPager && it.id == R.id.viewPager && it.adapter != null } })
        Launch.tap(home, R.id.textDownload)
        // the login sheet: signed in from it, the title downloads
        Launch.tap(home, R.id.btnLogin)
        val login = shadowOf(home.application).nextStartedActivity
        Launch.signIn("demo@example.com", "demo1234")
        shadowOf(home).receiveResult(login, Activity.RESULT_OK, null)
        Launch.until(5) { false }
        runDownloadService()
        assertTrue(Launch.until { downloads().any { it._id == "m1" && it.downloadState == 3 } })
    }

    @Test
    fun aCompletedDownloadsIconDeletesItFromTheDownloadManagerToo() {
        val home = Launch.startSignedIn() as MainActivity
        home.prefManager.downloadVideoQuality = R.string.quality_medium
        Launch.tapRailItem(home, "Movies", 0)
        Launch.tap(home, R.id.textDownload)
        runDownloadService()
        assertTrue(Launch.until { downloads().any { it._id == "m1" && it.downloadState == 3 } })
        home.onBackPressed()
        Launch.until(2) { false }
        Launch.openMenu(home, "DOWNLOADS")
        // the row's icon of a completed download deletes it: its row, and its media from the download manager
        row(home, "m1").findViewById<View>(R.id.downloadView).performClick()
        runDownloadService()
        assertTrue(Launch.until { downloads().none { it._id == "m1" } })
        assertTrue(Launch.until { PlayerComponent.getInstance().configuration.getDownloadManager().downloadIndex.getDownload("m1") == null })
        // a finger on the emptied page, over the top of home's first movie beneath it, opens nothing
        val beneath = Launch.rail(home, "Movies")!!.getChildAt(0)
        val at = IntArray(2).also(beneath::getLocationInWindow)
        Launch.touch(home, at[0] + beneath.width / 2f, at[1] + 10f)
        assertTrue(Launch.views(home).none { it.id == R.id.buttonPlay })
    }

    @Test
    fun aDownloadWithoutWifiIsRefusedWhenTheSettingsAskForWifiOnly() {
        Launch.startSignedIn().also { Launch.openMenu(it, "SETTINGS") }.also { Launch.tap(it, R.id.setting) }.also { Launch.tap(it, R.id.switchWifi) }
        // the device's network is not Wi-Fi
        val home = Launch.start()
        Launch.tapRailItem(home, "Movies", 0)
        Launch.tap(home, R.id.textDownload)
        assertEquals("Downloads are allowed over Wi-Fi only", ShadowToast.getTextOfLatestToast())
        val app = RuntimeEnvironment.getApplication()
        assertTrue(generateSequence { shadowOf(app).nextStartedService }.none { it.component?.className == ExoDownloadService::class.java.name })
        assertTrue(downloads().none { it._id == "m1" })
    }

    @Test
    fun aDownloadPausedWhileItWaitsForTheNetworkIsResumedWithTheFreeUpSpaceSheet() {
        val home = Launch.startSignedIn()
        Launch.tapRailItem(home, "Movies", 2)
        assertTrue("Paper Planets" in Launch.texts(home))
        Launch.tap(home, R.id.textDownload)
        // the connection drops: the download waits in the queue
        validated(false)
        runDownloadService()
        assertTrue(Launch.until(3) { "Queued" in Launch.texts(home) })
        Launch.tap(home, R.id.textDownload)
        tapMenuItem(home, "Pause")
        runDownloadService()
        assertTrue(Launch.until(3) { "Paused" in Launch.texts(home) })
        validated(true)
        Launch.tap(home, R.id.textDownload)
        tapMenuItem(home, "Resume")
        // the sheet names the size of the title's file, as the server lists it
        val size = File("src/main/res/raw/splash_video.mp4").length().toDouble()
        assertTrue(Launch.texts(home).containsAll(listOf("Free up space", "Not enough storage. Free up $size to download.")))
        runDownloadService()
        assertTrue(Launch.until { downloads().any { it._id == "m3" && it.downloadState == 3 } })
    }

    @Test
    fun aWidevineTitlesOfflineLicenceIsAskedOfTheLicenceServerWhichRefusesIt() {
        phoneForDash()
        val home = Launch.startSignedIn() as MainActivity
        val app = Launch.startWorkManager()
        // a title streamed as a Widevine DASH manifest, found by search
        Launch.search(home, "Glass Reef").getChildAt(0).performClick()
        Launch.until(3) { false }
        val asked = Launch.server.licenceRequests().size
        Launch.tap(home, R.id.textDownload)
        if (Launch.views(home).any { it.id == R.id.radioButtonMedium }) {
            Launch.tap(home, R.id.radioButtonMedium)
            Launch.tap(home, R.id.btnDownload)
        }
        runDownloadService()
        val work = WorkManager.getInstance(app)
        assertTrue(Launch.until { work.getWorkInfosByTag("DOWNLOAD_LICENSE").get().any { it.state == WorkInfo.State.FAILED } })
        // the key request reached the licence server (the hand-off): the stream's Widevine init data, the title's key id
        // (any one: a thread that an earlier test's app left running may ask too)
        assertTrue(Launch.server.licenceRequests().drop(asked).any { request ->
            val payload = Base64.decode(JSONObject(request).getString("payload"), 0)
            payload.takeLast(16).joinToString("") { "%02x".format(it) } == "3f1c0e7a5b2d4c8e9a61b0d2c4e6f801"
        })
        // refused: no key is stored
        assertTrue(downloads().none { it._id == "m7" && it.offlineLicenceKey != null })
    }

    @Test
    fun aPlanTitlesDownloadWithoutItsLicenceAsksTheLicenceServerAgainFromTheDownloadsList() {
        phoneForDash()
        Launch.startAsNewViewer("licence-renewal@example.com")
        Launch.paidPlan("basic-month")
        val app = Launch.startWorkManager()
        val home = Launch.start() as MainActivity
        home.prefManager.downloadVideoQuality = R.string.quality_medium
        // a plan's title streamed as a Widevine DASH manifest: its licence is refused when it is downloaded
        Launch.search(home, "Deep Water").getChildAt(0).performClick()
        Launch.until(3) { false }
        Launch.tap(home, R.id.textDownload)
        runDownloadService()
        val work = WorkManager.getInstance(app)
        assertTrue(Launch.until { work.getWorkInfosByTag("DOWNLOAD_LICENSE").get().any { it.state == WorkInfo.State.FAILED } })
        assertTrue(Launch.until { downloads().any { it._id == "m9" && it.downloadState == 3 } })
        val asked = Launch.server.licenceRequests().size
        // listed without a licence: the list asks for it again, and so does the row's renewal
        Launch.openMenu(home, "DOWNLOADS")
        row(home, "m9").performClick()
        assertTrue(Launch.until(5) { "Renewing the download licence" in Launch.texts(home) })
        Launch.tap(home, R.id.buttonLogout)
        assertTrue(Launch.until { work.getWorkInfosByTag("MANUAL_DOWNLOAD_LICENSE").get().any { it.state == WorkInfo.State.FAILED } })
        assertEquals(asked + 2, Launch.server.licenceRequests().size)
    }

    @Test
    fun aSubscriptionOnlyDownloadOpensThePlansForAViewerWithoutOneAndDownloadsForASubscriber() {
        Launch.server.feature("isSubscriptionDownload", true)
        try {
            val home = Launch.startAsNewViewer("download-subscriber@example.com") as MainActivity
            // as a download that didn't remember the quality leaves it: the plan and PIN are checked before it's asked
            home.prefManager.downloadVideoQuality = R.string.none
            Launch.tapRailItem(home, "Movies", 0)
            Launch.tap(home, R.id.textDownload)
            assertTrue(Launch.views(home).any { it.id == R.id.buttonSubscribeNow })
            runDownloadService()
            assertTrue(downloads().none { it._id == "m1" })
            // subscribed, a plan's title is downloaded in the quality asked
            Launch.paidPlan("basic-month")
            val again = Launch.start()
            Launch.tapRailItem(again, "Movies", 1)
            Launch.tap(again, R.id.textDownload)
            Launch.tap(again, R.id.radioButtonMedium)
            Launch.tap(again, R.id.btnDownload)
            runDownloadService()
            assertTrue(Launch.until { downloads().any { it._id == "m2" && it.downloadState == 3 } })
        } finally {
            Launch.server.feature("isSubscriptionDownload", null)
        }
    }

    /** The demo viewer's main profile rated [rating], and the profiles kept by the app as its login screen keeps them. */
    private fun rate(rating: String) = Launch.backend {
        val profiles = retrofit.create(ProfileApi::class.java)
        updateProfileParentalControl(profiles.getProfiles().data.first().profileId, rating, { }, { throw AssertionError(it.reason) })
        Launch.database().saveProfiles(profiles.getProfiles().data)
    }

    @Test
    fun aTitleAboveTheProfilesRatingIsDownloadedAndPlayedOfflineOnlyWithTheParentalPin() {
        Launch.startSignedIn()
        // the lock on with the PIN the server's code sets, the profile rated U
        Launch.setParentalPin("1864")
        rate("U")
        try {
            val home = Launch.start() as MainActivity
            home.prefManager.downloadVideoQuality = R.string.none
            // Dry Creek, rated U/A 13+
            Launch.tapRailItem(home, "Movies", 4)
            Launch.tap(home, R.id.textDownload)
            Launch.enterPin(home, "1357")
            assertTrue("Incorrect PIN" in Launch.texts(home))
            assertTrue(Launch.views(home).none { it.id == R.id.radioButtonMedium })
            Launch.enterPin(home, "1864")
            Launch.tap(home, R.id.radioButtonMedium)
            Launch.tap(home, R.id.btnDownload)
            runDownloadService()
            assertTrue(Launch.until { downloads().any { it._id == "m5" && it.downloadState == 3 } })
            // and played from Downloads only with it
            Launch.openMenu(home, "DOWNLOADS")
            row(home, "m5").performClick()
            val app = shadowOf(RuntimeEnvironment.getApplication())
            Launch.enterPin(home, "1357")
            assertNull(app.nextStartedActivity)
            Launch.enterPin(home, "1864")
            // the age asked after it
            Launch.tap(home, R.id.buttonSwitch)
            assertTrue(Launch.until(5) { app.nextStartedActivity?.component?.className == PlayerActivity::class.java.name })
        } finally {
            rate("A")
        }
    }
}
