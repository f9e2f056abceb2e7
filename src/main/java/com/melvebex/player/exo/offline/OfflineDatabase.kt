/*
 * Builds the single Room database that holds the offline table and hands out its DAO. Callers get
 * it as OfflineDatabase(context), which the companion's invoke operator resolves, sharing one
 * instance through a volatile field guarded by a lock.
 */
package com.melvebex.player.exo.offline

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.melvebex.player.exo.offline.converters.DateConverter
import com.melvebex.player.exo.offline.converters.LicenseKeyConverter
import kotlin.jvm.Volatile

@Database(entities = [Offline::class], version = 1, exportSchema = false)
@TypeConverters(DateConverter::class, LicenseKeyConverter::class)
abstract class OfflineDatabase: RoomDatabase() {

    abstract fun offlineDao(): OfflineDao

    companion object {
        // For Singleton instantiation
        @Volatile
        private var INSTANCE: OfflineDatabase? = null
        private const val DATABASE_NAME = "player-offline-db"
        private val LOCK = Any()

        operator fun invoke(context: Context): OfflineDatabase {
            // Double-checked locking around the shared instance
            return INSTANCE ?: synchronized(LOCK) {
                // The second check inside the lock stops two threads that both saw null from each
                // building a database.
                INSTANCE ?: buildDatabase(context).also { INSTANCE = it }
            }
        }

        /**
         * DAO calls may run on the main thread. When the schema version changes without a
         * migration, the tables are dropped and rebuilt, losing stored rows and license keys.
         */
        private fun buildDatabase(context: Context): OfflineDatabase {
            return Room.databaseBuilder(context, OfflineDatabase::class.java, DATABASE_NAME)
                    .allowMainThreadQueries()
                    .fallbackToDestructiveMigration()
                    .build()
        }
    }
}
