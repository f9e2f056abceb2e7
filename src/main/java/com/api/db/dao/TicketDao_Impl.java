/*
 * Stores and reads per-ticket read status rows in the TicketReadStatus table through Room. Two
 * adapters built in the constructor hold the insert-or-replace SQL and the update SQL, and bind an
 * entity's fields to their placeholders. The unread message list is turned into one string with
 * the shared converter on writes and turned back into a list on reads. insert and updateTicket run
 * their adapter inside a transaction; availableTicketList returns a LiveData that re-runs its
 * query whenever the table changes; getParticularTicketStatus looks one row up by requestId on the
 * calling thread.
 */
package com.api.db.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.util.CursorUtil;

import com.api.db.converters.MessageIdsConverter;
import com.api.model.ticket.TicketReadStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class TicketDao_Impl extends TicketDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<TicketReadStatus> __insertionAdapterOfTicketReadStatus;
    private final EntityDeletionOrUpdateAdapter<TicketReadStatus> __updateAdapterOfTicketReadStatus;
    /**
     * One converter instance is shared by both adapters and both read paths, so writes and reads
     * use the same list-to-string format.
     */
    private final MessageIdsConverter __messageIdsConverter = new MessageIdsConverter();

    public TicketDao_Impl(RoomDatabase db) {
        __db = db;
        __insertionAdapterOfTicketReadStatus = new EntityInsertionAdapter<TicketReadStatus>(db) {
            @Override
            public String createQuery() {
                // OR REPLACE deletes a row that clashes on a unique or primary key and writes the
                // new one, so inserting a known ticket again overwrites its counts and unread list
                // instead of failing.
                return "INSERT OR REPLACE INTO `TicketReadStatus` (`requestId`,`commentCount`,`attachmentCount`,`unReadMessages`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, TicketReadStatus value) {
                // Placeholders are 1-based and bound in column order; a null requestId is written
                // as SQL NULL rather than passed to bindString.
                if (value.getRequestId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getRequestId());
                }
                statement.bindLong(2, value.getCommentCount());
                statement.bindLong(3, value.getAttachmentCount());
                // The unread message list is stored as a single text column; a null result from
                // the converter becomes SQL NULL.
                final String _tmp = __messageIdsConverter.fromListToString(value.getUnReadMessages());
                if (_tmp == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, _tmp);
                }
            }
        };
        __updateAdapterOfTicketReadStatus = new EntityDeletionOrUpdateAdapter<TicketReadStatus>(db) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `TicketReadStatus` SET `requestId` = ?,`commentCount` = ?,`attachmentCount` = ?,`unReadMessages` = ? WHERE `requestId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, TicketReadStatus value) {
                if (value.getRequestId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getRequestId());
                }
                statement.bindLong(2, value.getCommentCount());
                statement.bindLong(3, value.getAttachmentCount());
                final String _tmp = __messageIdsConverter.fromListToString(value.getUnReadMessages());
                if (_tmp == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, _tmp);
                }
                // The fifth placeholder is the WHERE key, bound from the same requestId as the
                // first, so the row is updated in place. With a null requestId the clause compares
                // to NULL, which is never true in SQL, so no row changes.
                if (value.getRequestId() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getRequestId());
                }
            }
        };
    }

    @Override
    public void insert(final TicketReadStatus ticket) {
        // Throws if a suspending Room transaction is active, since this blocking write must not
        // run inside one.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfTicketReadStatus.insert(ticket);
            __db.setTransactionSuccessful();
        } finally {
            // Ending without setTransactionSuccessful, as when the insert throws, rolls the write
            // back; the finally keeps the transaction from staying open.
            __db.endTransaction();
        }
    }

    @Override
    public void updateTicket(final TicketReadStatus ticket) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle returns how many rows matched, but that count is ignored, so updating a
            // requestId with no row does nothing and raises no error.
            __updateAdapterOfTicketReadStatus.handle(ticket);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public LiveData<List<TicketReadStatus>> availableTicketList() {
        // The query is acquired once here and reused by every re-run of the callable below; it is
        // released only in finalize.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * from TicketReadStatus", 0);
        // The callable re-runs whenever the invalidation tracker sees the TicketReadStatus table
        // change; false means the query is not wrapped in a transaction.
        return __db.getInvalidationTracker().createLiveData(new String[]{"TicketReadStatus"}, false, new Callable<List<TicketReadStatus>>() {
            @Override
            public List<TicketReadStatus> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Column positions are looked up by name on each run; a missing column throws
                    // instead of reading the wrong field.
                    final int _cursorIndexOfRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, "requestId");
                    final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "commentCount");
                    final int _cursorIndexOfAttachmentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "attachmentCount");
                    final int _cursorIndexOfUnReadMessages = CursorUtil.getColumnIndexOrThrow(_cursor, "unReadMessages");
                    // Presized to the row count; an empty table yields an empty list, not null.
                    final List<TicketReadStatus> _result = new ArrayList<TicketReadStatus>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final TicketReadStatus _item;
                        final String _tmpRequestId;
                        _tmpRequestId = _cursor.getString(_cursorIndexOfRequestId);
                        final int _tmpCommentCount;
                        _tmpCommentCount = _cursor.getInt(_cursorIndexOfCommentCount);
                        final int _tmpAttachmentCount;
                        _tmpAttachmentCount = _cursor.getInt(_cursorIndexOfAttachmentCount);
                        final List<String> _tmpUnReadMessages;
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfUnReadMessages);
                        _tmpUnReadMessages = __messageIdsConverter.fromStringToType(_tmp);
                        _item = new TicketReadStatus(_tmpRequestId,_tmpCommentCount,_tmpAttachmentCount,_tmpUnReadMessages);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // Hands the pooled statement back only when the callable is garbage collected, because
            // the LiveData may run the query many times.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Runs synchronously on the caller's thread and returns the first matching row, or null when
     * none matches.
     */
    @Override
    public TicketReadStatus getParticularTicketStatus(String requestId) {
        final String _sql = "SELECT * FROM TicketReadStatus WHERE requestId=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null requestId binds NULL, and requestId=NULL matches no row, so the method then
        // returns null.
        if (requestId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, requestId);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, "requestId");
            final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "commentCount");
            final int _cursorIndexOfAttachmentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "attachmentCount");
            final int _cursorIndexOfUnReadMessages = CursorUtil.getColumnIndexOrThrow(_cursor, "unReadMessages");
            final TicketReadStatus _result;
            // Only the first row is read; any further matching rows are ignored.
            if (_cursor.moveToFirst()) {
                final String _tmpRequestId;
                _tmpRequestId = _cursor.getString(_cursorIndexOfRequestId);
                final int _tmpCommentCount;
                _tmpCommentCount = _cursor.getInt(_cursorIndexOfCommentCount);
                final int _tmpAttachmentCount;
                _tmpAttachmentCount = _cursor.getInt(_cursorIndexOfAttachmentCount);
                final List<String> _tmpUnReadMessages;
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfUnReadMessages);
                _tmpUnReadMessages = __messageIdsConverter.fromStringToType(_tmp);
                _result = new TicketReadStatus(_tmpRequestId,_tmpCommentCount,_tmpAttachmentCount,_tmpUnReadMessages);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            // Unlike the LiveData query, this statement is released right after its single use.
            _statement.release();
        }
    }
}
