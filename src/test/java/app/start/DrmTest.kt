package app.start

import android.media.MediaDrm
import android.media.UnsupportedSchemeException
import com.streamnxt.plus.R
import java.util.UUID
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** DRM errors of the launch's Widevine checks reach Crashlytics. */
@RunWith(AppTestRunner::class)
@Config(shadows = [DrmTest.FailingWidevine::class])
class DrmTest {
    @After
    fun reset() = Launch.reset()

    @Test
    fun aWidevineThatFailsToOpenIsRecordedByCrashlyticsAndTheSplashSaysSo() {
        val activity = Launch.start()
        assertTrue(Launch.until { Launch.texts(activity).contains("DRM not supported in this device.") })
        // Crashlytics' recorder keeps each non-fatal as an event file of the open session
        val crashlytics = RuntimeEnvironment.getApplication().filesDir
        assertTrue(Launch.until {
            crashlytics.walkTopDown().any { it.isFile && it.name.startsWith("event") && it.readText(Charsets.ISO_8859_1).contains("Widevine failed to open") }
        })
        // the sheet's No moves on to the next screen, once
        val app = RuntimeEnvironment.getApplication()
        while (shadowOf(app).nextStartedActivity != null) continue
        Launch.tap(activity, R.id.button_no)
        assertEquals(1, generateSequence { shadowOf(app).nextStartedActivity }.count())
    }

    /** A device whose Widevine reports itself but fails to open. */
    @Implements(MediaDrm::class)
    class FailingWidevine : WidevineDevice() {
        @Implementation
        override fun __constructor__(uuid: UUID) {
            throw UnsupportedSchemeException("Widevine failed to open")
        }
    }
}
