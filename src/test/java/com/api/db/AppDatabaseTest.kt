/*
 * Checks the app's database wrapper by writing through its methods and reading the values back. It
 * is built the way the app builds it: a DbHelperProvider over Robolectric's application, wrapped
 * by an AppDatabaseProvider. The tests cover the subscriber and its profiles, search keys,
 * notifications and ticket read status.
 */
package com.api.db

import android.app.Application
import app.content.di.AppDatabaseProvider
import app.content.di.DatabaseModule
import app.content.di.DbHelperProvider
import com.api.model.subscriber.Profile
import com.api.model.subscriber.Subscriber
import com.api.model.notification.NotificationAction
import com.api.model.ticket.TicketReadStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.Date

/** The "vLive" Room database, built the way the app's providers build it, through its DAOs. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppDatabaseTest {
    /**
     * Kept as its own field because notificationsRoundTrip reads straight from its
     * notificationDao(), while db is built on this same helper through the lambda on the next
     * line.
     */
    private val dbHelper = DbHelperProvider(DatabaseModule()) { RuntimeEnvironment.getApplication() }.get()
    private val db = AppDatabaseProvider(DatabaseModule()) { dbHelper }.get()

    @Test
    fun subscriberAndProfilesRoundTrip() {
        db.saveSubscriber(Subscriber("s1", email = "a@b.example", dob = Date(1000), isLoggedIn = true, profileId = "p1"))
        db.saveProfiles(listOf(Profile("p1", "Ann Lee", null, "NO", null, null, 30, Date(2000), "1234", "PG")))
        // "p2" was never saved, yet getProfileId below must return it, so switching records the id
        // without checking it against the saved profiles.
        db.switchProfile("s1", "p2")

        assertTrue(db.isLoggedIn())
        assertEquals("s1", db.getSubscriberId())
        assertEquals("p2", db.getProfileId())
        assertEquals(Date(1000), db.getSubscriber()?.dob)
        assertEquals("1234", db.getProfileById("p1")?.profilePin)
        // Profile name "Ann Lee" must come back as short name "AL".
        assertEquals(listOf("AL"), db.getProfileList().map { it.getShortName() })

        // another subscriber replaces the first and drops its cached profiles
        db.saveSubscriber(Subscriber("s2"))
        // Subscriber("s2") leaves isLoggedIn at its default, and saving it must make isLoggedIn()
        // false.
        assertFalse(db.isLoggedIn())
        assertTrue(db.getProfileList().isEmpty())
    }

    @Test
    fun searchKeysRoundTrip() {
        db.insertSearchKey("matrix", "movie")
        db.insertSearchKey("news", "live")
        // Only keys saved with the type asked for come back: "news" was stored as "live", so the
        // list holds just "matrix".
        val movies = db.searchHistory("movie")
        assertEquals(listOf("matrix"), movies.map { it.searchKey })
        db.deleteSearchKey(movies[0])
        assertTrue(db.searchHistory("movie").isEmpty())
        // After "matrix" is deleted only "news" is left, so an empty "live" list shows that
        // deleteSearchData clears keys of every type.
        db.deleteSearchData()
        assertTrue(db.searchHistory("live").isEmpty())
    }

    @Test
    fun notificationsRoundTrip() {
        db.saveSubscriber(Subscriber("s1", isLoggedIn = true))
        // Notifications are filed under the logged-in subscriber s1 saved just before, which is
        // why the DAO is queried with "s1". The JSON payload's "RENEW" must become
        // NotificationAction.RENEW, and the null payload on the next line must give NONE.
        db.addNotification("Renew", "Your plan ends", null, "{\"action\":\"RENEW\"}")
        db.addNotification("Hello", null, null, null)
        val saved = dbHelper.notificationDao().getSubscriberNotification("s1")
        assertEquals(listOf(NotificationAction.RENEW, NotificationAction.NONE), saved.map { it.action })
        assertFalse(saved[0].isRead)

        db.deleteNotification(saved[0])
        assertEquals(listOf("Hello"), dbHelper.notificationDao().getSubscriberNotification("s1").map { it.title })
        db.deleteAllNotification()
        assertTrue(dbHelper.notificationDao().getSubscriberNotification("s1").isEmpty())
    }

    @Test
    fun ticketReadStatusRoundTrip() {
        // No row exists for a ticket before its first update.
        assertNull(db.getParticularTicketStatus("t1"))
        db.updateTicketUnreadStatus("t1", "m1")
        assertEquals(listOf("m1"), db.getParticularTicketStatus("t1")?.unReadMessages)

        // The read-back list is m2, m3 rather than m1 plus them, so updateTicket replaces the
        // stored row.
        db.updateTicket(TicketReadStatus("t1", 2, 1, listOf("m2", "m3")))
        val status = db.getParticularTicketStatus("t1")!!
        assertEquals(2, status.commentCount)
        assertEquals(listOf("m2", "m3"), status.unReadMessages)
    }
}
