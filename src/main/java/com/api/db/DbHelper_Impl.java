/*
 * Sets up the SQLite schema for a Room database with five tables: Subscriber, Profile, Search,
 * Notification and TicketReadStatus. createOpenHelper wraps an OpenHelperDelegate at schema
 * version 6 in a RoomOpenHelper, which calls the delegate to create, check or drop the tables as
 * the file is opened. onOpen stores the open database in mDatabase and starts the invalidation
 * tracker, which watches the same five tables. Each DAO getter builds its DAO once and caches it
 * in a volatile field under double-checked locking, so all callers share one instance per DAO.
 * clearAllTables empties all five tables in one transaction, then checkpoints and vacuums the
 * file.
 */
package com.api.db;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.api.db.dao.NotificationDao;
import com.api.db.dao.NotificationDao_Impl;
import com.api.db.dao.ProfileDao;
import com.api.db.dao.ProfileDao_Impl;
import com.api.db.dao.SearchDao;
import com.api.db.dao.SearchDao_Impl;
import com.api.db.dao.SubscriberDao;
import com.api.db.dao.SubscriberDao_Impl;
import com.api.db.dao.TicketDao;
import com.api.db.dao.TicketDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

public final class DbHelper_Impl extends DbHelper {

    /**
     * Each DAO field stays null until its getter first runs and is never reassigned after that.
     * volatile lets the getter's unlocked first read see a DAO that another thread published under
     * the lock.
     */
    private volatile SubscriberDao _subscriberDao;

    private volatile ProfileDao _profileDao;

    private volatile SearchDao _searchDao;

    private volatile NotificationDao _notificationDao;

    private volatile TicketDao _ticketDao;

    /**
     * Holds the schema steps RoomOpenHelper runs when the file is created, opened or changes
     * version. The int passed to super is the schema version, which createOpenHelper sets to 6.
     */
    private class OpenHelperDelegate extends RoomOpenHelper.Delegate {
        public OpenHelperDelegate(int version) {
            super(version);
        }

        /**
         * Runs on a new file. Each statement must match the columns built in onValidateSchema in
         * type, NOT NULL and primary key, or the next open fails validation.
         */
        @Override // androidx.room.RoomOpenHelper.Delegate
        public void createAllTables(SupportSQLiteDatabase db) {
            // Only subscriberId and isLoggedIn are NOT NULL, so every other Subscriber column
            // accepts null.
            db.execSQL("CREATE TABLE IF NOT EXISTS `Subscriber` (`subscriberId` TEXT NOT NULL, `subscriberName` TEXT, `email` TEXT, `password` TEXT, `mobileNo` TEXT, `subscriberStatus` TEXT, `suspendReason` TEXT, `picture` TEXT, `gender` TEXT, `address1` TEXT, `address2` TEXT, `zipCode` TEXT, `city` TEXT, `country` TEXT, `subscribercountry` TEXT, `setpassword` TEXT, `region` TEXT, `dob` INTEGER, `age` TEXT, `profileId` TEXT, `profileName` TEXT, `kidsMode` TEXT, `loginExpiry` INTEGER, `googleToken` TEXT, `facebookToken` TEXT, `created` INTEGER, `isLoggedIn` INTEGER NOT NULL, `profilePin` TEXT, `pgratting` TEXT, `loginType` TEXT, PRIMARY KEY(`subscriberId`))");
            db.execSQL("CREATE TABLE IF NOT EXISTS `Profile` (`profileId` TEXT NOT NULL, `profileName` TEXT NOT NULL, `picture` TEXT, `kidsMode` TEXT NOT NULL, `gender` TEXT, `dob` INTEGER, `age` INTEGER NOT NULL, `created` INTEGER NOT NULL, `profilePin` TEXT, `pgrating` TEXT, PRIMARY KEY(`profileId`))");
            // from is an SQL keyword, so its backquotes are required. search_key is the primary
            // key, so the table holds one row per key.
            db.execSQL("CREATE TABLE IF NOT EXISTS `Search` (`search_key` TEXT NOT NULL, `from` TEXT NOT NULL, `created_at` INTEGER NOT NULL, PRIMARY KEY(`search_key`))");
            // AUTOINCREMENT stops SQLite from reusing the id of a deleted notification, so ids
            // only grow.
            db.execSQL("CREATE TABLE IF NOT EXISTS `Notification` (`notificationId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `action` TEXT NOT NULL, `message` TEXT, `image_url` TEXT, `data` TEXT, `notificationDate` INTEGER NOT NULL, `notificationTime` INTEGER NOT NULL, `subscriberId` TEXT, `isRead` INTEGER NOT NULL)");
            // requestId is the primary key, so the table holds one row per request.
            db.execSQL("CREATE TABLE IF NOT EXISTS `TicketReadStatus` (`requestId` TEXT NOT NULL, `commentCount` INTEGER NOT NULL, `attachmentCount` INTEGER NOT NULL, `unReadMessages` TEXT, PRIMARY KEY(`requestId`))");
            // room_master_table holds the identity hash that Room checks on each open to tell
            // whether the file's schema matches this code.
            db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
            // A single row with id 42 holds the identity hash. INSERT OR REPLACE keeps it at one
            // row. The literal must equal the first hash passed to RoomOpenHelper in createOpenHelper.
            db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ba4fd537f072f10b0dcb79ca57b57695')");
        }

