/*
 * Stores and reads Offline rows for downloadable content through a Room database, mapping each
 * row's six columns (two blobs, the string _id, progress, state and stop reason) to and from
 * Offline objects. Writes go through adapters and a shared statement built once in the constructor
 * and reused on every call. Every write and every blocking read runs inside its own transaction,
 * which commits only when the body returns normally and otherwise rolls back in finally. The two
 * LiveData methods hand Room a query to re-run whenever the Offline table changes, and the four
 * methods overriding superclass logic only add a transaction around it.
 */
package com.melvebex.player.exo.offline;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;


import com.google.android.exoplayer2.offline.Download;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import androidx.room.util.CursorUtil;

public final class OfflineDao_Impl extends OfflineDao {

    /**
     * Shared by every method for transactions, query execution and table invalidation tracking.
     */
    private final RoomDatabase db;

    /**
     * Writes every column with INSERT OR REPLACE, so an insert that conflicts with an existing row
     * on a unique key replaces that row instead of failing.
     */
    private final EntityInsertionAdapter<Offline> insertionAdapterOfOffline;

    /**
     * Deletes by _id alone; the other fields of the passed object play no part.
     */
    private final EntityDeletionOrUpdateAdapter<Offline> deletionAdapterOfOffline;

    /**
     * Rewrites all columns of the row matched by _id; OR ABORT makes a constraint conflict fail
     * the statement rather than replace anything.
     */
    private final EntityDeletionOrUpdateAdapter<Offline> updateAdapterOfOffline;

    /**
     * One reused statement that clears the whole table; each use must pair acquire with release.
     */
    private final SharedSQLiteStatement preparedStmtOfDelete;

