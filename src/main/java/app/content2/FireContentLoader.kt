/*
 * Keeps per-profile viewing records, payment status and shared like/dislike counts in Firebase
 * Realtime Database, and manages push-topic subscriptions. Each read-modify-write entry point
 * resolves a DatabaseReference through the reference helpers. It then attaches a one-shot
 * ValueEventListener whose onDataChange merges the stored value and writes back with setValue or
 * updateChildren. Most entry points return early when appDatabase reports no login, and results
 * reach callers only through callbacks or LiveData. References are rebuilt from appDatabase on
 * every access, so the subscriber and profile ids in force at call time choose the node.
 */
package app.content2

import android.content.Context
import androidx.lifecycle.LiveData
import com.api.db.AppDatabase
import com.api.db.PrefManager
import com.api.model.Count
import com.api.model.FireContent
import com.api.model.FireContentLikeDislike
import com.api.model.FirePoster
import com.api.model.content.CategoryType
import com.api.model.content.Content
import com.api.model.content.ObjectType
import com.api.model.content.Orientation
import com.api.model.content.poster
import com.api.model.payment.PaymentStatusMonitor
import com.google.firebase.messaging.FirebaseMessaging
import com.streamnxt.plus.R
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.GenericTypeIndicator
import com.google.firebase.database.ValueEventListener
import java.util.Locale
import java.util.Objects
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.comparisons.compareValues
import kotlin.jvm.internal.Ref
import androidx.lifecycle.Transformations
import app.common.util.SubscriberUtils
import app.content.util.isNotNull

/**
 * The loader holds no mutable state of its own: paths come from appDatabase and language and
 * notification flags from prefManager, read when each call runs.
 */