        /**
         * Drops the five data tables but leaves room_master_table. It then requires each
         * registered callback to be non-null, and a null entry throws NullPointerException.
         */
        @Override // androidx.room.RoomOpenHelper.Delegate
        public void dropAllTables(SupportSQLiteDatabase db) {
            db.execSQL("DROP TABLE IF EXISTS `Subscriber`");
            db.execSQL("DROP TABLE IF EXISTS `Profile`");
            db.execSQL("DROP TABLE IF EXISTS `Search`");
            db.execSQL("DROP TABLE IF EXISTS `Notification`");
            db.execSQL("DROP TABLE IF EXISTS `TicketReadStatus`");
            List<RoomDatabase.Callback> list = DbHelper_Impl.this.mCallbacks;
            if (list != null) {
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    Objects.requireNonNull(DbHelper_Impl.this.mCallbacks.get(i));
                }
            }
        }

        /**
         * Requires each registered callback to be non-null; a null entry throws
         * NullPointerException. No callback method is called here.
         */
        @Override // androidx.room.RoomOpenHelper.Delegate
        public void onCreate(SupportSQLiteDatabase db) {
            List<RoomDatabase.Callback> list = DbHelper_Impl.this.mCallbacks;
            if (list != null) {
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    Objects.requireNonNull(DbHelper_Impl.this.mCallbacks.get(i));
                }
            }
        }

        /**
         * Order matters here. mDatabase is set first so that internalInitInvalidationTracker and
         * later queries use this connection, and the tracker is in place before any callback's
         * onOpen runs.
         */
        @Override // androidx.room.RoomOpenHelper.Delegate
        public void onOpen(SupportSQLiteDatabase db) {
            DbHelper_Impl.this.mDatabase = db;
            DbHelper_Impl.this.internalInitInvalidationTracker(db);
            List<RoomDatabase.Callback> list = DbHelper_Impl.this.mCallbacks;
            if (list != null) {
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    DbHelper_Impl.this.mCallbacks.get(i).onOpen(db);
                }
            }
        }

        /**
         * Removes FTS sync triggers before RoomOpenHelper applies a migration.
         */
        @Override // androidx.room.RoomOpenHelper.Delegate
        public void onPreMigrate(SupportSQLiteDatabase db) {
            DBUtil.dropFtsSyncTriggers(db);
        }

        /**
         * Compares each table's expected TableInfo with what TableInfo.read finds in the file, in
         * the order Subscriber, Profile, Search, Notification, TicketReadStatus. The first
         * mismatch returns a failed result whose message prints both forms, and later tables are
         * not checked. The Column arguments are name, type, not-null flag, position in the primary
         * key (1 for the key column, 0 otherwise), default value and a fixed origin flag.
         */
        @Override // androidx.room.RoomOpenHelper.Delegate
        public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
            // The capacity of 30 matches the 30 Subscriber columns put below.
            HashMap hashMap = new HashMap(30);
            hashMap.put("subscriberId", new TableInfo.Column("subscriberId", "TEXT", true, 1, null, 1));
            hashMap.put("subscriberName", new TableInfo.Column("subscriberName", "TEXT", false, 0, null, 1));
            hashMap.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, 1));
            hashMap.put("password", new TableInfo.Column("password", "TEXT", false, 0, null, 1));
            hashMap.put("mobileNo", new TableInfo.Column("mobileNo", "TEXT", false, 0, null, 1));
            hashMap.put("subscriberStatus", new TableInfo.Column("subscriberStatus", "TEXT", false, 0, null, 1));
            hashMap.put("suspendReason", new TableInfo.Column("suspendReason", "TEXT", false, 0, null, 1));
            hashMap.put("picture", new TableInfo.Column("picture", "TEXT", false, 0, null, 1));
            hashMap.put("gender", new TableInfo.Column("gender", "TEXT", false, 0, null, 1));
            hashMap.put("address1", new TableInfo.Column("address1", "TEXT", false, 0, null, 1));
            hashMap.put("address2", new TableInfo.Column("address2", "TEXT", false, 0, null, 1));
            hashMap.put("zipCode", new TableInfo.Column("zipCode", "TEXT", false, 0, null, 1));
            hashMap.put("city", new TableInfo.Column("city", "TEXT", false, 0, null, 1));
            hashMap.put("country", new TableInfo.Column("country", "TEXT", false, 0, null, 1));
            hashMap.put("subscribercountry", new TableInfo.Column("subscribercountry", "TEXT", false, 0, null, 1));
            hashMap.put("setpassword", new TableInfo.Column("setpassword", "TEXT", false, 0, null, 1));
            hashMap.put("region", new TableInfo.Column("region", "TEXT", false, 0, null, 1));
            hashMap.put("dob", new TableInfo.Column("dob", "INTEGER", false, 0, null, 1));
            // age is TEXT in Subscriber but INTEGER in Profile; each table is checked against its
            // own CREATE statement.
            hashMap.put("age", new TableInfo.Column("age", "TEXT", false, 0, null, 1));
            hashMap.put("profileId", new TableInfo.Column("profileId", "TEXT", false, 0, null, 1));
            hashMap.put("profileName", new TableInfo.Column("profileName", "TEXT", false, 0, null, 1));
            hashMap.put("kidsMode", new TableInfo.Column("kidsMode", "TEXT", false, 0, null, 1));
            hashMap.put("loginExpiry", new TableInfo.Column("loginExpiry", "INTEGER", false, 0, null, 1));
            hashMap.put("googleToken", new TableInfo.Column("googleToken", "TEXT", false, 0, null, 1));
            hashMap.put("facebookToken", new TableInfo.Column("facebookToken", "TEXT", false, 0, null, 1));
            hashMap.put("created", new TableInfo.Column("created", "INTEGER", false, 0, null, 1));
            hashMap.put("isLoggedIn", new TableInfo.Column("isLoggedIn", "INTEGER", true, 0, null, 1));
            hashMap.put("profilePin", new TableInfo.Column("profilePin", "TEXT", false, 0, null, 1));
            // The column is spelled pgratting here and pgrating in Profile, each matching its own
            // CREATE statement.
            hashMap.put("pgratting", new TableInfo.Column("pgratting", "TEXT", false, 0, null, 1));
            hashMap.put("loginType", new TableInfo.Column("loginType", "TEXT", false, 0, null, 1));
            // The two empty sets mean no foreign keys and no indices are expected for this table.
            TableInfo expectedSubscriber = new TableInfo("Subscriber", hashMap, new HashSet(0), new HashSet(0));
            TableInfo foundSubscriber = TableInfo.read(db, "Subscriber");
            // For example, a file whose Subscriber.isLoggedIn allows null has a different not-null
            // flag, so validation fails here and the message shows the expected and found forms.
            if (!expectedSubscriber.equals(foundSubscriber)) {
                return new RoomOpenHelper.ValidationResult(false, "Subscriber(com.api.model.subscriber.Subscriber).\n Expected:\n" + expectedSubscriber + "\n Found:\n" + foundSubscriber);
            }
            HashMap hashMap2 = new HashMap(10);
            hashMap2.put("profileId", new TableInfo.Column("profileId", "TEXT", true, 1, null, 1));
            hashMap2.put("profileName", new TableInfo.Column("profileName", "TEXT", true, 0, null, 1));
            hashMap2.put("picture", new TableInfo.Column("picture", "TEXT", false, 0, null, 1));
            hashMap2.put("kidsMode", new TableInfo.Column("kidsMode", "TEXT", true, 0, null, 1));
            hashMap2.put("gender", new TableInfo.Column("gender", "TEXT", false, 0, null, 1));
            hashMap2.put("dob", new TableInfo.Column("dob", "INTEGER", false, 0, null, 1));
            hashMap2.put("age", new TableInfo.Column("age", "INTEGER", true, 0, null, 1));
            hashMap2.put("created", new TableInfo.Column("created", "INTEGER", true, 0, null, 1));
            hashMap2.put("profilePin", new TableInfo.Column("profilePin", "TEXT", false, 0, null, 1));
            hashMap2.put("pgrating", new TableInfo.Column("pgrating", "TEXT", false, 0, null, 1));
            TableInfo expectedProfile = new TableInfo("Profile", hashMap2, new HashSet(0), new HashSet(0));
            TableInfo foundProfile = TableInfo.read(db, "Profile");
            if (!expectedProfile.equals(foundProfile)) {
                return new RoomOpenHelper.ValidationResult(false, "Profile(com.api.model.subscriber.Profile).\n Expected:\n" + expectedProfile + "\n Found:\n" + foundProfile);
            }
            HashMap hashMap3 = new HashMap(3);
            hashMap3.put("search_key", new TableInfo.Column("search_key", "TEXT", true, 1, null, 1));
            // The map key is the bare column name; backquotes are needed only in SQL text.
            hashMap3.put("from", new TableInfo.Column("from", "TEXT", true, 0, null, 1));
            hashMap3.put("created_at", new TableInfo.Column("created_at", "INTEGER", true, 0, null, 1));
            TableInfo expectedSearch = new TableInfo("Search", hashMap3, new HashSet(0), new HashSet(0));
            TableInfo foundSearch = TableInfo.read(db, "Search");
            if (!expectedSearch.equals(foundSearch)) {
                return new RoomOpenHelper.ValidationResult(false, "Search(com.api.model.Search).\n Expected:\n" + expectedSearch + "\n Found:\n" + foundSearch);
            }
            HashMap hashMap4 = new HashMap(10);
            // The AUTOINCREMENT key is recorded as INTEGER, not null, at primary-key position 1.
            hashMap4.put("notificationId", new TableInfo.Column("notificationId", "INTEGER", true, 1, null, 1));
            hashMap4.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
            hashMap4.put("action", new TableInfo.Column("action", "TEXT", true, 0, null, 1));
            hashMap4.put("message", new TableInfo.Column("message", "TEXT", false, 0, null, 1));
            hashMap4.put("image_url", new TableInfo.Column("image_url", "TEXT", false, 0, null, 1));
            hashMap4.put("data", new TableInfo.Column("data", "TEXT", false, 0, null, 1));
            hashMap4.put("notificationDate", new TableInfo.Column("notificationDate", "INTEGER", true, 0, null, 1));
            hashMap4.put("notificationTime", new TableInfo.Column("notificationTime", "INTEGER", true, 0, null, 1));
            hashMap4.put("subscriberId", new TableInfo.Column("subscriberId", "TEXT", false, 0, null, 1));
            hashMap4.put("isRead", new TableInfo.Column("isRead", "INTEGER", true, 0, null, 1));
            TableInfo expectedNotification = new TableInfo("Notification", hashMap4, new HashSet(0), new HashSet(0));
            TableInfo foundNotification = TableInfo.read(db, "Notification");
            if (!expectedNotification.equals(foundNotification)) {
                return new RoomOpenHelper.ValidationResult(false, "Notification(com.api.model.notification.Notification).\n Expected:\n" + expectedNotification + "\n Found:\n" + foundNotification);
            }
            HashMap hashMap5 = new HashMap(4);
            hashMap5.put("requestId", new TableInfo.Column("requestId", "TEXT", true, 1, null, 1));
            hashMap5.put("commentCount", new TableInfo.Column("commentCount", "INTEGER", true, 0, null, 1));
            hashMap5.put("attachmentCount", new TableInfo.Column("attachmentCount", "INTEGER", true, 0, null, 1));
            hashMap5.put("unReadMessages", new TableInfo.Column("unReadMessages", "TEXT", false, 0, null, 1));
            TableInfo expectedTicketReadStatus = new TableInfo("TicketReadStatus", hashMap5, new HashSet(0), new HashSet(0));
            TableInfo foundTicketReadStatus = TableInfo.read(db, "TicketReadStatus");
            if (!expectedTicketReadStatus.equals(foundTicketReadStatus)) {
                return new RoomOpenHelper.ValidationResult(false, "TicketReadStatus(com.api.model.ticket.TicketReadStatus).\n Expected:\n" + expectedTicketReadStatus + "\n Found:\n" + foundTicketReadStatus);
            }
            // This line is reached only when all five tables matched.
            return new RoomOpenHelper.ValidationResult(true, null);
        }

        /**
         * No steps run after a migration.
         */
        @Override // androidx.room.RoomOpenHelper.Delegate
        public void onPostMigrate(SupportSQLiteDatabase db) {
        }
    }

    /**
     * Unless the builder allows main-thread queries, assertNotMainThread throws on the main
     * thread. The five DELETEs share one transaction. If any of them fails, endTransaction in
     * finally rolls all of them back, because setTransactionSuccessful was not reached. If the
     * caller already holds a transaction, this one nests and commits only with the outer one.
     */
    @Override // androidx.room.RoomDatabase
    public void clearAllTables() {
        super.assertNotMainThread();
        SupportSQLiteDatabase writableDatabase = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            writableDatabase.execSQL("DELETE FROM `Subscriber`");
            writableDatabase.execSQL("DELETE FROM `Profile`");
            writableDatabase.execSQL("DELETE FROM `Search`");
            writableDatabase.execSQL("DELETE FROM `Notification`");
            writableDatabase.execSQL("DELETE FROM `TicketReadStatus`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // A FULL checkpoint copies write-ahead log pages into the main file, and the cursor is
            // closed at once because only the side effect matters. VACUUM then rebuilds the file
            // to give back freed pages, and SQLite rejects VACUUM inside an open transaction.
            writableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM runs only when inTransaction() returns false.
            if (!writableDatabase.inTransaction()) {
                writableDatabase.execSQL("VACUUM");
            }
        }
    }

    /**
     * Both maps are empty, so no shadow tables and no views are tracked, and only the five named
     * tables are watched for changes. A new table must be listed here for its observers to be
     * notified.
     */
    @Override // androidx.room.RoomDatabase
    public InvalidationTracker createInvalidationTracker() {
        HashMap hashMap = new HashMap(0);
        HashMap hashMap2 = new HashMap(0);
        return new InvalidationTracker(this, hashMap, hashMap2, "Subscriber", "Profile", "Search", "Notification", "TicketReadStatus");
    }

    /**
     * RoomOpenHelper accepts a stored hash that equals either of the two strings. The first must
     * equal the literal inserted in createAllTables, and version 6 decides whether migrations run.
     */
    @Override // androidx.room.RoomDatabase
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new OpenHelperDelegate(6), "ba4fd537f072f10b0dcb79ca57b57695", "f4ab634416bd315e3f34f79d0988ebac");
        Context context = configuration.context;
        String name = configuration.name;
        // A null context throws IllegalArgumentException. Otherwise the configured factory builds
        // the helper with openHelper as its callback, so every open of the file passes through
        // OpenHelperDelegate. A null name gives an in-memory database.
        if (context != null) {
            return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(context).name(name).callback(openHelper).build());
        }
        throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }

    /**
     * Uses double-checked locking. The volatile read returns an existing DAO without a lock;
     * otherwise the check is repeated while holding this, so two racing threads build at most one
     * NotificationDao_Impl.
     */
    @Override // com.api.db.DbHelper
    public NotificationDao notificationDao() {
        NotificationDao notificationDao;
        if (this._notificationDao != null) {
            return this._notificationDao;
        }
        synchronized (this) {
            if (this._notificationDao == null) {
                this._notificationDao = new NotificationDao_Impl(this);
            }
            // The value is read inside the lock so the getter returns the published DAO, whichever
            // thread built it.
            notificationDao = this._notificationDao;
        }
        return notificationDao;
    }

    @Override // com.api.db.DbHelper
    public ProfileDao profileDeo() {
        ProfileDao profileDao;
        if (this._profileDao != null) {
            return this._profileDao;
        }
        synchronized (this) {
            if (this._profileDao == null) {
                this._profileDao = new ProfileDao_Impl(this);
            }
            profileDao = this._profileDao;
        }
        return profileDao;
    }

    @Override // com.api.db.DbHelper
    public SearchDao searchDao() {
        SearchDao searchDao;
        if (this._searchDao != null) {
            return this._searchDao;
        }
        synchronized (this) {
            if (this._searchDao == null) {
                this._searchDao = new SearchDao_Impl(this);
            }
            searchDao = this._searchDao;
        }
        return searchDao;
    }

    @Override // com.api.db.DbHelper
    public SubscriberDao subscriberDao() {
        SubscriberDao subscriberDao;
        if (this._subscriberDao != null) {
            return this._subscriberDao;
        }
        synchronized (this) {
            if (this._subscriberDao == null) {
                this._subscriberDao = new SubscriberDao_Impl(this);
            }
            subscriberDao = this._subscriberDao;
        }
        return subscriberDao;
    }

    @Override // com.api.db.DbHelper
    public TicketDao ticketDao() {
        TicketDao ticketDao;
        if (this._ticketDao != null) {
            return this._ticketDao;
        }
        synchronized (this) {
            if (this._ticketDao == null) {
                this._ticketDao = new TicketDao_Impl(this);
            }
            ticketDao = this._ticketDao;
        }
        return ticketDao;
    }
}