    public OfflineDao_Impl(RoomDatabase database) {
        this.db = database;
        this.insertionAdapterOfOffline = new EntityInsertionAdapter<Offline>(database) {
            @Override // androidx.room.EntityInsertionAdapter
            public String createQuery() {
                return "INSERT OR REPLACE INTO `Offline` (`contentData`,`offlineLicenceKey`,`_id`,`downloadProgress`,`downloadState`,`stopReason`) VALUES (?,?,?,?,?,?)";
            }

            @Override // androidx.room.EntityInsertionAdapter
            public void bind(SupportSQLiteStatement statement, Offline offline) {
                // Statement positions follow the column order in the query above: 1 contentData, 2
                // offlineLicenceKey, 3 _id, 4 to 6 the numeric fields; each nullable field is
                // bound with bindNull when absent.
                if (offline.getContentData() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindBlob(1, offline.getContentData());
                }
                if (offline.getOfflineLicenceKey() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindBlob(2, offline.getOfflineLicenceKey());
                }
                if (offline.get_id() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, offline.get_id());
                }
                // Numeric fields are always bound as numbers, so a zero progress, state or stop
                // reason is stored as 0, never NULL.
                statement.bindDouble(4, offline.getDownloadProgress());
                statement.bindLong(5, offline.getDownloadState());
                statement.bindLong(6, offline.getStopReason());
            }
        };
        this.deletionAdapterOfOffline = new EntityDeletionOrUpdateAdapter<Offline>(database) {
            @Override // androidx.room.EntityDeletionOrUpdateAdapter
            public String createQuery() {
                return "DELETE FROM `Offline` WHERE `_id` = ?";
            }

            @Override // androidx.room.EntityDeletionOrUpdateAdapter
            public void bind(SupportSQLiteStatement statement, Offline offline) {
                if (offline.get_id() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, offline.get_id());
                }
            }
        };
        this.updateAdapterOfOffline = new EntityDeletionOrUpdateAdapter<Offline>(database) {
            @Override // androidx.room.EntityDeletionOrUpdateAdapter
            public String createQuery() {
                // The _id is bound twice, as the new value and in WHERE: for an object with _id
                // "a", positions 3 and 7 both get "a", so the row keeps its key.
                return "UPDATE OR ABORT `Offline` SET `contentData` = ?,`offlineLicenceKey` = ?,`_id` = ?,`downloadProgress` = ?,`downloadState` = ?,`stopReason` = ? WHERE `_id` = ?";
            }

            @Override // androidx.room.EntityDeletionOrUpdateAdapter
            public void bind(SupportSQLiteStatement statement, Offline offline) {
                if (offline.getContentData() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindBlob(1, offline.getContentData());
                }
                if (offline.getOfflineLicenceKey() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindBlob(2, offline.getOfflineLicenceKey());
                }
                if (offline.get_id() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, offline.get_id());
                }
                statement.bindDouble(4, offline.getDownloadProgress());
                statement.bindLong(5, offline.getDownloadState());
                statement.bindLong(6, offline.getStopReason());
                if (offline.get_id() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, offline.get_id());
                }
            }
        };
        this.preparedStmtOfDelete = new SharedSQLiteStatement(database) {
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                return "delete from Offline";
            }
        };
    }

    /**
     * No type converters are needed, since every column maps directly to a blob, string, float or
     * int.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void insert(Offline offline) {
        // Room's check that fails fast when this blocking call is made from within a suspending
        // transaction.
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            this.insertionAdapterOfOffline.insert(offline);
            // Marking success before the finally block is what makes endTransaction commit; an
            // exception from the adapter skips it and the insert rolls back.
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public void delete(Offline offline) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            // Runs the DELETE for this object's _id; if no row matches, nothing changes and no
            // error is raised.
            this.deletionAdapterOfOffline.handle(offline);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public void update(Offline offline) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            // An object whose _id matches no row updates nothing and raises no error.
            this.updateAdapterOfOffline.handle(offline);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public void delete() {
        this.db.assertNotSuspendingTransaction();
        // Acquired before the transaction and released in finally after it ends, so the shared
        // statement goes back even when the delete throws.
        SupportSQLiteStatement acquire = this.preparedStmtOfDelete.acquire();
        this.db.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
            this.preparedStmtOfDelete.release(acquire);
        }
    }

    @Override
    public Offline getData(String offlineId) {
        // A null offlineId binds NULL, and since _id=NULL is never true in SQL the lookup then
        // finds no row and returns null.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("select * from Offline where _id=?", 1);
        if (offlineId == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, offlineId);
        }
        this.db.assertNotSuspendingTransaction();
        Offline offline = null;
        this.db.beginTransaction();
        try {
            // The read runs inside a transaction; the query object is released in the inner
            // finally because it serves this one call only.
            Cursor query = DBUtil.query(this.db, acquire, false, null);
            try {
                // Columns are located by name, so their order in the table does not matter; a
                // missing column throws.
                int contentDataIndex = CursorUtil.getColumnIndexOrThrow(query, "contentData");
                int licenceKeyIndex = CursorUtil.getColumnIndexOrThrow(query, "offlineLicenceKey");
                int idIndex = CursorUtil.getColumnIndexOrThrow(query, "_id");
                int progressIndex = CursorUtil.getColumnIndexOrThrow(query, "downloadProgress");
                int stateIndex = CursorUtil.getColumnIndexOrThrow(query, "downloadState");
                int stopReasonIndex = CursorUtil.getColumnIndexOrThrow(query, "stopReason");
                // Only the first matching row is read; with none, offline stays null and null is
                // returned.
                if (query.moveToFirst()) {
                    String id = query.isNull(idIndex) ? null : query.getString(idIndex);
                    float progress = query.getFloat(progressIndex);
                    int state = query.getInt(stateIndex);
                    int stopReason = query.getInt(stopReasonIndex);
                    // The constructor takes the id and numeric fields; the blobs are set
                    // afterwards, each null when its column is NULL.
                    Offline found = new Offline(id, progress, state, stopReason);
                    found.setContentData(query.isNull(contentDataIndex) ? null : query.getBlob(contentDataIndex));
                    found.setOfflineLicenceKey(query.isNull(licenceKeyIndex) ? null : query.getBlob(licenceKeyIndex));
                    offline = found;
                }
                this.db.setTransactionSuccessful();
                return offline;
            } finally {
                query.close();
                acquire.release();
            }
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public LiveData<Offline> getLiveData(String offlineId) {
        // Final because the callable below reuses this bound query on every re-run, so it is
        // released only in the callable's finalize, never after a single query.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("select * from Offline where _id=?", 1);
        if (offlineId == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, offlineId);
        }
        // Room calls the callable again each time the Offline table is invalidated; the true
        // argument marks the computation as transactional.
        return this.db.getInvalidationTracker().createLiveData(new String[]{"Offline"}, true, new Callable<Offline>() {
            @Override // java.lang.Object
            public void finalize() {
                acquire.release();
            }

            @Override // java.util.concurrent.Callable
            public Offline call() throws Exception {
                // Stays null while no row with this id exists, so observers receive null until one
                // is written.
                Offline offline = null;
                OfflineDao_Impl.this.db.beginTransaction();
                try {
                    Cursor query = DBUtil.query(OfflineDao_Impl.this.db, acquire, false, null);
                    try {
                        int contentDataIndex = CursorUtil.getColumnIndexOrThrow(query, "contentData");
                        int licenceKeyIndex = CursorUtil.getColumnIndexOrThrow(query, "offlineLicenceKey");
                        int idIndex = CursorUtil.getColumnIndexOrThrow(query, "_id");
                        int progressIndex = CursorUtil.getColumnIndexOrThrow(query, "downloadProgress");
                        int stateIndex = CursorUtil.getColumnIndexOrThrow(query, "downloadState");
                        int stopReasonIndex = CursorUtil.getColumnIndexOrThrow(query, "stopReason");
                        if (query.moveToFirst()) {
                            String id = query.isNull(idIndex) ? null : query.getString(idIndex);
                            float progress = query.getFloat(progressIndex);
                            int state = query.getInt(stateIndex);
                            int stopReason = query.getInt(stopReasonIndex);
                            Offline found = new Offline(id, progress, state, stopReason);
                            found.setContentData(query.isNull(contentDataIndex) ? null : query.getBlob(contentDataIndex));
                            found.setOfflineLicenceKey(query.isNull(licenceKeyIndex) ? null : query.getBlob(licenceKeyIndex));
                            offline = found;
                        }
                        OfflineDao_Impl.this.db.setTransactionSuccessful();
                        return offline;
                    } finally {
                        query.close();
                    }
                } finally {
                    OfflineDao_Impl.this.db.endTransaction();
                }
            }
        });
    }

    @Override
    public List<Offline> getDownloaded() {
        // Nothing is bound; rows are chosen by a downloadState of exactly 3.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("select * from Offline where downloadState=3", 0);
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            Cursor query = DBUtil.query(this.db, acquire, false, null);
            try {
                int contentDataIndex = CursorUtil.getColumnIndexOrThrow(query, "contentData");
                int licenceKeyIndex = CursorUtil.getColumnIndexOrThrow(query, "offlineLicenceKey");
                int idIndex = CursorUtil.getColumnIndexOrThrow(query, "_id");
                int progressIndex = CursorUtil.getColumnIndexOrThrow(query, "downloadProgress");
                int stateIndex = CursorUtil.getColumnIndexOrThrow(query, "downloadState");
                int stopReasonIndex = CursorUtil.getColumnIndexOrThrow(query, "stopReason");
                // Sized from the row count; no matches give an empty list, never null.
                ArrayList<Offline> arrayList = new ArrayList<>(query.getCount());
                while (query.moveToNext()) {
                    String id = query.isNull(idIndex) ? null : query.getString(idIndex);
                    float progress = query.getFloat(progressIndex);
                    int state = query.getInt(stateIndex);
                    int stopReason = query.getInt(stopReasonIndex);
                    Offline offline = new Offline(id, progress, state, stopReason);
                    offline.setContentData(query.isNull(contentDataIndex) ? null : query.getBlob(contentDataIndex));
                    offline.setOfflineLicenceKey(query.isNull(licenceKeyIndex) ? null : query.getBlob(licenceKeyIndex));
                    arrayList.add(offline);
                }
                this.db.setTransactionSuccessful();
                return arrayList;
            } finally {
                query.close();
                acquire.release();
            }
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public List<Offline> list() {
        // Same mapping as getDownloaded but over every row, in the order SQLite returns them.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("select * from Offline", 0);
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            Cursor query = DBUtil.query(this.db, acquire, false, null);
            try {
                int contentDataIndex = CursorUtil.getColumnIndexOrThrow(query, "contentData");
                int licenceKeyIndex = CursorUtil.getColumnIndexOrThrow(query, "offlineLicenceKey");
                int idIndex = CursorUtil.getColumnIndexOrThrow(query, "_id");
                int progressIndex = CursorUtil.getColumnIndexOrThrow(query, "downloadProgress");
                int stateIndex = CursorUtil.getColumnIndexOrThrow(query, "downloadState");
                int stopReasonIndex = CursorUtil.getColumnIndexOrThrow(query, "stopReason");
                ArrayList<Offline> arrayList = new ArrayList<>(query.getCount());
                while (query.moveToNext()) {
                    String id = query.isNull(idIndex) ? null : query.getString(idIndex);
                    float progress = query.getFloat(progressIndex);
                    int state = query.getInt(stateIndex);
                    int stopReason = query.getInt(stopReasonIndex);
                    Offline offline = new Offline(id, progress, state, stopReason);
                    offline.setContentData(query.isNull(contentDataIndex) ? null : query.getBlob(contentDataIndex));
                    offline.setOfflineLicenceKey(query.isNull(licenceKeyIndex) ? null : query.getBlob(licenceKeyIndex));
                    arrayList.add(offline);
                }
                this.db.setTransactionSuccessful();
                return arrayList;
            } finally {
                query.close();
                acquire.release();
            }
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public LiveData<List<Offline>> liveDataList() {
        // This query has no parameters and is reused on every re-run, so it is released only in
        // finalize.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("select * from Offline", 0);
        return this.db.getInvalidationTracker().createLiveData(new String[]{"Offline"}, true, new Callable<List<Offline>>() {
            @Override // java.lang.Object
            public void finalize() {
                acquire.release();
            }

            @Override // java.util.concurrent.Callable
            public List<Offline> call() throws Exception {
                OfflineDao_Impl.this.db.beginTransaction();
                try {
                    Cursor query = DBUtil.query(OfflineDao_Impl.this.db, acquire, false, null);
                    try {
                        int contentDataIndex = CursorUtil.getColumnIndexOrThrow(query, "contentData");
                        int licenceKeyIndex = CursorUtil.getColumnIndexOrThrow(query, "offlineLicenceKey");
                        int idIndex = CursorUtil.getColumnIndexOrThrow(query, "_id");
                        int progressIndex = CursorUtil.getColumnIndexOrThrow(query, "downloadProgress");
                        int stateIndex = CursorUtil.getColumnIndexOrThrow(query, "downloadState");
                        int stopReasonIndex = CursorUtil.getColumnIndexOrThrow(query, "stopReason");
                        ArrayList<Offline> arrayList = new ArrayList<>(query.getCount());
                        while (query.moveToNext()) {
                            String id = query.isNull(idIndex) ? null : query.getString(idIndex);
                            float progress = query.getFloat(progressIndex);
                            int state = query.getInt(stateIndex);
                            int stopReason = query.getInt(stopReasonIndex);
                            Offline offline = new Offline(id, progress, state, stopReason);
                            offline.setContentData(query.isNull(contentDataIndex) ? null : query.getBlob(contentDataIndex));
                            offline.setOfflineLicenceKey(query.isNull(licenceKeyIndex) ? null : query.getBlob(licenceKeyIndex));
                            arrayList.add(offline);
                        }
                        OfflineDao_Impl.this.db.setTransactionSuccessful();
                        return arrayList;
                    } finally {
                        query.close();
                    }
                } finally {
                    OfflineDao_Impl.this.db.endTransaction();
                }
            }
        });
    }

    @Override
    public boolean isAnyDownloaded() {
        this.db.beginTransaction();
        try {
            // Runs the superclass implementation inside one transaction, so all database reads it
            // makes happen within it.
            boolean anyDownloaded = super.isAnyDownloaded();
            this.db.setTransactionSuccessful();
            return anyDownloaded;
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public void updateDownloadState(Download download) {
        this.db.beginTransaction();
        try {
            // Whatever the superclass writes for this download commits only if it returns
            // normally; a thrown exception rolls all of it back.
            super.updateDownloadState(download);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public void updateLicenseKey(String id, byte[] licenseKey) {
        this.db.beginTransaction();
        try {
            // The id and key go through unchanged; the transaction makes the superclass work for
            // this call all-or-nothing.
            super.updateLicenseKey(id, licenseKey);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public void updateProgress(List<Download> downloads) {
        this.db.beginTransaction();
        try {
            // The whole list is handled in one transaction, so if the superclass throws partway,
            // its earlier writes for this call are rolled back.
            super.updateProgress(downloads);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public void delete(Offline... offlines) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            // Deletes each object by _id within this single transaction; an empty array deletes
            // nothing, and a failure rolls back every delete in the call.
            this.deletionAdapterOfOffline.handleMultiple(offlines);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }
}
