/*
 * Wraps a Room database in one facade that reads and writes the signed-in subscriber, cached
 * profiles, search history, notifications and ticket read states through the DAOs that DbHelper
 * supplies. Most subscriber methods read the one stored subscriber row, change fields on that
 * object and write it back, so that row is shared state for the profile, password and login calls.
 * Notification listing and tagging read the subscriber too, so a subscriber must be saved before
 * logged-in lists or subscriber-tagged notifications appear.
 */
package com.api.db

import androidx.lifecycle.LiveData

import com.api.model.Choice
import com.api.model.LoginType
import com.api.model.LookUpType
import com.api.model.Search
import com.api.model.notification.Notification
import com.api.model.notification.NotificationAction
import com.api.model.subscriber.Profile
import com.api.model.subscriber.Subscriber
import com.api.model.ticket.TicketReadStatus

import app.content.util.isNotNull
import app.content.util.isNull

import java.util.Calendar
import java.util.Date

import org.json.JSONObject

/**
 * The private constructor leaves init as the only way to build an instance, and each init call
 * makes a new wrapper around the given helper.
 */
class AppDatabase private constructor(private val dbHelper: DbHelper) {
    companion object {
        fun init(vLiveDatabase: DbHelper): AppDatabase {
            return AppDatabase(vLiveDatabase)
        }
    }

    fun getSubscriberLiveData() = dbHelper.subscriberDao().getSubscriberLiveData()

    fun getSubscriber() = dbHelper.subscriberDao().getSubscriber()

    /**
     * Falls back to an empty string when no subscriber row exists, so an empty result cannot be
     * told apart from a stored empty id.
     */
    fun getProfileId() = getSubscriber()?.profileId ?: ""

    fun getProfileIdLiveData() = dbHelper.subscriberDao().getProfileId()

    fun getProfileCount() = dbHelper.profileDeo().getProfileCont()

    fun getSubscriberId() = getSubscriber()?.subscriberId ?: ""

    fun getCurrentProfile(): Profile? {
        val subscriber = getSubscriber()
        // Builds the profile from the subscriber's own copy of the current profile's fields;
        // missing dates become the current time rather than null.
        return if (subscriber.isNotNull()) Profile(subscriber?.profileId ?: "",
            subscriber?.profileName ?: "",
            subscriber?.picture ?: "",
            subscriber?.kidsMode ?: "",
            subscriber?.gender ?: "",
            subscriber?.dob ?: Date(),
            try {
                // Age is stored as text, so a value such as "12a" throws NumberFormatException and
                // gives 0, as does a null age.
                subscriber?.age?.toInt() ?: 0
            } catch (ex: NumberFormatException) {
                0
            } catch (ex: NullPointerException) {
                0
            },
            subscriber?.created ?: Date(),
            subscriber?.profilePin,
            subscriber?.pgratting)
        else null
    }

    // Always reports that nothing is downloaded.
    fun isAnyDownloaded(): Boolean = false

    /**
     * A missing subscriber row counts as logged out.
     */
    fun isLoggedIn(): Boolean = getSubscriber()?.isLoggedIn ?: false

    fun deleteSubscriber() = dbHelper.subscriberDao().clear()

    /**
     * Saving the same subscriberId again keeps the cached profile list; a different or first
     * subscriber also wipes the profiles left from the previous account. Both paths clear before
     * inserting, so only this subscriber remains.
     */
    fun saveSubscriber(subscriber: Subscriber) {
        val vLastSubscriber = dbHelper.subscriberDao().getSubscriber()
        if (vLastSubscriber?.subscriberId == subscriber.subscriberId) {
            dbHelper.subscriberDao().apply {
                clear()
                insert(subscriber)
            }
        } else {
            dbHelper.profileDeo().clear()
            dbHelper.subscriberDao().apply {
                clear()
                insert(subscriber)
            }
        }
    }

    /**
     * Only the profileId column changes; the subscriber's copied profile name, picture and other
     * fields stay until updateSubscriberProfileInfo writes them.
     */
    fun switchProfile(subscriberId: String, profileId: String) {
        dbHelper.subscriberDao().updateProfileId(profileId, subscriberId)
    }

    fun getProfileById(profileId: String) = dbHelper.profileDeo().getProfileByProfileId(profileId)

    /**
     * Passing a login type also marks the subscriber as having set a password, storing
     * Choice.YES's name. With no subscriber row, nothing is written.
     */
    fun updatePassword(password: String, emailPassword: LoginType? = null) {
        val subscriber = dbHelper.subscriberDao().getSubscriber()
        subscriber?.password = password
        if (emailPassword.isNotNull()) {
            subscriber?.loginType = emailPassword
            subscriber?.setpassword = Choice.YES.name
        }
        subscriber?.let { dbHelper.subscriberDao().updateSubscriber(it) }
    }

    /**
     * A null profile sets every copied field to null instead of leaving it. Age goes back to text,
     * the reverse of the parse in getCurrentProfile.
     */
    fun updateSubscriberProfileInfo(profile: Profile?) {
        val subscriber = dbHelper.subscriberDao().getSubscriber()
        subscriber?.profileName = profile?.profileName
        subscriber?.profileId = profile?.profileId
        subscriber?.picture = profile?.picture
        subscriber?.kidsMode = profile?.kidsMode
        subscriber?.gender = profile?.gender
        subscriber?.dob = profile?.dob
        subscriber?.age =
            if (profile?.age.isNotNull()) profile?.age.toString() else null

        subscriber?.let {
            dbHelper.subscriberDao().updateSubscriber(it)
        }
    }

    /**
     * Writes the passed object as it is, unlike updateSubscriber, which first copies the stored
     * password and tokens into it.
     */
    fun updateSubscriberToken(subscriber: Subscriber) {
        subscriber.isLoggedIn = true
        dbHelper.subscriberDao().updateSubscriber(subscriber)
    }

