package app.start

import android.app.Activity
import android.view.View
import com.google.android.exoplayer2.Player
import com.melvebex.player.exo.PlayerComponent
import com.melvebex.player.exo.download.ExoDownloadService
import com.melvebex.vlive.android.ui.main.MainActivity
import com.melvebex.vlive.android.ui.player.PlayerActivity
import com.streamnxt.plus.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** Downloads, as a signed-in viewer makes them from a title's details and finds them in Downloads. */
@RunWith(AppTestRunner::class)
@Config(shadows = [WidevineDevice::class])
class DownloadsTest {
    @After
    fun reset() = Launch.reset()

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

    private fun downloads() = PlayerComponent.getInstance().offlineDatabase.offlineDao().list()

    private fun row(activity: Activity) = Launch.views(activity).first { it.id == R.id.textContentName }.parent.parent as View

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
        assertTrue(Launch.until { downloads().singleOrNull()?.downloadState == 3 })
        assertTrue(Launch.until(3) { "Downloaded" in Launch.texts(home) })
        // listed in Downloads
        Launch.openMenu(home, "DOWNLOADS")
        assertTrue(Launch.until(3) { "The Long Road" in Launch.texts(home) })
        // played from the download while the server no longer serves the file
        System.setProperty("stub.media", "absent.mp4")
        try {
            row(home).performClick()
            val opened = Robolectric.buildActivity(PlayerActivity::class.java, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity).setup()
            val exo = opened.get().getExoPlayer()
            assertTrue(Launch.until { exo.player()?.playbackState.let { it == Player.STATE_READY || it == Player.STATE_ENDED } })
            assertNull(exo.player()?.playerError)
            opened.pause().stop().destroy()
        } finally {
            System.clearProperty("stub.media")
        }
        // deleted: a long press selects it, the action bar's delete asks, yes removes it
        row(home).performLongClick()
        Launch.until(2) { false }
        Launch.views(home).first { it.id == R.id.actionDelete }.performClick()
        Launch.until(2) { false }
        Launch.tap(home, R.id.button_yes)
        runDownloadService()
        assertTrue(Launch.until { downloads().isEmpty() })
        assertTrue(Launch.until(3) { "No downloads yet" in Launch.texts(home) })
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
}
