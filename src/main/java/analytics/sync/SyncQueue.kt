package analytics.sync

/**
 * Storage for sync entries; subclasses may override firstEventId to avoid loading every entry.
 */
abstract class SyncQueue {

    abstract suspend fun insertEvent(sync: Sync)

    /**
     * Returns the event ID of the first loaded entry, or 0 if there is none.
     */
    open suspend fun firstEventId(): Int = loadEvents().firstOrNull()?.eventId ?: 0

    /**
     * Loads the stored sync entries.
     */
    abstract suspend fun loadEvents(): List<Sync>

    abstract suspend fun deleteEvent(eventId: Int)
}
