/*
 * Room database exposing two DAOs, plus a companion holding a volatile instance field and a lock
 * object.
 */
package com.melvebex.analytics.db

import androidx.room.RoomDatabase
import app.analytics.db.EventDao as EventSyncer
import analytics.sync.SyncQueue

abstract class AnalyticsDatabase : RoomDatabase() {
    companion object {
        @JvmField
        @Volatile
        var instance: AnalyticsDatabase? = null
        @JvmField
        val LOCK = Any()
    }

    abstract fun getEventDao(): EventSyncer

    abstract fun getSummaryDao(): SyncQueue

    /**
     * Deletes the event range first, then passes only end to the summary DAO.
     */
    suspend fun clearRange(
        start: Int,
        end: Int,
    ) {
        getEventDao().deleteRange(start, end)
        getSummaryDao().deleteEvent(end)
    }
}
