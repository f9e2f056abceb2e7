package com.api.db;

import android.content.Context;

import c.b0.e_2;
import c.b0.l_2;
import c.b0.n;
import c.b0.q;
import c.b0.y.d_2;
import c.d0.a.b_2;
import c.d0.a.c_2;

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

/**
 * Database with five tables (Subscriber, Profile, Search, Notification, TicketReadStatus). Each
 * DAO is built on first request and then reused.
 */
public final class DbHelper_Impl extends DbHelper {

    /**
     * The DAO fields are volatile so the unlocked null check in each accessor sees a fully built
     * instance.
     */
    private volatile SubscriberDao _subscriberDao;

    private volatile ProfileDao _profileDao;

    private volatile SearchDao _searchDao;

    private volatile NotificationDao _notificationDao;

    private volatile TicketDao _ticketDao;

    private class OpenHelperDelegate extends q.a {
        public OpenHelperDelegate(int version) {
            super(version);
        }

        @Override // c.b0.q.a
        public void createAllTables(b_2 db) {
            // These statements must agree column for column with onValidateSchema. A column added
            // or changed here without a matching entry there makes validation fail. In Subscriber
            // only subscriberId and isLoggedIn are NOT NULL.
            db.B("CREATE TABLE IF NOT EXISTS `Subscriber` (`subscriberId` TEXT NOT NULL, `subscriberName` TEXT, `email` TEXT, `password` TEXT, `mobileNo` TEXT, `subscriberStatus` TEXT, `suspendReason` TEXT, `picture` TEXT, `gender` TEXT, `address1` TEXT, `address2` TEXT, `zipCode` TEXT, `city` TEXT, `country` TEXT, `subscribercountry` TEXT, `setpassword` TEXT, `region` TEXT, `dob` INTEGER, `age` TEXT, `profileId` TEXT, `profileName` TEXT, `kidsMode` TEXT, `loginExpiry` INTEGER, `googleToken` TEXT, `facebookToken` TEXT, `created` INTEGER, `isLoggedIn` INTEGER NOT NULL, `profilePin` TEXT, `pgratting` TEXT, `loginType` TEXT, PRIMARY KEY(`subscriberId`))");
            db.B("CREATE TABLE IF NOT EXISTS `Profile` (`profileId` TEXT NOT NULL, `profileName` TEXT NOT NULL, `picture` TEXT, `kidsMode` TEXT NOT NULL, `gender` TEXT, `dob` INTEGER, `age` INTEGER NOT NULL, `created` INTEGER NOT NULL, `profilePin` TEXT, `pgrating` TEXT, PRIMARY KEY(`profileId`))");
            db.B("CREATE TABLE IF NOT EXISTS `Search` (`search_key` TEXT NOT NULL, `from` TEXT NOT NULL, `created_at` INTEGER NOT NULL, PRIMARY KEY(`search_key`))");
            db.B("CREATE TABLE IF NOT EXISTS `Notification` (`notificationId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `action` TEXT NOT NULL, `message` TEXT, `image_url` TEXT, `data` TEXT, `notificationDate` INTEGER NOT NULL, `notificationTime` INTEGER NOT NULL, `subscriberId` TEXT, `isRead` INTEGER NOT NULL)");
            db.B("CREATE TABLE IF NOT EXISTS `TicketReadStatus` (`requestId` TEXT NOT NULL, `commentCount` INTEGER NOT NULL, `attachmentCount` INTEGER NOT NULL, `unReadMessages` TEXT, PRIMARY KEY(`requestId`))");
            db.B("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
            // A single row with id 42 holds the identity hash. INSERT OR REPLACE keeps it at one
            // row. The literal must equal the first hash passed to q in createOpenHelper.
            db.B("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ba4fd537f072f10b0dcb79ca57b57695')");
        }

        @Override // c.b0.q.a
        public void dropAllTables(b_2 db) {
            // Only the five entity tables are dropped. room_master_table is left in place.
            db.B("DROP TABLE IF EXISTS `Subscriber`");
            db.B("DROP TABLE IF EXISTS `Profile`");
            db.B("DROP TABLE IF EXISTS `Search`");
            db.B("DROP TABLE IF EXISTS `Notification`");
            db.B("DROP TABLE IF EXISTS `TicketReadStatus`");
            // No callback method is called here. A null entry in mCallbacks throws
            // NullPointerException.
            List<n.b_2> list = DbHelper_Impl.this.mCallbacks;
            if (list != null) {
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    Objects.requireNonNull(DbHelper_Impl.this.mCallbacks.get(i));
                }
            }
        }