@Singleton
class FireContentLoader @Inject constructor(
    internal val context: Context,
    internal val appDatabase: AppDatabase,
    internal val prefManager: PrefManager
) {

    /**
     * Reads the stored record once, and ContentResetListener then clears its progress. Nothing
     * happens when logged out or when no reference can be built.
     */
    fun observeContent(fireContent: FireContent) {
        if (!appDatabase.isLoggedIn()) return
        fireContentReference(fireContent)?.let { fireContentRef ->
            fireContentRef.addListenerForSingleValueEvent(ContentResetListener(fireContentRef))
        }
    }

    /**
     * Returns null when logged out. Transformations.switchMap drops the previous page source
     * whenever the profile id LiveData emits, so the result follows whatever PageMapper yields for
     * the latest profile.
     */
    fun observeContents(pageSize: Int): LiveData<Pair<Int, List<FireContent>>>? {
        if (!appDatabase.isLoggedIn()) return null
        val profileId = appDatabase.getProfileIdLiveData()
        return Transformations.switchMap(
            profileId,
            PageMapper(
                pageSize,
                this
            )
        )
    }

    /**
     * Reads <profile>/content/<seriesId>/episodes once. The callback never runs when logged out or
     * when the read is cancelled.
     */
    fun fetchNextEpisode(seriesId: String, success: (String?, String?) -> Unit) {
        if (!appDatabase.isLoggedIn()) return
        val episodes = referenceContent
            .child(seriesId)
            .child(EPISODES)
        episodes.addListenerForSingleValueEvent(EpisodeListListener(success))
    }

    /**
     * The ObjectRef is a holder the listener fills before calling success. Exceptions thrown while
     * attaching are printed, not rethrown, and success is not called when logged out.
     */
    fun fetchPaymentStatus(success: (PaymentStatusMonitor) -> Unit) {
        val paymentStatusMonitor =
            Ref.ObjectRef<PaymentStatusMonitor>()
        try {
            if (appDatabase.isLoggedIn()) paymentStatusReference.addListenerForSingleValueEvent(
                PaymentStatusListener(
                    paymentStatusMonitor,
                    success
                )
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The listener reports 0 for an absent record or any status other than "INPROGRESS", and it
     * also refreshes the stored object's metadata in memory.
     */
    fun fetchWatchedDuration(content: Content?, listener: (Long) -> Unit) {
        if (!appDatabase.isLoggedIn() || content == null) return
        contentItemReference(content)?.addListenerForSingleValueEvent(
            WatchedDurationListener(
                listener,
                this,
                content
            )
        )
    }

    /**
     * Writing null removes the payments node. There is no login check, so a missing subscriber id
     * makes the reference getter throw.
     */
    fun deletePaymentStatus() {
        paymentStatusReference.setValue(
            null
        )
    }

    /**
     * Works on the shared content/<contentId> node, not the per-profile one. The counts are read
     * first and then rewritten by LikeDislikeListener, with no transaction around the two steps.
     */
    fun updateLikeStatus(contentId: String, currentStatus: String, previusStatus: String) {
        val content = childContentReference(contentId)
        content.addListenerForSingleValueEvent(
            LikeDislikeListener(
                currentStatus,
                previusStatus,
                this,
                content
            )
        )
    }

    /**
     * Creates the record when it is absent; otherwise it refreshes only catalogue metadata and
     * leaves progress, like status and watchlist fields as stored.
     */
    fun saveContent(content: Content?) {
        if (!appDatabase.isLoggedIn() || content == null) return
        contentItemReference(content)?.let { contentRef ->
            contentRef.addListenerForSingleValueEvent(
                ContentSaveListener(
                    content,
                    this,
                    contentRef
                )
            )
        }
    }

    /**
     * Type token so getValue can deserialize into a nullable FireContent.
     */
    private class WatchedContentTypeToken : GenericTypeIndicator<FireContent?>()

    private class WatchedDurationListener internal constructor(
        private val callback: (Long) -> Unit,
        private val loader: FireContentLoader,
        private val content: Content
    ) : ValueEventListener {

        /**
         * Any exception while parsing is swallowed, in which case the callback is never called.
         */
        override fun onDataChange(dataSnapshot: DataSnapshot) {
            try {
                if (dataSnapshot.value == null) {
                    callback(0L)
                } else {
                    val fireContent: FireContent? = dataSnapshot.getValue(WatchedContentTypeToken())
                    // Only the in-memory copy is changed here; nothing is written back by this
                    // listener.
                    copyContentFields(loader, fireContent, content)
                    // Example: status "INPROGRESS" with watchedduration 1200 gives callback(1200);
                    // the same status with no duration, or any other status, gives 0.
                    if (fireContent != null && fireContent.status == "INPROGRESS") {
                        if (fireContent.watchedduration != null) {
                            callback(
                                fireContent.watchedduration!!
                            )
                        } else {
                            callback(0L)
                        }
                    } else {
                        callback(0L)
                    }
                }
            } catch (ignored: Exception) {
            }
        }

        /**
         * A cancelled read calls nothing, so the caller gets no answer.
         */
        override fun onCancelled(p0: DatabaseError) {
        }
    }

    private class EpisodeListListener internal constructor(private val callback: (String?, String?) -> Unit) :
        ValueEventListener {
        /**
         * Every child of the episodes node is deserialized, including any that map to null.
         */
        override fun onDataChange(dataSnapshot: DataSnapshot) {
            if (dataSnapshot.value != null) {
                val fireContents: MutableList<FireContent?> = ArrayList()
                val children = dataSnapshot.children.iterator()
                while (children.hasNext()) {
                    val snapshot = children.next()
                    fireContents.add(snapshot.getValue(FireContent::class.java))
                }
                // Most recently updated episode first
                if (fireContents.size > 1) fireContents.sortWith(ContentSortComparator())
                // If the newest entry is still in progress, its own objectid is returned to resume
                // it; otherwise its nextepisodeid is returned. In both cases the episode number is
                // the newest entry's.
                if (fireContents[0]?.status == "INPROGRESS") {
                    callback(
                        fireContents[0]?.objectid,
                        fireContents[0]?.episodenum?.toString()
                    )
                } else {
                    callback(
                        fireContents[0]?.nextepisodeid,
                        fireContents[0]?.episodenum?.toString()
                    )
                }
            } else {
                // No stored episodes gives (null, null).
                callback(null, null)
            }
        }

        override fun onCancelled(p0: DatabaseError) {
        }
    }

    private class LikeDislikeListener internal constructor(
        private val currentStatus: String,
        private val previousStatus: String,
        private val loader: FireContentLoader,
        private val content: DatabaseReference
    ) : ValueEventListener {
        override fun onDataChange(dataSnapshot: DataSnapshot) {
            val fireContent: FireContent? =
                dataSnapshot.getValue(FireContent::class.java)
            if (fireContent != null) {
                // Recompute the stored like and dislike counts for the status change
                var like = fireContent.like?.count?.toLong() ?: 0L
                var dislike = fireContent.dislike?.count?.toLong() ?: 0L
                var finalLike = 0L
                var finalDislike = 0L
                // Example with like 5 and dislike 2: LIKE after DISLIKE gives 6/1; DISLIKE after
                // LIKE gives 4/3; any other current status after DISLIKE gives 5/1, and after
                // anything else gives 4/2.
                if (currentStatus == "LIKE") {
                    finalDislike = if (previousStatus == "DISLIKE") dislike - 1 else dislike
                    // valueOrDefault keeps results at or above the floor: like 0 becomes 1 here,
                    // and negative results elsewhere become 0.
                    finalLike = valueOrDefault(like + 1, 1)
                    finalDislike = valueOrDefault(finalDislike, 0)
                } else if (currentStatus == "DISLIKE") {
                    finalDislike = valueOrDefault(dislike + 1, 1)
                    finalLike = if (previousStatus == "LIKE") valueOrDefault(like - 1, 0) else valueOrDefault(like, 0)
                } else {
                    // Any previous status other than "DISLIKE", including one that was neither,
                    // takes one off the like count.
                    if (previousStatus == "DISLIKE") dislike -= 1 else like -= 1
                    finalDislike = valueOrDefault(dislike, 0)
                    finalLike = valueOrDefault(like, 0)
                }
                // The new counts are only stored into Count objects that already exist; a null
                // like or dislike stays null in the written map.
                if (fireContent.like != null) fireContent.like!!.count = finalLike
                if (fireContent.dislike != null) fireContent.dislike!!.count = finalDislike
                val likeDislike = FireContentLikeDislike(fireContent.like, fireContent.dislike)
                // updateChildren writes only the keys present in the map and leaves other children
                // of the node in place.
                content.updateChildren(likeDislike.toMap())
            } else {
                // No stored record, so the counts are seeded as 1/0 or 0/1. Here the status is
                // compared with the same literals "LIKE"/"DISLIKE" used above. A status matching
                // neither passes nothing to content.
                if (currentStatus == "LIKE"
                ) {
                    content.setValue(
                        loader.buildLikeDislike(1, 0).toMap()
                    )
                } else if (currentStatus == "DISLIKE"
                ) {
                    content.setValue(
                        loader.buildLikeDislike(0, 1).toMap()
                    )
                }
            }
        }

        override fun onCancelled(p0: DatabaseError) {
        }
    }

    /**
     * Type token for deserializing a nullable PaymentStatusMonitor.
     */
    private class PaymentStatusTypeToken : GenericTypeIndicator<PaymentStatusMonitor?>()

    private class PaymentStatusListener internal constructor(
        private val ref: Ref.ObjectRef<PaymentStatusMonitor>,
        private val success: (PaymentStatusMonitor) -> Unit
    ) : ValueEventListener {
        override fun onDataChange(snapshot: DataSnapshot) {
            // An empty payments node leaves the holder unset and never calls success.
            if (snapshot.value.isNotNull()) {
                ref.element = snapshot.getValue(PaymentStatusTypeToken())
                success(ref.element!!)
            }
        }

        override fun onCancelled(error: DatabaseError) {}
    }

    private class ResetContentTypeToken : GenericTypeIndicator<FireContent?>()

    private class SavedContentTypeToken : GenericTypeIndicator<FireContent?>()

    /**
     * The reference passed in is the same one read from, so the cleared record is written back to
     * its own node.
     */
    private class ContentResetListener internal constructor(private val ref: DatabaseReference?) : ValueEventListener {
        override fun onDataChange(snapshot: DataSnapshot) {
            if (snapshot!!.value != null) {
                try {
                    val fireContent: FireContent? = snapshot.getValue(ResetContentTypeToken())
                    if (fireContent != null) {
                        // With both fields cleared, fetchWatchedDuration reports 0 for this item
                        // and EpisodeListListener no longer treats it as in progress.
                        fireContent.watchedduration = null
                        fireContent.status = null
                        // The fresh timestamp makes this entry sort first in EpisodeListListener,
                        // so its nextepisodeid is offered next.
                        fireContent.updatedat = SubscriberUtils.currentTime()
                        ref!!.updateChildren(fireContent.toMap())
                    }
                } catch (ignored: Exception) {
                }
            }
        }

        override fun onCancelled(p0: DatabaseError) {
        }
    }

    private class ContentSaveListener internal constructor(
        private val content: Content,
        private val loader: FireContentLoader,
        private val ref: DatabaseReference?
    ) : ValueEventListener {
        override fun onDataChange(snapshot: DataSnapshot) {
            if (snapshot!!.value == null) {
                // New records carry no like status, watchlist flag, progress or updatedat. Series,
                // season and episode fields are added only for TV-show episodes.
                val fireContent: FireContent =
                    buildFireContent(
                        content,
                        null,
                        null,
                        null,
                        null,
                        loader.prefManager.appLanguage.lowercase(Locale.getDefault())
                    )
                ref!!.setValue(fireContent.toMap())
            } else {
                try {
                    // Any exception while parsing or merging is swallowed, and nothing is written.
                    val fireContent: FireContent? = snapshot.getValue(SavedContentTypeToken())
                    copyContentFields(loader, fireContent, content)
                    if (fireContent != null) {
                        ref!!.updateChildren(fireContent.toMap())
                    }
                } catch (ignored: Exception) {
                }
            }
        }

        override fun onCancelled(p0: DatabaseError) {
        }
    }

    // Reference to subscriber/<subscriberId>/<profileId>
    private val subscriberReference: DatabaseReference
        /**
         * Built fresh on every access. requireNonNull throws NullPointerException with the given
         * message when there is no subscriber id.
         */
        private get() {
            val subscriberPath = FirebaseDatabase.getInstance().getReference(SUBSCRIBER)
            val subscriberId = appDatabase.getSubscriberId()
            Objects.requireNonNull(subscriberId, "Can't pass null for argument 'pathString' in child()")
            return subscriberPath.child(subscriberId!!).child(appDatabase.getProfileId())
        }
    /**
     * Path: subscriber/<subscriberId>/<profileId>/payments.
     */
    internal val paymentStatusReference: DatabaseReference
        get() = subscriberReference.child(PAYMENTS)
    /**
     * Path: subscriber/<subscriberId>/<profileId>/content. The same CONTENT segment also names the
     * top-level node used by childContentReference.
     */
    internal val referenceContent: DatabaseReference
        get() = subscriberReference.child(
            CONTENT
        )

    // Reference to content/<contentID>
    internal fun childContentReference(contentID: String): DatabaseReference {
        // A root-level node that is not under any subscriber, so every profile writes to the same
        // counts.
        val contentPath = FirebaseDatabase.getInstance().getReference(CONTENT)
        Objects.requireNonNull(contentID, "Can't pass null for argument 'pathString' in child()")
        return contentPath.child(contentID)
    }

    /**
     * Used to seed a node that has no stored record.
     */
    fun buildLikeDislike(like: Long, dislike: Long): FireContentLikeDislike {
        return FireContentLikeDislike(Count(like), Count(dislike))
    }

    /**
     * TV-show episodes that have a series id, the same test as isTvShowEpisode, nest under
     * <seriesid>/episodes/<objectid>; everything else sits at <objectid>.
     */
    internal fun contentItemReference(content: Content): DatabaseReference? {
        if (!appDatabase.isLoggedIn()) return null
        return if (content.objectType === ObjectType.CONTENT && content.category === CategoryType.TVSHOW && content.seriesid != null) {
            referenceContent.child(content.seriesid!!).child(EPISODES)
                .child(
                    content.objectid
                )
        } else referenceContent.child(
            content.objectid
        )
    }

    /**
     * Unlike contentItemReference, this checks only seriesid and ignores the object type and
     * category.
     */
    internal fun fireContentReference(content: FireContent?): DatabaseReference? {
        return if (!appDatabase.isLoggedIn() || content == null) {
            null
        } else {
            if (content.seriesid != null) referenceContent.child(
                content.seriesid!!
            ).child(EPISODES).child(
                content.objectid!!
            ) else referenceContent.child(
                content.objectid!!
            )
        }
    }

    /**
     * Subscribes to the context specific, Android and broadcast push topics and turns notifications on.
     */
    fun subscribeNotifications() {
        // One topic per device type, named by prefix plus SubscriberUtils.getDeviceType.
        FirebaseMessaging.getInstance().subscribeToTopic(
            pushTopicPrefix + SubscriberUtils.getDeviceType(
                context
            )
        )
        FirebaseMessaging.getInstance().subscribeToTopic(pushTopicPrefix + "ANDROID")
        FirebaseMessaging.getInstance().subscribeToTopic(pushTopicPrefix + "BROADCAST")
        // Set after the three subscribe calls are issued; their asynchronous results are not
        // awaited.
        prefManager.notification_status = true
    }

    /**
     * Every topic is named as this prefix plus a suffix, for example prefix "X" gives
     * "X_A_ANDROID". A null config or prefix is rendered as "null" by Kotlin's nullable String
     * plus.
     */
    internal val pushTopicPrefix: String
        get() = prefManager.appConfig?.providerDetails?.pushNotificationPrefix + "_A_"

    /**
     * Subscribes to the given topic, if any, and to the country code topic.
     *
     * @param countryName topic to subscribe to
     */
    fun subscribeTopic(countryName: String?) {
        // A null or empty name skips the named topic and both flags; the country-code topic is
        // subscribed in every case.
        if (countryName != null && countryName.length != 0) {
            FirebaseMessaging.getInstance().subscribeToTopic(pushTopicPrefix + countryName)
            prefManager.isFcmSubscribed = true
            prefManager.notification_status = true
        }
        FirebaseMessaging.getInstance().subscribeToTopic(
            pushTopicPrefix + prefManager.countryCode
        )
    }

    /**
     * Unsubscribe from push topics
     */
    fun unsubscribeNotifications() {
        // The flag is cleared before unsubscribing, and isFcmSubscribed is left as it is.
        prefManager.notification_status = false
        FirebaseMessaging.getInstance()
            .unsubscribeFromTopic(pushTopicPrefix + SubscriberUtils.getDeviceType(context))
        FirebaseMessaging.getInstance()
            .unsubscribeFromTopic(pushTopicPrefix + "ANDROID")
        FirebaseMessaging.getInstance()
            .unsubscribeFromTopic(pushTopicPrefix + "BROADCAST")
    }

    /**
     * Unsubscribes from the given topic, if any, and from the country code topic.
     *
     * @param countryName topic to unsubscribe from
     */
    fun unsubscribeTopic(countryName: String?) {
        // Mirrors subscribeTopic: both flags are cleared only when a non-empty name is given, and
        // the country-code topic is always unsubscribed.
        if (countryName != null && countryName.length != 0) {
            FirebaseMessaging.getInstance()
                .unsubscribeFromTopic(pushTopicPrefix + countryName)
            prefManager.isFcmSubscribed = false
            prefManager.notification_status = false
        }
        FirebaseMessaging.getInstance().unsubscribeFromTopic(
            pushTopicPrefix + prefManager.countryCode
        )
    }

    private class ContentSortComparator : Comparator<FireContent?> {
        override fun compare(p0: FireContent?, p1: FireContent?): Int {
            // The arguments are swapped to give descending order; compareValues ranks null below
            // any value, so null timestamps and null entries sort last.
            return compareValues(p1?.updatedat, p0?.updatedat)
        }
    }

    companion object {
        /**
         * Path segments used to build the subscriber and content references.
         */
        private val PAYMENTS: String = "payments"
        private val CONTENT: String = "content"
        private val EPISODES: String = "episodes"
        private val SUBSCRIBER: String = "subscriber"

        private fun isTvShowEpisode(content: Content): Boolean {
            // Only TV-show content items with a series id count as episodes.
            return content.objectType === ObjectType.CONTENT && content.category === CategoryType.TVSHOW && content.seriesid != null
        }

        /**
         * Does nothing on null. It overwrites identity, catalogue and poster fields, forces
         * contentstatus to "ACTIVE", clears isSelected and sets the display language from the
         * current app language. Progress, like status, watchlist and updatedat are not touched.
         */
        internal fun copyContentFields(
            loader: FireContentLoader,
            fireContent: FireContent?,
            content: Content
        ) {
            if (fireContent != null) {
                fireContent.objectid = content.objectid
                fireContent.objecttype = content.objectType?.name
                fireContent.category = content.category?.name
                fireContent.title = content.title
                fireContent.genre = content.genre
                fireContent.poster = FirePoster(
                    content.poster(Orientation.PORTRAIT),
                    content.poster(Orientation.LANDSCAPE),
                    content.poster(Orientation.SQUARE)
                )
                fireContent.contentstatus = "ACTIVE"
                fireContent.duration = content.duration
                fireContent.displaylanguage = loader.prefManager.appLanguage.lowercase(Locale.getDefault())
                fireContent.isSelected = null
            }
        }

        /**
         * Optional parts are applied only when supplied. Watched duration and status are stored
         * only as a pair, and updatedat is stamped when a watchlist flag or a progress pair is
         * given.
         */
        internal fun buildFireContent(
            content: Content,
            likeStatus: String? = null,
            inWatchlist: Boolean? = null,
            watchedDuration: Long? = null,
            status: String? = null,
            displayLanguage: String?
        ): FireContent {
            val isTvShowEpisode = isTvShowEpisode(content)
            val fireContent = FireContent(
                content.objectid,
                content.objectType?.name,
                content.category?.name,
                content.genre,
                content.title,
                poster = FirePoster(
                    content.poster(Orientation.PORTRAIT),
                    content.poster(Orientation.LANDSCAPE),
                    content.poster(Orientation.SQUARE)
                ),
                contentstatus = "ACTIVE",
                duration = content.duration,
                displaylanguage = displayLanguage
            )
            if (isTvShowEpisode) {
                fireContent.seriesid = content.seriesid
                fireContent.seasonnum = content.seasonNum
                // The episode number is converted to Int before storage.
                fireContent.episodenum = content.episodeNum?.toInt()
            }
            if (likeStatus != null) {
                fireContent.likestatus = likeStatus
            }
            if (inWatchlist != null) {
                fireContent.inwatchlist = inWatchlist
                fireContent.updatedat = SubscriberUtils.currentTime()
            }
            if (watchedDuration != null && status != null) {
                fireContent.updatedat = SubscriberUtils.currentTime()
                fireContent.watchedduration = watchedDuration
                fireContent.status = status
            }
            return fireContent
        }

        /**
         * Any value at or below zero is replaced by i. For example, -1 with i 0 gives 0, 0 with i
         * 1 gives 1, and 7 stays 7.
         */
        private fun valueOrDefault(value: Long, i: Int): Long {
            if (value <= 0) return i.toLong()
            return value
        }
    }
}
