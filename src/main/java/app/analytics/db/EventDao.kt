package app.analytics.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import analytics.core.Analytics

@Dao
abstract class EventDao {

    @Query("SELECT count(*) FROM EVENT")
    abstract suspend fun countEvents(): Int

    /**
     * Pages by key. Pass the last _id seen to fetch the next batch in insertion order.
     */
    @Query("SELECT * FROM Event WHERE _id > :lastId ORDER BY _id LIMIT :limit")
    abstract suspend fun getEvents(lastId: Int, limit: Int): List<Event>

    @Query("SELECT * FROM Event ORDER BY _id DESC LIMIT 1")
    abstract suspend fun getLatestEvent(): Event?

    @Insert(onConflict = OnConflictStrategy.ABORT)
    abstract suspend fun insertEvent(event: Event)

    /**
     * Both bounds are inclusive. Returns the number of rows removed.
     */
    @Query("DELETE FROM Event WHERE _id BETWEEN :fromId AND :toId")
    abstract suspend fun deleteRange(fromId: Int, toId: Int): Int

    /**
     * The subquery selects the single row with the smallest _id for deletion.
     */
    @Query(
        "DELETE FROM Event WHERE _id IN (" +
                "SELECT _id FROM Event ORDER BY _id LIMIT 1)"
    )
    abstract suspend fun deleteOldest(): Int

    /**
     * Persists an event unless it repeats the latest stored one, evicting the oldest
     * event when the store is full and scheduling a worker once enough events are stored.
     */
    @Transaction
    open suspend fun sendEvent(event: Event) {
        val storedEvents = countEvents()

        // Eviction runs only at exactly 300 rows, which keeps the store from growing past 300.
        if (storedEvents == 300) {
            // Store is full, evict the oldest event
            deleteOldest()
        }

        // Only the most recent row is checked, so an earlier duplicate is still stored.
        val lastEvent: Event? = getLatestEvent()
        // Compare last and current event object JSON object
        if (event.property.toString() != (lastEvent?.property?.toString())) {
            insertEvent(event)
        }

        // Schedule a worker once the store holds 100 events
        if (countEvents() == 100) {
            Analytics.scheduleWorker()
        }
    }
}