        @Override // c.b0.q.a
        public void onCreate(b_2 db) {
            // As in dropAllTables, callbacks are only checked for null, not invoked.
            List<n.b_2> list = DbHelper_Impl.this.mCallbacks;
            if (list != null) {
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    Objects.requireNonNull(DbHelper_Impl.this.mCallbacks.get(i));
                }
            }
        }

        @Override // c.b0.q.a
        public void onOpen(b_2 db) {
            // mDatabase is assigned before the invalidation tracker is set up and before any
            // callback runs, so both see the open database.
            DbHelper_Impl.this.mDatabase = db;
            DbHelper_Impl.this.internalInitInvalidationTracker(db);
            List<n.b_2> list = DbHelper_Impl.this.mCallbacks;
            if (list != null) {
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    DbHelper_Impl.this.mCallbacks.get(i).a(db);
                }
            }
        }

        @Override // c.b0.q.a
        public void onPreMigrate(b_2 db) {
            c.b0.y.b_2.a(db);
        }

        @Override // c.b0.q.a
        public q.b_2 onValidateSchema(b_2 db) {
            // The capacity of 30 equals the Subscriber column count. The other maps are sized the
            // same way: 10, 3, 10 and 4.
            HashMap hashMap = new HashMap(30);
            // subscriberId is the only entry with 1 in the fourth argument, matching its PRIMARY
            // KEY. The boolean is true exactly for the NOT NULL columns.
            hashMap.put("subscriberId", new d_2.a("subscriberId", "TEXT", true, 1, null, 1));
            hashMap.put("subscriberName", new d_2.a("subscriberName", "TEXT", false, 0, null, 1));
            hashMap.put("email", new d_2.a("email", "TEXT", false, 0, null, 1));
            hashMap.put("password", new d_2.a("password", "TEXT", false, 0, null, 1));
            hashMap.put("mobileNo", new d_2.a("mobileNo", "TEXT", false, 0, null, 1));
            hashMap.put("subscriberStatus", new d_2.a("subscriberStatus", "TEXT", false, 0, null, 1));
            hashMap.put("suspendReason", new d_2.a("suspendReason", "TEXT", false, 0, null, 1));
            hashMap.put("picture", new d_2.a("picture", "TEXT", false, 0, null, 1));
            hashMap.put("gender", new d_2.a("gender", "TEXT", false, 0, null, 1));
            hashMap.put("address1", new d_2.a("address1", "TEXT", false, 0, null, 1));
            hashMap.put("address2", new d_2.a("address2", "TEXT", false, 0, null, 1));
            hashMap.put("zipCode", new d_2.a("zipCode", "TEXT", false, 0, null, 1));
            hashMap.put("city", new d_2.a("city", "TEXT", false, 0, null, 1));
            hashMap.put("country", new d_2.a("country", "TEXT", false, 0, null, 1));
            hashMap.put("subscribercountry", new d_2.a("subscribercountry", "TEXT", false, 0, null, 1));
            hashMap.put("setpassword", new d_2.a("setpassword", "TEXT", false, 0, null, 1));
            hashMap.put("region", new d_2.a("region", "TEXT", false, 0, null, 1));
            hashMap.put("dob", new d_2.a("dob", "INTEGER", false, 0, null, 1));
            hashMap.put("age", new d_2.a("age", "TEXT", false, 0, null, 1));
            hashMap.put("profileId", new d_2.a("profileId", "TEXT", false, 0, null, 1));
            hashMap.put("profileName", new d_2.a("profileName", "TEXT", false, 0, null, 1));
            hashMap.put("kidsMode", new d_2.a("kidsMode", "TEXT", false, 0, null, 1));
            hashMap.put("loginExpiry", new d_2.a("loginExpiry", "INTEGER", false, 0, null, 1));
            hashMap.put("googleToken", new d_2.a("googleToken", "TEXT", false, 0, null, 1));
            hashMap.put("facebookToken", new d_2.a("facebookToken", "TEXT", false, 0, null, 1));
            hashMap.put("created", new d_2.a("created", "INTEGER", false, 0, null, 1));
            hashMap.put("isLoggedIn", new d_2.a("isLoggedIn", "INTEGER", true, 0, null, 1));
            hashMap.put("profilePin", new d_2.a("profilePin", "TEXT", false, 0, null, 1));
            // Spelled pgratting here and pgrating in Profile. Each must stay as written in its own
            // table.
            hashMap.put("pgratting", new d_2.a("pgratting", "TEXT", false, 0, null, 1));
            hashMap.put("loginType", new d_2.a("loginType", "TEXT", false, 0, null, 1));
            d_2 expectedSubscriber = new d_2("Subscriber", hashMap, new HashSet(0), new HashSet(0));
            d_2 foundSubscriber = d_2.a(db, "Subscriber");
            // Tables are checked in a fixed order and the first mismatch is returned. The message
            // shows both the expected and the found description.
            if (!expectedSubscriber.equals(foundSubscriber)) {
                return new q.b_2(false, "Subscriber(com.api.model.subscriber.Subscriber).\n Expected:\n" + expectedSubscriber + "\n Found:\n" + foundSubscriber);
            }
            HashMap hashMap2 = new HashMap(10);
            hashMap2.put("profileId", new d_2.a("profileId", "TEXT", true, 1, null, 1));
            hashMap2.put("profileName", new d_2.a("profileName", "TEXT", true, 0, null, 1));
            hashMap2.put("picture", new d_2.a("picture", "TEXT", false, 0, null, 1));
            hashMap2.put("kidsMode", new d_2.a("kidsMode", "TEXT", true, 0, null, 1));
            hashMap2.put("gender", new d_2.a("gender", "TEXT", false, 0, null, 1));
            hashMap2.put("dob", new d_2.a("dob", "INTEGER", false, 0, null, 1));
            // age is INTEGER NOT NULL in Profile but nullable TEXT in Subscriber. The two
            // definitions are independent.
            hashMap2.put("age", new d_2.a("age", "INTEGER", true, 0, null, 1));
            hashMap2.put("created", new d_2.a("created", "INTEGER", true, 0, null, 1));
            hashMap2.put("profilePin", new d_2.a("profilePin", "TEXT", false, 0, null, 1));
            hashMap2.put("pgrating", new d_2.a("pgrating", "TEXT", false, 0, null, 1));
            d_2 expectedProfile = new d_2("Profile", hashMap2, new HashSet(0), new HashSet(0));
            d_2 foundProfile = d_2.a(db, "Profile");
            if (!expectedProfile.equals(foundProfile)) {
                return new q.b_2(false, "Profile(com.api.model.subscriber.Profile).\n Expected:\n" + expectedProfile + "\n Found:\n" + foundProfile);
            }
            HashMap hashMap3 = new HashMap(3);
            hashMap3.put("search_key", new d_2.a("search_key", "TEXT", true, 1, null, 1));
            hashMap3.put("from", new d_2.a("from", "TEXT", true, 0, null, 1));
            hashMap3.put("created_at", new d_2.a("created_at", "INTEGER", true, 0, null, 1));
            d_2 expectedSearch = new d_2("Search", hashMap3, new HashSet(0), new HashSet(0));
            d_2 foundSearch = d_2.a(db, "Search");
            if (!expectedSearch.equals(foundSearch)) {
                return new q.b_2(false, "Search(com.api.model.Search).\n Expected:\n" + expectedSearch + "\n Found:\n" + foundSearch);
            }
            HashMap hashMap4 = new HashMap(10);
            // notificationId is AUTOINCREMENT, so it is the only integer primary key here.
            hashMap4.put("notificationId", new d_2.a("notificationId", "INTEGER", true, 1, null, 1));
            hashMap4.put("title", new d_2.a("title", "TEXT", false, 0, null, 1));
            hashMap4.put("action", new d_2.a("action", "TEXT", true, 0, null, 1));
            hashMap4.put("message", new d_2.a("message", "TEXT", false, 0, null, 1));
            hashMap4.put("image_url", new d_2.a("image_url", "TEXT", false, 0, null, 1));
            hashMap4.put("data", new d_2.a("data", "TEXT", false, 0, null, 1));
            hashMap4.put("notificationDate", new d_2.a("notificationDate", "INTEGER", true, 0, null, 1));
            hashMap4.put("notificationTime", new d_2.a("notificationTime", "INTEGER", true, 0, null, 1));
            hashMap4.put("subscriberId", new d_2.a("subscriberId", "TEXT", false, 0, null, 1));
            hashMap4.put("isRead", new d_2.a("isRead", "INTEGER", true, 0, null, 1));
            d_2 expectedNotification = new d_2("Notification", hashMap4, new HashSet(0), new HashSet(0));
            d_2 foundNotification = d_2.a(db, "Notification");
            if (!expectedNotification.equals(foundNotification)) {
                return new q.b_2(false, "Notification(com.api.model.notification.Notification).\n Expected:\n" + expectedNotification + "\n Found:\n" + foundNotification);
            }
            HashMap hashMap5 = new HashMap(4);
            hashMap5.put("requestId", new d_2.a("requestId", "TEXT", true, 1, null, 1));
            hashMap5.put("commentCount", new d_2.a("commentCount", "INTEGER", true, 0, null, 1));
            hashMap5.put("attachmentCount", new d_2.a("attachmentCount", "INTEGER", true, 0, null, 1));
            hashMap5.put("unReadMessages", new d_2.a("unReadMessages", "TEXT", false, 0, null, 1));
            d_2 expectedTicketReadStatus = new d_2("TicketReadStatus", hashMap5, new HashSet(0), new HashSet(0));
            d_2 foundTicketReadStatus = d_2.a(db, "TicketReadStatus");
            if (!expectedTicketReadStatus.equals(foundTicketReadStatus)) {
                return new q.b_2(false, "TicketReadStatus(com.api.model.ticket.TicketReadStatus).\n Expected:\n" + expectedTicketReadStatus + "\n Found:\n" + foundTicketReadStatus);
            }
            // Reached only when all five tables match.
            return new q.b_2(true, null);
        }

        @Override // c.b0.q.a
        public void onPostMigrate(b_2 db) {
        }
    }

    @Override // c.b0.n
    public void clearAllTables() {
        // Blocking work. This throws if called from the main thread.
        super.assertNotMainThread();
        b_2 writableDatabase = super.getOpenHelper().getWritableDatabase();
        try {
            // All five deletes share one transaction, so either every table is emptied or none is.
            super.beginTransaction();
            writableDatabase.B("DELETE FROM `Subscriber`");
            writableDatabase.B("DELETE FROM `Profile`");
            writableDatabase.B("DELETE FROM `Search`");
            writableDatabase.B("DELETE FROM `Notification`");
            writableDatabase.B("DELETE FROM `TicketReadStatus`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            writableDatabase.b0("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM runs only when z0() returns false.
            if (!writableDatabase.z0()) {
                writableDatabase.B("VACUUM");
            }
        }
    }

    @Override // c.b0.n
    public l_2 createInvalidationTracker() {
        HashMap hashMap = new HashMap(0);
        HashMap hashMap2 = new HashMap(0);
        // The tracker watches exactly these five table names. They must match the CREATE TABLE
        // names.
        return new l_2(this, hashMap, hashMap2, "Subscriber", "Profile", "Search", "Notification", "TicketReadStatus");
    }

    @Override // c.b0.n
    public c_2 createOpenHelper(e_2 configuration) {
        // Schema version 6. The first string must equal the identity hash written to
        // room_master_table.
        q openHelper = new q(configuration, new OpenHelperDelegate(6), "ba4fd537f072f10b0dcb79ca57b57695", "f4ab634416bd315e3f34f79d0988ebac");
        Context context = configuration.b;
        String name = configuration.c;
        // The helper is built before this check, but a null context still ends in
        // IllegalArgumentException instead of a database.
        if (context != null) {
            return configuration.a.a(new c_2.b_2(context, name, openHelper, false));
        }
        throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }

    @Override // com.api.db.DbHelper
    public NotificationDao notificationDao() {
        // Double-checked locking. At most one NotificationDao_Impl exists per database object.
        // Later calls skip the lock.
        NotificationDao notificationDao;
        if (this._notificationDao != null) {
            return this._notificationDao;
        }
        synchronized (this) {
            if (this._notificationDao == null) {
                this._notificationDao = new NotificationDao_Impl(this);
            }
            notificationDao = this._notificationDao;
        }
        return notificationDao;
    }

    @Override // com.api.db.DbHelper
    public ProfileDao profileDeo() {
        // Same lazy, locked creation as notificationDao. The method name profileDeo is fixed by
        // the overridden DbHelper method.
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
        // Same lazy, locked creation. Only one SearchDao_Impl is ever stored.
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
        // Same lazy, locked creation. Only one SubscriberDao_Impl is ever stored.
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
        // Same lazy, locked creation. Only one TicketDao_Impl is ever stored.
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
