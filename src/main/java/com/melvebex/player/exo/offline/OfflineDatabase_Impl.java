// Room's generated implementation (written by hand: the processor's output was missing from the tree). Its table is
// the one OfflineDao_Impl reads and writes.
package com.melvebex.player.exo.offline;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room implementation of OfflineDatabase with one table, Offline, at schema version 1. It also
 * builds the invalidation tracker and a lazily created OfflineDao.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class OfflineDatabase_Impl extends OfflineDatabase {
    // Set once under the lock in offlineDao and then read without it; volatile publishes the built
    // instance to other threads.
    private volatile OfflineDao _offlineDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // RoomOpenHelper drives the hooks below on create, open and migrate. It checks the hash
        // stored in room_master_table against the first of the two hashes passed at the end.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // _id is TEXT and the primary key, so each id holds one row. The two BLOB columns
                // may be null, while progress, state and stop reason may not.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Offline` (`contentData` BLOB, `offlineLicenceKey` BLOB, `_id` TEXT NOT NULL, `downloadProgress` REAL NOT NULL, `downloadState` INTEGER NOT NULL, `stopReason` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // This stored hash must match the one passed to RoomOpenHelper, or the next open
                // fails Room's integrity check.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3f0c6a1e8b2d4f5a9c7e1b3d5f7a9c2e')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // On destructive migration the table and every stored row are dropped before the
                // callbacks are told.
                _db.execSQL("DROP TABLE IF EXISTS `Offline`");
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // Assigned before user callbacks run, so they can query an open database that
                // already has change tracking set up.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // The table as the entity declares it: notNull is false on the two BLOBs and true
                // elsewhere, matching the CREATE statement, and _id is at primary-key position 1.
                final HashMap<String, TableInfo.Column> _columnsOffline = new HashMap<String, TableInfo.Column>(6);
                _columnsOffline.put("contentData", new TableInfo.Column("contentData", "BLOB", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOffline.put("offlineLicenceKey", new TableInfo.Column("offlineLicenceKey", "BLOB", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOffline.put("_id", new TableInfo.Column("_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOffline.put("downloadProgress", new TableInfo.Column("downloadProgress", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOffline.put("downloadState", new TableInfo.Column("downloadState", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOffline.put("stopReason", new TableInfo.Column("stopReason", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final TableInfo _infoOffline = new TableInfo("Offline", _columnsOffline, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
                final TableInfo _existingOffline = TableInfo.read(_db, "Offline");
                // A changed column, type, nullability or key returns a failure that shows both
                // shapes, and the open stops.
                if (!_infoOffline.equals(_existingOffline)) {
                    return new RoomOpenHelper.ValidationResult(false, "Offline(com.melvebex.player.exo.offline.Offline).\n"
                            + " Expected:\n" + _infoOffline + "\n"
                            + " Found:\n" + _existingOffline);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "3f0c6a1e8b2d4f5a9c7e1b3d5f7a9c2e", "8d1e4b7a0c3f6e9b2d5a8c1f4e7b0a3d");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        // The factory from the builder's configuration creates the SQLite helper for the named
        // file with this callback.
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Tracks changes to Offline only; the empty maps record no FTS shadow tables and no views.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Offline");
    }

    @Override
    public void clearAllTables() {
        // Refuses the main thread unless the builder allowed main-thread queries.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The delete runs in a transaction that is ended in finally, even if execSQL throws.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `Offline`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The checkpoint flushes the write-ahead log, and VACUUM then reclaims the freed
            // space. VACUUM runs only when no enclosing transaction is open, since SQLite rejects
            // it inside one.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Maps the DAO to the type converters it requires; Room compares these with the ones
        // registered on the builder.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(OfflineDao.class, OfflineDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // Version 1 has no auto-migrations, so both the spec set and the migration list are empty.
        return new HashSet<Class<? extends AutoMigrationSpec>>();
    }

    @Override
    public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
        return Arrays.asList();
    }

    @Override
    public OfflineDao offlineDao() {
        if (_offlineDao != null) {
            return _offlineDao;
        } else {
            // The null test repeats inside the lock, so concurrent first calls still build only
            // one OfflineDao_Impl.
            synchronized (this) {
                if (_offlineDao == null) {
                    _offlineDao = new OfflineDao_Impl(this);
                }
                return _offlineDao;
            }
        }
    }
}
