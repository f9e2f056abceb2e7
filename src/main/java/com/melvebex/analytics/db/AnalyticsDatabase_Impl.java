// Room's generated implementation (written by hand: the processor's output was missing from the tree)
package com.melvebex.analytics.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import analytics.sync.SyncQueue;
import analytics.sync.SyncQueue_Impl;
import app.analytics.db.EventDao;
import app.analytics.db.EventDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room implementation of AnalyticsDatabase with two tables, Event and Sync, at schema version 1.
 * It builds the open helper and the invalidation tracker, and creates each DAO once, on first
 * request.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AnalyticsDatabase_Impl extends AnalyticsDatabase {
    // Written once under the lock in getEventDao and read without it; volatile makes the finished
    // instance visible to other threads.
    private volatile EventDao _eventDao;

    // Filled the same lazy way by getSummaryDao.
    private volatile SyncQueue _syncQueue;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Delegate(1) declares schema version 1. RoomOpenHelper calls the hooks below while the
        // file is created, opened or migrated, and compares the hash stored in room_master_table
        // with the first hash passed at the end.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // AUTOINCREMENT keeps SQLite from reusing the _id of a deleted event, so ids only
                // grow; event_property may not be null.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Event` (`event_property` TEXT NOT NULL, `_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                // event_id is the whole primary key, so Sync holds at most one row per event id.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Sync` (`event_id` INTEGER NOT NULL, PRIMARY KEY(`event_id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The hash written here must equal the one passed to RoomOpenHelper below, or the
                // next open fails Room's integrity check.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '64d8500bc9b580c3e2222ca433ae717a')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Runs on destructive migration: both tables and all their rows are dropped before
                // the callbacks are told.
                _db.execSQL("DROP TABLE IF EXISTS `Event`");
                _db.execSQL("DROP TABLE IF EXISTS `Sync`");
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
                // mDatabase and the invalidation tracker are set before user callbacks run, so a
                // callback's queries see a ready database.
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
                // Clears Room's FTS sync triggers before any migration step runs.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Rebuilds the expected shape of each table to compare with what is on disk. The
                // Column arguments are name, SQL type, not-null, primary-key position (0 if none)
                // and default value.
                final HashMap<String, TableInfo.Column> _columnsEvent = new HashMap<String, TableInfo.Column>(2);
                _columnsEvent.put("event_property", new TableInfo.Column("event_property", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsEvent.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysEvent = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesEvent = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoEvent = new TableInfo("Event", _columnsEvent, _foreignKeysEvent, _indicesEvent);
                final TableInfo _existingEvent = TableInfo.read(_db, "Event");
                // Any difference, such as a missing column or a changed type, returns a failed
                // result that shows what was expected and found, and the open does not go on. Sync
                // is checked only once Event matches.
                if (!_infoEvent.equals(_existingEvent)) {
                    return new RoomOpenHelper.ValidationResult(false, "Event(app.analytics.db.Event).\n"
                            + " Expected:\n" + _infoEvent + "\n"
                            + " Found:\n" + _existingEvent);
                }
                final HashMap<String, TableInfo.Column> _columnsSync = new HashMap<String, TableInfo.Column>(1);
                _columnsSync.put("event_id", new TableInfo.Column("event_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysSync = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesSync = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoSync = new TableInfo("Sync", _columnsSync, _foreignKeysSync, _indicesSync);
                final TableInfo _existingSync = TableInfo.read(_db, "Sync");
                if (!_infoSync.equals(_existingSync)) {
                    return new RoomOpenHelper.ValidationResult(false, "Sync(analytics.sync.Sync).\n"
                            + " Expected:\n" + _infoSync + "\n"
                            + " Found:\n" + _existingSync);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "64d8500bc9b580c3e2222ca433ae717a", "9501f6d826dfcc3e4caa6ba065dfbbf5");
        // The configuration's factory builds the SQLite helper for the named file with this
        // callback, and every open goes through it.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Only Event and Sync are watched for changes; the empty maps mean there are no FTS shadow
        // tables and no views.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Event", "Sync");
    }

    @Override
    public void clearAllTables() {
        // Throws on the main thread unless the builder allowed main-thread queries.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // Both deletes share one transaction, so either both tables are emptied or neither is.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `Event`");
            _db.execSQL("DELETE FROM `Sync`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // After the transaction ends, the WAL checkpoint copies pending pages into the main
            // file and VACUUM shrinks it. VACUUM is skipped while an outer transaction is still
            // open, because SQLite refuses it inside one.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Lists, for each DAO, the type converter classes it needs, which Room checks against the
        // converters given to the builder.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(EventDao.class, EventDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(SyncQueue.class, SyncQueue_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // Version 1 has nothing to migrate from, so there are no auto-migration specs and no auto
        // migrations.
        final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
        return _autoMigrationSpecsSet;
    }

    @Override
    public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
        return Arrays.asList();
    }

    @Override
    public EventDao getEventDao() {
        if (_eventDao != null) {
            return _eventDao;
        } else {
            // The second null test inside the lock keeps two threads from each building an
            // EventDao_Impl.
            synchronized (this) {
                if (_eventDao == null) {
                    _eventDao = new EventDao_Impl(this);
                }
                return _eventDao;
            }
        }
    }

    @Override
    public SyncQueue getSummaryDao() {
        // The same pattern, for the SyncQueue instance this method returns.
        if (_syncQueue != null) {
            return _syncQueue;
        } else {
            synchronized (this) {
                if (_syncQueue == null) {
                    _syncQueue = new SyncQueue_Impl(this);
                }
                return _syncQueue;
            }
        }
    }
}
