/*
 * Runs the app under Robolectric as the signed-in demo viewer and feeds it push messages through
 * its messaging service, then checks the inbox, the toolbar badge and the posted notifications.
 * Both tests start the app and wait on the main looper through Launch. pushTwoMessages delivers
 * each message on its own worker thread and joins it before sending the next, so the two arrive in
 * order. Launch.reset runs after each test and clears the windows and static state it leaves
 * behind.
 */
package app.start

import android.Manifest
import android.app.NotificationManager
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.messaging.RemoteMessage
import com.melvebex.vlive.android.firebase.VLiveMessagingService
import com.streamnxt.plus.R
import kotlin.concurrent.thread
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Push messages, the inbox and its badge, for the demo viewer on a phone whose toolbar has room for the bell. */
@RunWith(AppTestRunner::class)
@Config(shadows = [WidevineDevice::class], qualifiers = "w411dp-h891dp")
class InboxTest {
    @After
    fun reset() = Launch.reset()

    @Test
    fun pushMessagesReachTheInboxAndTheBadgeCountsThemUntilTheyAreRead() {
        // Granted before the app starts, so the service can post the notifications that are
        // counted at the end.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val activity = Launch.startSignedIn()
        pushTwoMessages()
        fun badge() = Launch.views(activity).filter { it.id == R.id.textBadge }.map { (it as TextView).text.toString() }
        // Each unread message adds one to the badge: two pushes, so "2"; this polls for up to 20
        // seconds.
        assertTrue(Launch.until { badge() == listOf("2") })
        (Launch.views(activity).last { it.id == R.id.textBadge }.parent as View).performClick()
        // The condition is never true, so this just runs the looper for three seconds while the
        // inbox loads.
        Launch.until(3) { false }
        assertTrue(Launch.texts(activity).containsAll(listOf("New season", "Season 2 is here", "Your plan", "It renews tomorrow")))
        // read in the inbox: back home, no badge
        activity.onBackPressed()
        assertTrue(Launch.until { badge().isEmpty() })
        // Reading the messages clears the badge but leaves both system notifications posted.
        assertEquals(2, shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)).allNotifications.size)
    }

    @Test
    fun anInboxOpenedEmptyTakesTheMessagesAsTheyCome() {
        val activity = Launch.startSignedIn()
        // opened from the drawer before any message came
        Launch.openDrawer(activity)
        Launch.tap(activity, R.id.layoutNotification)
        pushTwoMessages()
        assertTrue(Launch.until { Launch.texts(activity).containsAll(listOf("Season 2 is here", "It renews tomorrow")) })
        // its section headers drawn once
        assertEquals(1, Launch.views(activity).filterIsInstance<RecyclerView>().single { it.id == R.id.recyclerViewNotification }.itemDecorationCount)
    }

    /** Firebase hands each message to the app's messaging service on a worker thread. */
    private fun pushTwoMessages() {
        val service = Robolectric.buildService(VLiveMessagingService::class.java).create().get()
        for ((title, text) in listOf("New season" to "Season 2 is here", "Your plan" to "It renews tomorrow")) {
            // join makes each delivery finish before the next one starts.
            thread { service.onMessageReceived(RemoteMessage.Builder("demo@fcm.example").addData("title", title).addData("message", text).build()) }.join()
        }
    }
}