    /**
     * Copies the password and Google and Facebook tokens from the stored row so the incoming
     * object does not blank them; with no stored row they become null.
     */
    fun updateSubscriber(subscriber: Subscriber) {
        val vSubscriber = dbHelper.subscriberDao().getSubscriber()
        subscriber.password = vSubscriber?.password
        subscriber.googleToken = vSubscriber?.googleToken
        subscriber.facebookToken = vSubscriber?.facebookToken
        subscriber.isLoggedIn = true
        dbHelper.subscriberDao().updateSubscriber(subscriber)
    }

    /**
     * subscriberId is replaced with value in both branches; only the field that receives
     * emailMobile depends on lookUpType.
     */
    fun updateSubscriberData(lookUpType: LookUpType, emailMobile: String?, value: String) {
        val subscriber = dbHelper.subscriberDao().getSubscriber()
        if (lookUpType == LookUpType.EMAIL) {
            subscriber?.email = emailMobile
            subscriber?.subscriberId = value
        } else {
            subscriber?.mobileNo = emailMobile
            subscriber?.subscriberId = value
        }
        subscriber?.let { dbHelper.subscriberDao().updateSubscriber(it) }
    }

    /**
     * Each entry is stamped with epoch milliseconds, and from keeps histories for different
     * callers apart, since searchHistory filters by it.
     */
    fun insertSearchKey(key: String, from: String) {
        dbHelper.searchDao().insert(
            Search(
                key,
                from,
                Calendar.getInstance().timeInMillis
            )
        )
    }

    fun deleteSearchKey(search: Search) {
        dbHelper.searchDao().deleteKey(search)
    }

    fun deleteSearchData() {
        dbHelper.searchDao().clearSearch()
    }

    fun searchHistory(from: String) = dbHelper.searchDao().list(from)

    fun searchHistoryLiveData(from: String) = dbHelper.searchDao().liveDataList(from)

    // Does nothing; subscriber notifications are kept.
    fun deleteSubscriberNotification(subscriberID: String) {
    }

    fun updateNotificationAsRead() {
        dbHelper.notificationDao().setAsReadNotification()
    }

    fun deleteNotification(notification: Notification) {
        dbHelper.notificationDao().deleteAllNotification(notification)
    }

    fun deleteAllNotification() {
        dbHelper.notificationDao().deleteAllNotification()
    }

    fun getUnreadNotificationCount() = dbHelper.notificationDao().getUnreadNotificationCount()

    /**
     * Replaces the whole cached list, so an empty list leaves no profiles stored.
     */
    fun saveProfiles(list: List<Profile>) {
        dbHelper.profileDeo().clear()
        list.forEach {
            dbHelper.profileDeo().insert(it)
        }
    }

    fun getProfileList() = dbHelper.profileDeo().getProfileList()

    fun updateProfile(profile: Profile) {
        dbHelper.profileDeo().updateProfile(profile)
    }

    fun addNotification(
        title: String?,
        message: String?,
        imageUrl: String?,
        data: String?,
    ) {
        // Local midnight of today; HOUR_OF_DAY is set last, so it decides the hour over HOUR
        // whatever the AM/PM field holds. It is stored beside the exact receive time.
        val today = Calendar.getInstance().apply {
            set(Calendar.HOUR, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
            set(Calendar.HOUR_OF_DAY, 0)
        }
        val notification =
            Notification(
                0,
                title,
                try {
                    // The action is the JSON data's action key, e.g. {"action":"NONE"} gives NONE;
                    // empty data, a missing key, malformed JSON or a name outside
                    // NotificationAction all fall back to NONE.
                    NotificationAction.valueOf(
                        if (data.isNullOrEmpty()) "NONE" else JSONObject(data).let {
                            if (it.has("action")) it["action"].toString() else null
                        } ?: "NONE"
                    )
                } catch (ex: Exception) {
                    NotificationAction.valueOf("NONE")
                },
                message,
                imageUrl,
                data,
                today.time,
                Calendar.getInstance().time,
                getSubscriberId(),
                false
            )
        // The notification is tagged with the current subscriber id, which is empty when no
        // subscriber is stored.
        dbHelper.notificationDao().insertNotification(notification)
    }

    /**
     * Logged-in users get the list for subscriberID, which defaults to an empty string; logged-out
     * users get the guest list whatever the argument.
     */
    fun getNotification(
        subscriberID: String? = ""
    ) =
        if (isLoggedIn()) dbHelper.notificationDao().getNotificationList(subscriberID)
        else dbHelper.notificationDao().getGuestNotificationList()

    fun insertTicketReadStatus(ticketReadStatus: TicketReadStatus) {
        dbHelper.ticketDao().insert(ticketReadStatus)
    }

    fun getTicketStatusList() = dbHelper.ticketDao().availableTicketList()

    fun getParticularTicketStatus(requestId: String?) =
        dbHelper.ticketDao().getParticularTicketStatus(requestId)

    fun updateTicket(ticketReadStatus: TicketReadStatus) {
        dbHelper.ticketDao().updateTicket(ticketReadStatus)
    }

    /**
     * Tracks one unread message only: an existing list is replaced by messageId, not appended to.
     * A new status starts with 0 for both numeric arguments.
     */
    fun updateTicketUnreadStatus(requestId: String, messageId: String) {
        val vRead = getParticularTicketStatus(requestId)
        val vMessage = arrayListOf(messageId)
        if (vRead.isNull()) {
            insertTicketReadStatus(TicketReadStatus(requestId, 0, 0, vMessage))
        } else {
            vRead?.unReadMessages = vMessage
            vRead?.let {
                updateTicket(it)
            }
        }
    }
}
