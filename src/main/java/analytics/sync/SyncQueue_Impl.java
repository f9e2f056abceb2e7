// Room's generated implementation (written by hand: the processor's output was missing from the tree)
package analytics.sync;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Keeps a queue of event ids in the Sync table through Room, running each operation on Room's
 * coroutine executor and handing the result to the given continuation. The constructor builds an
 * insert adapter and a reusable delete statement that are both tied to the same database.
 * insertEvent and deleteEvent run inside a write transaction. loadEvents reads every queued id in
 * ascending order and builds a new Sync for each row.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SyncQueue_Impl extends SyncQueue {
    // The database that every statement is compiled against and every transaction is opened on.
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<Sync> __insertionAdapterOfSync;

    private final SharedSQLiteStatement __preparedStmtOfDeleteEvent;

    public SyncQueue_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfSync = new EntityInsertionAdapter<Sync>(__db) {
            @Override
            public String createQuery() {
                // REPLACE means that if a row conflicts with a uniqueness constraint on the table,
                // the old row is replaced instead of the insert failing.
                return "INSERT OR REPLACE INTO `Sync` (`event_id`) VALUES (?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Sync value) {
                stmt.bindLong(1, value.getEventId());
            }
        };
        this.__preparedStmtOfDeleteEvent = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM Sync WHERE event_id = ?";
                return _query;
            }
        };
    }

    @Override
    public Object insertEvent(final Sync sync, final Continuation<? super Unit> continuation) {
        // Passing true runs the callable as transactional work on Room's transaction dispatcher.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // endTransaction in the finally block commits only if setTransactionSuccessful was
                // reached, so an exception from insert rolls the write back.
                __db.beginTransaction();
                try {
                    __insertionAdapterOfSync.insert(sync);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteEvent(final int eventId, final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The statement is shared between calls, so release in the finally block hands it
                // back even when the delete throws.
                final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteEvent.acquire();
                int _argIndex = 1;
                _stmt.bindLong(_argIndex, eventId);
                __db.beginTransaction();
                try {
                    // The changed-row count is discarded, so deleting an id that is not queued
                    // removes nothing and raises no error.
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    __preparedStmtOfDeleteEvent.release(_stmt);
                }
            }
        }, continuation);
    }

    @Override
    public Object loadEvents(final Continuation<? super List<Sync>> continuation) {
        final String _sql = "SELECT * FROM Sync ORDER BY event_id";
        // Zero bind arguments, because the query has no placeholders; release in the finally block
        // returns the query to Room's pool.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // Passing false reads outside a transaction, and the cancellation signal lets a cancelled
        // coroutine stop the query.
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Sync>>() {
            @Override
            public List<Sync> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "event_id");
                    // An empty table gives an empty list, never null.
                    final List<Sync> _result = new ArrayList<Sync>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Sync _item;
                        final int _tmpEventId;
                        _tmpEventId = _cursor.getInt(_cursorIndexOfEventId);
                        _item = new Sync(_tmpEventId);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
