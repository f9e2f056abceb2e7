package app.start

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import com.streamnxt.plus.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Support tickets, signed in as the demo viewer. */
@RunWith(AppTestRunner::class)
@Config(shadows = [WidevineDevice::class])
class TicketsTest {
    @After
    fun reset() = Launch.reset()

    @Test
    fun attachingAnImageToANewTicketOpensTheCameraAndGalleryChooser() {
        val activity = Launch.startSignedIn()
        Launch.openMenu(activity, "TICKETS")
        Launch.tap(activity, R.id.add)
        // the viewer allows the camera when asked
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES)
        Launch.tap(activity, R.id.buttonAttachDocument)
        Launch.tap(activity, R.id.layoutGallery)
        val chooser = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val capture = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.action)
        assertEquals("com.streamnxt.plus.provider", capture.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!.authority)
    }
}
